/*
 * Stateless singleton supplier that builds a fresh ActionHeader on each call.
 */
package com.zalvaza.himabu.notification.activity

import com.zalvaza.himabu.listitems.ActionHeader

internal object ConstructorReference: () -> ActionHeader {

    override fun invoke(): ActionHeader {
        return ActionHeader()
    }
}
