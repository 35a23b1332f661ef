/*
 * Base list adapter that can put one extra row at position 0. A subclass turns the row on by
 * overriding extraViewType with a nonzero value; that makes getExtraItemCount return 1 and gives
 * position 0 the reserved type Integer.MIN_VALUE. onCreateViewHolder then builds an
 * ExtraViewHolder for that row, whose onBind does nothing. The adapter also passes attach, detach
 * and recycle events on to any holder that is a BaseViewHolder.
 */
package com.zalvaza.himabu.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.base.BaseViewHolder

/**
 * 用于在列表顶部额外增加一行item。
 *
 */
abstract class ViewTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {

    }

    /**
     * 0 means there is no extra row; any other value is passed to ExtraViewHolder.
     */
    open val extraViewType: Int = 0

    fun hasExtraItem(): Boolean {
        return extraViewType != 0
    }

    fun getExtraItemCount(): Int {
        return if (hasExtraItem())
            1
        else
            0
    }

    /**
     * Every row other than the extra one gets type 0, so a subclass that needs more types must
     * override this.
     */
    override fun getItemViewType(position: Int): Int {
        return if (hasExtraItem() && position == 0)
            Integer.MIN_VALUE
        else
            0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = if (viewType != Integer.MIN_VALUE)
            super.createViewHolder(parent, viewType)
        else
            ExtraViewHolder(parent)

        return holder
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)

        if (holder is BaseViewHolder<*>) {
            holder.onAttached()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)

        if (holder is BaseViewHolder<*>) {
            holder.onDetached()
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        if (holder is BaseViewHolder<*>) {
            holder.onRecycled()
        }
    }

    inner class ExtraViewHolder(parent: ViewGroup) : BaseViewHolder<Any>(extraViewType, parent) {
        override fun onBind(item: Any) {
        }
    }
}
