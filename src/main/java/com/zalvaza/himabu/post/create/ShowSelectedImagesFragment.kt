/*
 * Shows the images passed in its arguments as a grid and lets a CreatePostContractView presenter
 * drive picking, cropping and removing them. The fragment is made through newInstance, and the
 * presenter is built lazily from that argument list. Picking and cropping create a MediaPicker
 * that is kept in mediaChooser. onActivityResult hands results to that picker, and its callback
 * clears the field before passing the result to the presenter. When done, the final list goes to a
 * parent fragment or activity that implements ImagesListener.
 */
package com.zalvaza.himabu.post.create

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.base.fragment.BaseListFragment
import com.zalvaza.himabu.navigation.ActivityRequest
import com.zalvaza.himabu.util.MediaPicker
import com.zalvaza.himabu.util.PermissionHelper
import jp.bralevio.android.utils.view.AlertConfig
import jp.bralevio.android.utils.view.ItemAdapter
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.lazyNone
import kotlinx.android.synthetic.main.fragment_selected_images.*
import java.io.File

class ShowSelectedImagesFragment : BaseListFragment(), CreatePostView {

  /**
   * One shared adapter instance, so createAdapter always returns it and showImages updates the
   * list on screen.
   */
  private val adapter = ItemAdapter(PresenterFactory(this@ShowSelectedImagesFragment))
  override val layoutManager: RecyclerView.LayoutManager by lazyNone(
      GridLayoutManagerFactory(this@ShowSelectedImagesFragment))
  override val dividers: List<RecyclerView.ItemDecoration> by lazyNone(
      GridItemsProvider(this@ShowSelectedImagesFragment))
  /**
   * Built on first access and needs the ARG_IMAGES list set by newInstance; without it the !!
   * calls throw.
   */
  internal val presenter: CreatePostContractView by lazyNone {
    CreatePostPresenter(
        navigator,
        arguments!!.getParcelableArrayList(ARG_IMAGES)!!,
        this@ShowSelectedImagesFragment)
  }

  /**
   * Holds the picker between launching it and its result; null when no pick or crop is pending.
   */
  private var mediaChooser: MediaPicker? = null

  override val refreshOnResume = false

  override fun createAdapter() = adapter

  override fun openImagePicker() {
    progressDialogManager.showMessage(R.string.common_loading)
  }

  override fun showLoading() {
    progressDialogManager.dismiss()
  }

  override fun dismissLoading() {
    // Requests the media chooser permission with presenter.showLoading as the block handed to
    // PermissionHelper.
    PermissionHelper.requestPermission(
        requireActivity(), ActivityRequest.PERMISSION_MEDIA_CHOOSER.requestCode) {
      presenter.showLoading()
    }
  }

  override fun loadPage(position: Int) {
    // The position is ignored; only the presenter call happens.
    presenter.showKeyboard()
  }

  override fun setSubmitEnabled(isEnabled: Boolean) {
    buttonAdd.isEnabled = isEnabled
  }

  override fun showImages(images: List<ImageViewModel>) {
    createAdapter().items = images
  }

  override fun setBackgroundColorIndex(selectedColorIndex: Int) {
    // Each call replaces any pending picker, so only the latest one receives activity results.
    mediaChooser = MediaPicker(requireActivity(), this::onMediaFilePathsGot)
    mediaChooser!!.pickImages(selectedColorIndex)
  }

  internal fun showDeleteDialog(model: ImageViewModel) {
    // addDisposable ties the dialog subscription to the fragment; a cancel emits false and is
    // filtered out, and errors are swallowed by the empty handler.
    addDisposable(
        AlertConfig(
                context = requireActivity(),
                title = 0,
                message = R.string.post_delete_image_alert,
                positiveText = R.string.post_delete_media_button,
                negativeText = R.string.common_cancel)
            .asSingle()
            // Only remove the image once the user confirms
            .filter { it }
            .subscribe(
                { presenter.removeImage(model) },
                { }))
  }

  private fun onMediaFilePathsGot(paths: MediaPicker.MediaPickResult) {
    // Cleared first so a later activity result is not routed to a picker that already delivered.
    mediaChooser = null
    presenter.showImagePicker(paths)
  }

  override fun showMessage(imageFilePath: String) {
    mediaChooser = MediaPicker(requireActivity(), this::onMediaFilePathsGot)
    // Starts a crop of the local file, addressed as a file URI built from the given path.
    mediaChooser!!.cropImage(Uri.fromFile(File(imageFilePath)))
  }

  interface ImagesListener {
    fun finishWithImages(images: List<ImageViewModel>)
  }

  override fun finishWithImages(images: List<ImageViewModel>) {
    (parentFragment as? ShowSelectedImagesFragment.ImagesListener ?: activity as? ShowSelectedImagesFragment.ImagesListener)!!.
        finishWithImages(images)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setSwipeEnabled(false)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Registered with the fragment as lifecycle owner, so the callback goes away with the fragment
    // and back presses reach the presenter meanwhile.
    requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        presenter.onBackPressed()
      }
    })
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Both the add button and the empty-state action trigger the same presenter call.
    buttonAdd.onClick { presenter.hideKeyboard() }
    showEmptyAction(R.string.image_chooser_gallery, R.color.button_bg_blue, R.color.white) { presenter.hideKeyboard() }
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    // The base view is discarded; this fragment's own layout is returned instead.
    super.onCreateView(inflater, container, savedInstanceState)
    return inflater.inflate(R.layout.fragment_selected_images, container, false)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Local copy of the mutable field so the forwarded call uses one consistent value.
    val mediaChooser = this@ShowSelectedImagesFragment.mediaChooser
    mediaChooser?.onActivityResult(requestCode, resultCode, data)
  }

  override fun onRequestPermissionsResult(
      requestCode: Int,
      permissions: Array<String>,
      grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Issues the same permission request again after any permission result, whatever was granted.
    PermissionHelper.requestPermission(
        requireActivity(), ActivityRequest.PERMISSION_MEDIA_CHOOSER.requestCode) {
      presenter.showLoading()
    }
  }

  companion object Factory {
    private const val ARG_IMAGES = "ARG_IMAGES"

    fun newInstance(images: List<ImageViewModel>): ShowSelectedImagesFragment {
      val fragment = ShowSelectedImagesFragment()
      fragment.arguments = Bundle().apply {
        // Copied into an ArrayList because the Bundle stores parcelable lists only in that type.
        putParcelableArrayList(ARG_IMAGES, ArrayList(images)) }
      return fragment
    }
  }
}
