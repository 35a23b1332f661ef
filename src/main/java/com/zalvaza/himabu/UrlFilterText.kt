/*
 * Two-line label: "urlResponseFilter", then MainMenuController.getPendingCode().
 */
package com.zalvaza.himabu

object UrlFilterText : (() -> String) {
    override fun invoke() = "urlResponseFilter\n" + (MainMenuController.getPendingCode())
}
