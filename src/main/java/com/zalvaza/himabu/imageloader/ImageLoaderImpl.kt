/*
 * Adapts Matisse's ImageEngine to Glide. Each load starts a request from GlideHelper, bound to the
 * target view, and sets a fixed decode size with override. It then loads the uri into that same
 * view.
 */
package com.zalvaza.himabu.imageloader

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.zhihu.matisse.engine.ImageEngine
import com.zalvaza.himabu.GlideHelper
import com.zalvaza.himabu.GlideRequestBuilder

/**
 * The plain and gif loads have identical bodies, so either can be used.
 */
class ImageLoaderImpl : ImageEngine {

    /**
     * Decodes at exactly width by height instead of the view's measured size.
     */
    override fun loadImage(context: Context, width: Int, height: Int, imageView: ImageView, uri: Uri) {
        val request: GlideRequestBuilder<Drawable> = GlideHelper.with(imageView).load(uri)
        request.override(width, height)
        request.autoClone()
        request.into(imageView)
    }

    override fun loadGifImage(context: Context, width: Int, height: Int, imageView: ImageView, uri: Uri) {
        val request: GlideRequestBuilder<Drawable> = GlideHelper.with(imageView).load(uri)
        request.override(width, height)
        request.autoClone()
        request.into(imageView)
    }

    /**
     * Thumbnails are square, size by size, and show the placeholder until the uri has loaded; the
     * gif thumbnail below matches it line for line.
     */
    override fun loadThumbnail(context: Context, size: Int, placeholder: Drawable, imageView: ImageView, uri: Uri) {
        val request: GlideRequestBuilder<Drawable> = GlideHelper.with(imageView).load(uri)
        request.placeholder(placeholder)
        request.override(size, size)
        request.autoClone()
        request.into(imageView)
    }

    override fun loadGifThumbnail(context: Context, size: Int, placeholder: Drawable, imageView: ImageView, uri: Uri) {
        val request: GlideRequestBuilder<Drawable> = GlideHelper.with(imageView).load(uri)
        request.placeholder(placeholder)
        request.override(size, size)
        request.autoClone()
        request.into(imageView)
    }
}
