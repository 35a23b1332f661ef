/*
 * Passes any error from a group-info stream to the fragment's showErrorDialog.
 */
package com.zalvaza.himabu.group.fragment

import io.reactivex.functions.Consumer

internal class GroupInfoErrorConsumer(
    private val fragment: GroupInfoFragment
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        fragment.showErrorDialog(t)
    }
}
