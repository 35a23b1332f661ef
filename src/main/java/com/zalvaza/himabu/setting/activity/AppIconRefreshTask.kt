package com.zalvaza.himabu.setting.activity

import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.ViewIds

internal class AppIconRefreshTask(val activity: AppIconSettingActivity) : Runnable {
    /**
     * Close the applying message first, then redraw every row. A missing adapter skips the redraw.
     */
    override fun run() {
        activity.loadingDialog.dismiss()
        activity.findViewById<RecyclerView>(ViewIds.recyclerView).adapter?.notifyDataSetChanged()
    }
}
