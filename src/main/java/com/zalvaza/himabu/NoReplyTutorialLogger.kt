/*
 * Builds a two-line string: a label, then the current noReplyTimelineTutorialShowed preference
 * value.
 */
package com.zalvaza.himabu

class NoReplyTutorialLogger(private val owner: MainMenuBuilder): () -> String {
    override fun invoke(): String {
        return "no reply tutorial showed\n${owner.controller.prefs.noReplyTimelineTutorialShowed}"
    }
}
