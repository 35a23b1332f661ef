/*
 * Keeps selected positions for a list adapter as a list of ints, with each position at most once;
 * with autoNotify on, select never refreshes rows, so callers must notify.
 */
package com.zalvaza.himabu.adapter

/*
多选适配器
 */

abstract class SelectableAdapter : ViewTypeAdapter() {
    val selectedItems = mutableListOf<Int>()
    var autoNotify: Boolean = true

    fun isSelected(position: Int): Boolean {
        return selectedItems.contains(position)
    }

    fun select(position: Int) {
        // autoNotify为false时只保留一个选中项并刷新列表
        if (!autoNotify) {
            selectedItems.clear()
        }

        if (!selectedItems.contains(position)) {
            selectedItems.add(position)
        }

        if (!autoNotify) {
            notifyItemRangeChanged(0, itemCount)
        }
    }
}
