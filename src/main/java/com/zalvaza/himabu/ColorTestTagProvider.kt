/*
 * Function object returning the constant tag "ColorTest" on every call.
 */
package com.zalvaza.himabu

object ColorTestTagProvider : () -> String {
    override fun invoke(): String = "ColorTest"
}
