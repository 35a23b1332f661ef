package com.zalvaza.himabu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import c.d.a.o;

import com.bumptech.glide.load.b.s;

import java.io.File;

/**
 * Overrides narrow return types so fluent chains keep GlideRequestBuilder. Each cast throws
 * ClassCastException if the parent returns an object of another class.
 */
public class GlideRequestBuilder<TranscodeType> extends c.d.a.m_2<TranscodeType> implements Cloneable {

    GlideRequestBuilder(c.d.a.e_2 glide, o requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> F() {
        return (GlideRequestBuilder<TranscodeType>) super.F();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> G() {
        return (GlideRequestBuilder<TranscodeType>) super.G();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> H() {
        return (GlideRequestBuilder<TranscodeType>) super.H();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> b(boolean flag) {
        return (GlideRequestBuilder<TranscodeType>) super.b(flag);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> c(boolean flag) {
        return (GlideRequestBuilder<TranscodeType>) super.c(flag);
    }

    /**
     * This is a new public name for the parent's c(), not an override. It is the only method here
     * whose name differs from the parent method it calls.
     */
    public GlideRequestBuilder<TranscodeType> autoClone() {
        return (GlideRequestBuilder<TranscodeType>) super.c();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(float value) {
        return (GlideRequestBuilder<TranscodeType>) super.a(value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(boolean flag) {
        return (GlideRequestBuilder<TranscodeType>) super.a(flag);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(s strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.a(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(c.d.a.j_2 level) {
        return (GlideRequestBuilder<TranscodeType>) super.a(level);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.a(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(int i) {
        return (GlideRequestBuilder<TranscodeType>) super.a(i);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(int i, int j) {
        return (GlideRequestBuilder<TranscodeType>) super.a(i, j);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(com.bumptech.glide.load.g_2 key) {
        return (GlideRequestBuilder<TranscodeType>) super.a(key);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> a(com.bumptech.glide.load.j_2<Y> option, Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.a(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(Class<?> type) {
        return (GlideRequestBuilder<TranscodeType>) super.a(type);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(com.bumptech.glide.load.d.a.k_2 mode) {
        return (GlideRequestBuilder<TranscodeType>) super.a(mode);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(com.bumptech.glide.load.n_2<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.a(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(c.d.a.e.a_2<?> requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    /**
     * The listener and source overloads below, except a(Integer), ignore the parent's result and
     * always return this instance.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> a(c.d.a.e.g_2<TranscodeType> listener) {
        super.a(listener);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(Object object) {
        super.a(object);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(String s) {
        super.a(s);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(Uri uri) {
        super.a(uri);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(File file) {
        super.a(file);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(Integer integer) {
        // Unlike the other source overloads, this returns the parent's result cast, not this.
        return (GlideRequestBuilder<TranscodeType>) super.a(integer);
    }

}
