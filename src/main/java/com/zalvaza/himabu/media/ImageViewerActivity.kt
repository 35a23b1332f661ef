/*
 * Full-screen viewer that pages through image URLs passed in its Args, with a close button and an
 * "n / total" counter. Args are read once from the intent by ArgsLoader and shared with
 * PageCountUpdater through argsOf. When a non-zero messageId is given, a ScreenshotObserver is
 * registered only between onResume and onPause. Each screenshot it reports triggers
 * sendChatMediaScreenshotNotification for that message on the io scheduler, with the result and
 * any error ignored.
 */
package com.zalvaza.himabu.media

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.github.chrisbanes.photoview.PhotoView
import com.jakewharton.rxbinding3.viewpager.pageSelections

import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.util.loadImageFromUrl
import com.zalvaza.himabu.util.ScreenshotObserver

import app.util.ignoreResult

import jp.bralevio.android.utils.view.onClick

class ImageViewerActivity : BaseActivity(), ScreenshotObserver.Listener {

    companion object {
        /**
         * Exposes the private args to package code such as PageCountUpdater; the first access
         * anywhere triggers ArgsLoader.
         */
        internal fun ImageViewerActivity.argsOf(): Args = args
    }

    /**
     * Lazy, so the intent is read on first use in onCreate and cached; later changes to the intent
     * are not seen.
     */
    private val args: Args by lazy(ArgsLoader(this))

    /**
     * Stays null when messageId is 0, making the register and unregister calls in onResume and
     * onPause no-ops.
     */
    private var viewerPresenter: ScreenshotObserver? = null

    /**
     * Written and read as a Parcelable; writeToParcel and createFromParcel must keep the same
     * field order: list, int, long, int.
     */
    class Args(
            val imageUrls: List<String>,
            val startPosition: Int,
            val messageId: Long,
            val secure: Boolean) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeStringList(imageUrls)
            parcel.writeInt(startPosition)
            parcel.writeLong(messageId)
            // Parcel has no boolean write here, so secure is stored as 1 or 0 and read back as !=
            // 0.
            parcel.writeInt(if (secure) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Args> {
                override fun createFromParcel(parcel: Parcel) = Args(
                        imageUrls = parcel.createStringArrayList(),
                        startPosition = parcel.readInt(),
                        messageId = parcel.readLong(),
                        secure = parcel.readInt() != 0)

                override fun newArray(size: Int) = arrayOfNulls<Args>(size)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_imageviewer)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (args.secure) {
            // FLAG_SECURE blocks screenshots and keeps the window off non-secure displays for
            // secure content.
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }
        supportActionBar?.hide()

        // Only a non-zero messageId gets an observer, since notifications need a message to refer
        // to.
        if (args.messageId != 0L) {
            viewerPresenter = ScreenshotObserver(contentResolver, this)
        }

        val closeButton = findViewById<ImageView>(ViewIds.closeButton)
        closeButton.onClick(FinishActivityCallback(this))

        // An empty URL list leaves nothing to show, so the activity finishes at once.
        if (args.imageUrls.isNotEmpty()) {
            val adapter = ImagePagerAdapter(args.imageUrls)
            findViewById<ImageViewerViewPager>(ViewIds.viewPager).adapter = adapter

            // Each selected page index goes to PageCountUpdater; the subscription is handed to
            // addDisposable, and errors are dropped.
            addDisposable(findViewById<ImageViewerViewPager>(ViewIds.viewPager).pageSelections()
                    .subscribe(PageCountUpdater(this), SilentErrorConsumer))

            // The pager already starts at 0; an in-range start moves it, e.g. 3 with 5 URLs opens
            // page 4, while 5 leaves it at 0.
            if (args.startPosition != 0 && args.startPosition < args.imageUrls.size) {
                findViewById<ImageViewerViewPager>(ViewIds.viewPager).currentItem = args.startPosition
            }
        } else {
            finish()
        }
    }

    /**
     * Builds one zoomable PhotoView per page; the view itself is the page key ViewPager tracks.
     */
    private inner class ImagePagerAdapter(private val urls: List<String>) : PagerAdapter() {
        override fun getCount(): Int = urls.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val url = urls[position]
            val imageView = PhotoView(container.context)
            // A failed load shows the error placeholder drawable.
            imageView.loadImageFromUrl(url, null, R.drawable.img_placeholder_error_image)
            container.addView(imageView, MATCH_PARENT, MATCH_PARENT)
            return imageView
        }

        /**
         * instantiateItem returns the view as its key, so identity comparison matches page to
         * view.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    override fun onPause() {
        super.onPause()
        viewerPresenter?.unregister()
    }

    override fun onResume() {
        super.onResume()
        viewerPresenter?.register()
    }


    /**
     * Guard repeats the onCreate check; the request runs on the io scheduler, and its result and
     * errors are discarded.
     */
    override fun onScreenshotTaken(path: String) {
        if (args.messageId != 0L) {
            apiClient.api
                    .sendChatMediaScreenshotNotification(args.messageId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(IgnoreResponseConsumer, SilentThrowableConsumer)

                    .ignoreResult()
        }
    }
}
