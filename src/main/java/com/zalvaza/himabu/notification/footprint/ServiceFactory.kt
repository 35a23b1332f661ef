/*
 * Returns a new ActionHeader each time it is invoked.
 */
package com.zalvaza.himabu.notification.footprint

import com.zalvaza.himabu.listitems.ActionHeader

object ServiceFactory : Function0<ActionHeader> {
  override fun invoke(): ActionHeader {
    return ActionHeader()
  }
}
