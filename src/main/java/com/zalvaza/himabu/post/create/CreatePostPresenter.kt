/*
 * Keeps the images picked for a post and pushes them to the view, with the private selectedIndex
 * choosing whether a pick replaces one entry or is appended. editImage records the index to
 * replace, and the next showImagePicker result swaps that slot for the first picked image, then
 * clears the index so later picks append. Each change to images is followed by showImages and
 * setSubmitEnabled, the latter true while fewer than nine images are held.
 */
package com.zalvaza.himabu.post.create

import com.zalvaza.himabu.navigation.Navigator
import com.zalvaza.himabu.util.MediaPicker

class CreatePostPresenter(private val navigator: Navigator,
                          private var images: List<ImageViewModel>,
                          private val view: CreatePostView) : CreatePostContractView {

    private fun updateView() {
        view.showImages(images)
        view.setSubmitEnabled(canAddMore())
    }

    override fun showLoading() {
        view.openImagePicker()
        // With 3 images the index passed is 6. It reaches 0 at nine images and goes negative
        // beyond that.
        view.setBackgroundColorIndex(9 - images.size)
    }

    override fun showKeyboard() {
        updateView()
        view.onComplete()
    }

    override fun addImage(image: ImageViewModel) {
        val imagePaths = images.map { it.filePath }
        navigator.openImageViewer(imagePaths, images.indexOf(image))
    }

    private var selectedIndex: Int? = null

    private fun addImages(imageViewModels: List<ImageViewModel>) {
        check(imageViewModels.isNotEmpty())
        // Replacing keeps the list size and drops every picked image after the first. If
        // selectedIndex is -1 because editImage did not find the image, no slot matches and the
        // list stays unchanged.
        selectedIndex?.let { index ->
            images = images.mapIndexed { i, imageViewModel ->
                if (i == index)
                    imageViewModels.first()
                else
                    imageViewModel
            }
            updateView()
        } ?: run {
            images += imageViewModels
            updateView()
        }
    }

    override fun showImagePicker(mediaFilePaths: MediaPicker.MediaPickResult) {

        // Throws IllegalStateException when any video path is present. selectedIndex is then not
        // cleared, because the reset below is skipped.
        check(mediaFilePaths.videoPaths.isEmpty()) { "unsupported" }
        if (mediaFilePaths.imagePaths.isNotEmpty()) {
            val imageViewModels = mediaFilePaths.imagePaths.map { ImageViewModel(it) }
            addImages(imageViewModels)
            view.showLoading()
        } else {
            view.showLoading()
        }
        selectedIndex = null
    }

    override fun hideKeyboard() {
        view.dismissLoading()
    }

    override fun removeImage(image: ImageViewModel) {
        images -= image
        view.showImages(images)
        view.setSubmitEnabled(canAddMore())
        // Once at most four images remain, the screen finishes with them. For example, removing
        // one of five images finishes with the other four.
        if (images.size <= 4) view.finishWithImages(images)
    }

    private fun canAddMore() = images.size < 9

    override fun editImage(image: ImageViewModel) {
        // indexOf uses equality and gives -1 for an image not in the list.
        selectedIndex = images.indexOf(image)
        view.showMessage(image.filePath)
    }

    override fun onBackPressed() {
        view.finishWithImages(images)
    }

    companion object
}
