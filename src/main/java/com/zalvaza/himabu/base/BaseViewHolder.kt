package com.zalvaza.himabu.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

/**
 * A RecyclerView holder that inflates layoutId into parent and binds one item of type T.
 * Setting data (or calling bind) with a non-null item runs onBind; null keeps the views as they are.
 */
abstract class BaseViewHolder<T>(layoutId: Int, parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)), LayoutContainer {

    override val containerView: View
        get() = itemView

    val context: Context
        get() = itemView.context

    val contextOrThrow: Context
        get() = checkNotNull(itemView.context)

    var data: T? = null
        set(value) {
            field = value
            if (value != null) onBind(value)
        }

    fun bind(item: T?) {
        data = item
    }

    protected abstract fun onBind(item: T)

    /** Called when the holder's view is attached to the window. */
    open fun onAttached() {}

    /** Called when the holder's view is detached from the window. */
    open fun onDetached() {}

    /** Called when the holder is recycled. */
    open fun onRecycled() {}
}
