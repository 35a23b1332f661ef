/*
 * Applies an alpha value from the scroll mapper to the create screen's toolbar title.
 */
package com.zalvaza.himabu.group.activity

import android.widget.TextView
import com.zalvaza.himabu.ViewIds
import io.reactivex.functions.Consumer

internal class CreateGroupTitleAlphaConsumer(private val activity:CreateGroupActivity) : Consumer<Float>
{
    override fun accept(t:Float?)
    {
        activity.also{
            // A null value makes !! throw.
            it.findViewById<TextView>(ViewIds.toolbarTitle).alpha = t!!
        }
    }
}
