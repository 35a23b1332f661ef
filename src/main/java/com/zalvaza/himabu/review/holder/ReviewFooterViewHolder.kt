/*
 * Footer row with a show-all label. onBind treats the bound value as a Number, converts it to Int
 * and formats it into the label, and a throttled tap on the row calls onShowAllClick.
 */
package com.zalvaza.himabu.review.holder

import android.view.ViewGroup
import android.widget.TextView

import com.zalvaza.himabu.R
import com.zalvaza.himabu.base.BaseViewHolder

import jp.bralevio.android.utils.view.onThrottledClick

class ReviewFooterViewHolder(parent: ViewGroup, private val onShowAllClick: () -> Unit) : BaseViewHolder<Any>(R.layout.item_review_footer, parent) {


    public override fun onBind(data: Any) {
        bindCount((data as Number).toInt())
    }

    protected fun bindCount(count: Int) {
        itemView.findViewById<TextView>(R.id.title).text = context.getString(R.string.review_show_all, count)
        itemView.onThrottledClick {
            onShowAllClick()
        }
    }

}
