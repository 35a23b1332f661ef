/*
 * Passes the clicked Int on to the onColorPickerButtonClick method of CreatePostCallbacks.
 */
package com.zalvaza.himabu.post.create

internal class ColorPickerClickHandler(private val callbacks: CreatePostCallbacks) :
		Function1<Int, Unit> {
	override fun invoke(p1: Int) {
		callbacks.onColorPickerButtonClick(p1)
	}
}
