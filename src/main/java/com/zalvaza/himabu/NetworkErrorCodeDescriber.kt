/*
 * Two-line label: a heading plus networkErrorCode, read fresh on each call.
 */
package com.zalvaza.himabu

object NetworkErrorCodeDescriber : Function0<String> {
    override fun invoke(): String {
        return "network error code\n" + MainMenuController.networkErrorCode
    }
}
