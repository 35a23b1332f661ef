/*
 * Two-line label: a heading plus offsetMillis, which TimestampViewAttacher edits.
 */
package com.zalvaza.himabu

object NetworkDelayDescriber : Function0<String> {
    override fun invoke(): String {
        return "network delay\n" + MainMenuController.offsetMillis
    }
}
