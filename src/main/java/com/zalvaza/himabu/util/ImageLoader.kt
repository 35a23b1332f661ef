/*
 * Loads images into views and as bitmaps through Glide. The ImageView extensions and the
 * ImageLoader object all funnel into three private builders, one per source (url, file, drawable
 * id), which add an optional placeholder, an error drawable (url only), a fixed size and a crop
 * before starting the load into the view. The blocking helpers (loadBitmap, preloadImage,
 * getBitmapSingle, isImageCached) call get() on a submitted request, so they must not run on the
 * main thread; the Single ones do nothing until subscribed and set no scheduler of their own.
 */
package com.zalvaza.himabu.util

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.device.LogSettings
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zalvaza.himabu.GlideHelper
import com.zalvaza.himabu.R
import com.zalvaza.himabu.model.realm.Friend
import com.zalvaza.himabu.model.realm.User
import io.reactivex.Single
import jp.bralevio.android.utils.view.dpToPx
import jp.bralevio.android.utils.view.getIcon
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.ExecutionException

fun loadBitmap(context: Context, url: String, circleCrop: Boolean): Bitmap? {
    return try {
        val requestBuilder = GlideHelper.with(context)
            .asBitmap()
            .load(url)

        if (circleCrop) {
            requestBuilder.apply(RequestOptions.bitmapTransform(CircleCrop()))
        }

        // Both sides use the value dpToPx gives for 100, so the bitmap is decoded to a square; if
        // dpToPx returns 300, the request is 300 by 300.
        val size = context.dpToPx(100f)

        requestBuilder.submit(size, size)
            .get()
    } catch (ex: FileNotFoundException) {
        LogSettings.e(context, "getBitmapFromUrl error $ex")
        null
    } catch (ex: ExecutionException) {
        LogSettings.e(context, "getBitmapFromUrl error $ex")
        null
    }
}

/**
 * Load failures arrive as false, not as an error.
 */
fun preloadImage(context: Context, url: String): Single<Boolean> = Single.fromCallable<Boolean>(CacheWarmer(context, url))

/**
 * Unlike preloadImage, a failed load reaches subscribers as an error.
 */
fun getBitmapSingle(context: Context, url: String): Single<Bitmap> = Single.fromCallable(BitmapLoader(context, url))

fun ImageView.loadImageFromId(id: Int) {
    loadIdInternal(this, id, null, null, null)
}

fun ImageView.loadUserAvatar(url: String?) {
    loadCircleImageFromUrl(url, R.drawable.img_avatar_placeholder)
}

/**
 * A null user or thumbnail gives a null url, which loadUrlInternal still hands to Glide with the
 * avatar placeholder set.
 */
fun ImageView.loadUserAvatar(user: User?) {
    loadCircleImageFromUrl(user?.profileIconThumbnail, R.drawable.img_avatar_placeholder)
}

fun ImageView.loadUserAvatar(friend: Friend?) {
    loadCircleImageFromUrl(friend?.profileIconThumbnail, R.drawable.img_avatar_placeholder)
}

fun ImageView.loadImageFromUrl(url: String?, @DrawableRes placeholder: Int? = null, @DrawableRes error: Int? = null) {
    loadUrlInternal(this, url, null, placeholder, error, null, null)
}

fun ImageView.loadImageFromFile(file: File) {
    loadFileInternal(this, file, null, null, null)
}

fun ImageView.loadCircleImageFromUrl(url: String?, @DrawableRes placeholder: Int? = null) {
    loadUrlInternal(this, url, CircleCrop(), placeholder, null, null, null)
}

fun ImageView.loadCircleImageFromId(id: Int) {
    loadIdInternal(this, id, CircleCrop(), null, null)
}

/**
 * The image is center-cropped before its corners are rounded.
 */
fun ImageView.loadRoundImageFromUrl(url: String?, radius: Int, @DrawableRes placeholder: Int?, width: Int?, height: Int?) {
    loadUrlInternal(this, url, RoundedCorners(radius), placeholder, null, width, height)
}

fun ImageView.loadRoundImageFromFile(file: File, radius: Int, width: Int?, height: Int?) {
    loadFileInternal(this, file, RoundedCorners(radius), width, height)
}

/**
 * Clearing first cancels any pending load for this view, so that load cannot later overwrite the
 * empty drawable set next.
 */
fun ImageView.resetImage() {
    GlideHelper.with(this).clear(this)
    this.setImageDrawable(null)
}

private fun loadUrlInternal(
    imageView: ImageView,
    url: String?,
    transformation: BitmapTransformation?,
    @DrawableRes placeholder: Int?,
    @DrawableRes error: Int?,
    width: Int?,
    height: Int?
) {
    val requestBuilder = GlideHelper.with(imageView).load(url)

    // The placeholder is resolved to a drawable through getIcon, while the error id below goes to
    // Glide as a raw resource id.
    placeholder?.let {
        val drawable = imageView.context.getIcon(it)
        requestBuilder.placeholder(drawable)
    }

    error?.let { requestBuilder.error(it) }

    // A size is forced only when both sides are given; a single side is ignored.
    if (width != null && height != null) {
        requestBuilder.override(width, height)
    }

    // Crops are added only for a non-null url; CenterCrop runs first, so the circle or rounded
    // corners are cut from an image already cropped to the target's shape.
    url?.let {
        transformation?.let {
            requestBuilder.transform(MultiTransformation(CenterCrop(), it))
        }
    }

    requestBuilder.into(imageView)
}

