/*
 * Adapts GroupActivity.handleMenuAction into a Boolean function that always reports true.
 */
package com.zalvaza.himabu.group.activity

internal class GroupActivityBooleanAction(val activity: GroupActivity) : () -> Boolean {
    override operator fun invoke(): Boolean {
        activity.handleMenuAction()
        return true
    }

}
