package com.zalvaza.himabu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import c.d.a.o;

import java.io.File;

public class GlideRequests extends o {
    public GlideRequests(c.d.a.e_2 glide, com.bumptech.glide.manager.i_2 connectivityMonitor,
                         com.bumptech.glide.manager.o treeNode, Context context) {
        super(glide, connectivityMonitor, treeNode, context);
    }

    @Override
    public GlideRequestBuilder<Drawable> b() {
        return (GlideRequestBuilder<Drawable>) super.b();
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> a(final Class<ResourceType> resourceClass) {
        // The subclass is created directly here, so builders made through a(Class) always have the
        // GlideRequestBuilder type.
        return new GlideRequestBuilder<>(d, this, resourceClass, e);
    }

    @Override
    public GlideRequestBuilder<Bitmap> a() {
        return (GlideRequestBuilder<Bitmap>) super.a();
    }

    /**
     * These named methods pick one source overload of a(...) explicitly, so callers don't rely on
     * overload resolution; each casts the result to a Drawable builder.
     */
    public GlideRequestBuilder<Drawable> loadFromString(String string) {
        return (GlideRequestBuilder<Drawable>) super.a(string);
    }

    public GlideRequestBuilder<Drawable> loadFromUri(Uri uri) {
        return (GlideRequestBuilder<Drawable>) super.a(uri);
    }

    public GlideRequestBuilder<Drawable> loadFromFile(File file) {
        return (GlideRequestBuilder<Drawable>) super.a(file);
    }

    public GlideRequestBuilder<Drawable> loadFromResourceId(Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) super.a(resourceId);
    }

    @Override
    protected void a(final c.d.a.e.h_2 requestOptions) {
        // Options of any other type, including null, are merged into a fresh GlideRequestOptions
        // first, so the parent only ever receives the subclass type.
        if (requestOptions instanceof GlideRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new GlideRequestOptions().a(requestOptions));
        }
    }
}
