package com.zalvaza.himabu;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.b.s;

/**
 * Each override narrows the return type so chained calls keep GlideRequestOptions. The casts throw
 * ClassCastException if the parent ever returns an object of another class.
 */
public final class GlideRequestOptions extends c.d.a.e.h_2 implements Cloneable {

    @Override
    public GlideRequestOptions E() {
        // Unlike the other overrides, this discards the parent's result and returns this instance.
        super.E();
        return this;
    }

    @Override
    public GlideRequestOptions F() {
        return (GlideRequestOptions) super.F();
    }

    @Override
    public GlideRequestOptions G() {
        return (GlideRequestOptions) super.G();
    }

    @Override
    public GlideRequestOptions H() {
        return (GlideRequestOptions) super.H();
    }

    @Override
    public GlideRequestOptions b(boolean flag) {
        return (GlideRequestOptions) super.b(flag);
    }

    @Override
    public GlideRequestOptions c(boolean flag) {
        return (GlideRequestOptions) super.c(flag);
    }

    @Override
    public GlideRequestOptions clone() {
        // The copy must keep the runtime class for this cast to hold; a plain parent-class copy
        // would fail here.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions a(float value) {
        return (GlideRequestOptions) super.a(value);
    }

    @Override
    public GlideRequestOptions a(boolean flag) {
        return (GlideRequestOptions) super.a(flag);
    }

    @Override
    public GlideRequestOptions a(s strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    @Override
    public GlideRequestOptions a(c.d.a.j_2 level) {
        return (GlideRequestOptions) super.a(level);
    }

    @Override
    public GlideRequestOptions a(Drawable drawable) {
        return (GlideRequestOptions) super.a(drawable);
    }

    @Override
    public GlideRequestOptions a(int i) {
        return (GlideRequestOptions) super.a(i);
    }

    @Override
    public GlideRequestOptions a(int i, int j) {
        return (GlideRequestOptions) super.a(i, j);
    }

    @Override
    public GlideRequestOptions a(com.bumptech.glide.load.g_2 key) {
        return (GlideRequestOptions) super.a(key);
    }

    @Override
    public <Y> GlideRequestOptions a(com.bumptech.glide.load.j_2<Y> option, Y value) {
        return (GlideRequestOptions) super.a(option, value);
    }

    @Override
    public GlideRequestOptions a(Class<?> type) {
        return (GlideRequestOptions) super.a(type);
    }

    @Override
    public GlideRequestOptions a(com.bumptech.glide.load.d.a.k_2 mode) {
        return (GlideRequestOptions) super.a(mode);
    }

    @Override
    public GlideRequestOptions a(com.bumptech.glide.load.n_2<Bitmap> transformation) {
        return (GlideRequestOptions) super.a(transformation);
    }

    @Override
    public GlideRequestOptions a(c.d.a.e.a_2<?> requestOptions) {
        return (GlideRequestOptions) super.a(requestOptions);
    }

    @Override
    public GlideRequestOptions a() {
        return (GlideRequestOptions) super.a();
    }
}
