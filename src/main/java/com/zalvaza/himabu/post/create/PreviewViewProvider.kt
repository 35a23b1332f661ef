/*
 * Builds a SendButtonTouchHelper from the activity's presenter, preview text size layout and send
 * button.
 */
package com.zalvaza.himabu.post.create

class PreviewViewProvider(private val activity: CreatePostActivity) : () -> SendButtonTouchHelper {

  override fun invoke() = SendButtonTouchHelper(
      createPostPresenter = activity.presenter,
      previewTextSizeLayout = activity.previewTextSizeLayout,
      sendButton = activity.buttonSend)
}