private fun loadFileInternal(
    imageView: ImageView,
    file: File,
    transformation: BitmapTransformation?,
    width: Int?,
    height: Int?
) {
    val requestBuilder = GlideHelper.with(imageView).load(file)

    if (width != null && height != null) {
        requestBuilder.override(width, height)
    }

    // Same CenterCrop-then-crop order as for urls; a File parameter is never null, so there is no
    // null check.
    transformation?.let { requestBuilder.transform(MultiTransformation(CenterCrop(), it)) }

    requestBuilder.into(imageView)
}

private fun loadIdInternal(
    imageView: ImageView,
    @DrawableRes id: Int,
    transformation: BitmapTransformation?,
    width: Int?,
    height: Int?
) {
    val requestBuilder = GlideHelper.with(imageView).load(id)

    if (width != null && height != null) {
        requestBuilder.override(width, height)
    }

    // Unlike the url and file builders, no CenterCrop is prepended, so a drawable id gets only the
    // given transformation.
    transformation?.let { requestBuilder.transform(it) }

    requestBuilder.into(imageView)
}

/**
 * The object form that many screens call (ImageLoader.loadUserAvatar(view, user)); each member
 * hands over to the ImageView extension of the same name above.
 */
object ImageLoader {

    /**
     * The fully qualified name reaches the top-level function; an unqualified call would resolve
     * to this member and recurse.
     */
    fun loadBitmap(context: Context, url: String, circleCrop: Boolean): Bitmap? =
        com.zalvaza.himabu.util.loadBitmap(context, url, circleCrop)

    fun loadImageFromId(imageView: ImageView, @DrawableRes id: Int) = imageView.loadImageFromId(id)

    fun loadUserAvatar(imageView: ImageView, url: String?) = imageView.loadUserAvatar(url)

    fun loadUserAvatar(imageView: ImageView, user: User?) = imageView.loadUserAvatar(user)

    fun loadUserAvatar(imageView: ImageView, friend: Friend?) = imageView.loadUserAvatar(friend)

    fun loadImageFromUrl(
        imageView: ImageView,
        url: String?,
        @DrawableRes placeholder: Int? = null,
        @DrawableRes error: Int? = null
    ) = imageView.loadImageFromUrl(url, placeholder, error)

    fun loadImageFromFile(imageView: ImageView, file: File) = imageView.loadImageFromFile(file)

    fun loadCircleImageFromUrl(imageView: ImageView, url: String?, @DrawableRes placeholder: Int? = null) =
        imageView.loadCircleImageFromUrl(url, placeholder)

    fun loadRoundImageFromUrl(
        imageView: ImageView,
        url: String?,
        radius: Int,
        @DrawableRes placeholder: Int?,
        width: Int?,
        height: Int?
    ) = imageView.loadRoundImageFromUrl(url, radius, placeholder, width, height)

    fun loadRoundImageFromFile(imageView: ImageView, file: File, radius: Int, width: Int?, height: Int?) =
        imageView.loadRoundImageFromFile(file, radius, width, height)

    fun resetImage(imageView: ImageView) = imageView.resetImage()
}

/**
 * A url or a local path; with a radius the corners are rounded, as loadRoundImageFromUrl does.
 */
fun ImageView.loadImage(
    url: String?,
    radius: Int? = null,
    @DrawableRes placeholder: Int? = null,
    width: Int? = null,
    height: Int? = null
) {
    // With a radius this goes through center crop plus rounded corners; without one, no
    // transformation and no error drawable are set.
    if (radius != null) {
        loadRoundImageFromUrl(url, radius, placeholder, width, height)
    } else {
        loadUrlInternal(this, url, null, placeholder, null, width, height)
    }
}

fun ImageView.loadImageUrl(url: String?) = loadImageFromUrl(url)

/** Round icons (a chat room's or a group's) are cropped to a circle. */
fun ImageView.loadFrom(url: String?) = loadCircleImageFromUrl(url)

/**
 * Same circle crop as loadFrom, but with the group placeholder.
 */
fun ImageView.loadIconImage(url: String?) = loadCircleImageFromUrl(url, R.drawable.img_group_placeholder)

fun ImageView.loadUserIcon(user: User?) = loadUserAvatar(user)

/**
 * Looks only in Glide's caches; true when the image is there. It blocks, so subscribe off the
 * main thread.
 */
fun isImageCached(context: Context, url: String?): Single<Boolean> = Single.fromCallable {
    // onlyRetrieveFromCache makes the load fail on a cache miss, and any exception, a miss
    // included, maps to false.
    try {
        GlideHelper.with(context)
            .load(url)
            .onlyRetrieveFromCache(true)
            .submit()
            .get()
        true
    } catch (e: Exception) {
        false
    }
}
