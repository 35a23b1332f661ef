/*
 * Screen contract that a presenter drives to show the image list, loading, messages, background
 * colour and submit state, and to finish with images. It also receives errors through
 * ErrorListener.
 */
package com.zalvaza.himabu.post.create

import com.zalvaza.himabu.base.ErrorListener

interface CreatePostView : ErrorListener {

  fun openImagePicker()

  fun dismissLoading()

  fun showImages(images: List<ImageViewModel>)

  fun setBackgroundColorIndex(index: Int)

  fun setSubmitEnabled(enabled: Boolean)

  fun showLoading()

  fun finishWithImages(images: List<ImageViewModel>)

  fun showMessage(message: String)
}
