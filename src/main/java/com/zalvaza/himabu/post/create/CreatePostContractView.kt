/*
 * Operations a presenter can call on the post-creation screen: loading state, keyboard, adding,
 * removing and editing images, the media picker, and back navigation.
 */
package com.zalvaza.himabu.post.create

import com.zalvaza.himabu.util.MediaPicker

interface CreatePostContractView {
	fun showLoading()
	fun showKeyboard()
	fun addImage(image: ImageViewModel)
	fun showImagePicker(result: MediaPicker.MediaPickResult)
	fun hideKeyboard()
	fun removeImage(image: ImageViewModel)
	fun editImage(image: ImageViewModel)
	fun onBackPressed()
}
