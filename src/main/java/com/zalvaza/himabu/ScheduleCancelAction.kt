/*
 * Clears Glide's memory caches for the controller's activity; disk caches are left untouched.
 */
package com.zalvaza.himabu

import com.bumptech.glide.Glide

internal class ScheduleCancelAction(private val owner: MainMenuController) : () -> Unit {
    override fun invoke() {
        Glide.get(MainMenuController.getActivity(owner)).clearMemory()
    }
}
