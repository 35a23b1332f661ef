/*
 * The screen contract the presenter drives: a loading state, banners and activities shown
 * together, and two group screens. Error display comes from the parent interfaces.
 */
package com.zalvaza.himabu.notification.activity

import com.zalvaza.himabu.base.ErrorDialogHost
import com.zalvaza.himabu.base.ErrorListener
import com.zalvaza.himabu.model.Activity
import com.zalvaza.himabu.model.Group

interface ActivityView : ErrorDialogHost, ErrorListener {
    fun showLoading()
    fun showActivities(banners: List<Any>, activities: List<Activity>)
    fun showGroupInvite(group: Group)
    fun showGroupDetails(group: Group)
}
