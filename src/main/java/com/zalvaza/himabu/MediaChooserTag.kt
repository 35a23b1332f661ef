/*
 * Function object that returns the constant tag "MediaChooser" on every call.
 */
package com.zalvaza.himabu

object MediaChooserTag: () -> String {
    override fun invoke(): String = "MediaChooser"
}
