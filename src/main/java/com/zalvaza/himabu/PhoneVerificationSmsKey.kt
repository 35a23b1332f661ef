/*
 * Returns a fixed key string; MenuItemsBuilder passes it as an action-sheet item's label.
 */
package com.zalvaza.himabu

internal object PhoneVerificationSmsKey : () -> String {
    override fun invoke(): String = "PhoneVerificationSms"
}
