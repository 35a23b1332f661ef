package com.zalvaza.himabu.common.binding

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import com.zalvaza.himabu.listitems.CooldownAction
import jp.bralevio.android.utils.view.ItemHolder

/**
 * The share and "hima" buttons of the search and chat room lists: a CooldownAction row (icon,
 * progress and cooldown sweep), whose click hands over this binding instead.
 */
class CooldownActionBinding(
    durationSeconds: Int,
    onItemClick: (CooldownActionBinding) -> Unit
) : ItemHolder<CooldownActionBinding.Item>() {

    internal val action = CooldownAction(durationSeconds) { onItemClick(this) }

    override fun createView(parent: ViewGroup): View {
        action.attachTo(parent)
        return action.containerView
    }

    override fun bindItem(item: Item) {
        action.bind(getPosition(), CooldownAction.CooldownItem(item.text, item.drawable))
    }

    override fun isItemOf(item: Any?): Boolean = item is Item

    fun showIcon() = action.showIcon()

    fun showProgress() = action.showProgress()

    fun startCooldown() = action.startCooldown()

    open class Item(val text: String, val drawable: Drawable)

    class CooldownItem(text: String, drawable: Drawable) : Item(text, drawable)
}
