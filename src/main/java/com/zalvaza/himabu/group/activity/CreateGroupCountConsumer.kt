/*
 * Updates the character counter each time text changes, showing the current length over a fixed
 * 800; for example, 12 characters show as 12/800.
 */
package com.zalvaza.himabu.group.activity

import android.widget.TextView
import com.zalvaza.himabu.ViewIds
import io.reactivex.functions.Consumer

internal class CreateGroupCountConsumer(private val activity:CreateGroupActivity) : Consumer<CharSequence>
{
    override fun accept(sequence:CharSequence)
    {
        activity.also{
            it.findViewById<TextView>(ViewIds.count).text = "${sequence.length}/800"
        }
    }
}
