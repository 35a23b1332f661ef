/*
 * Returns a label and, on the next line, the current shouldShowTutorial value.
 */
package com.zalvaza.himabu

class TutorialShownLogger(private val owner: MainMenuBuilder): () -> String {
    override fun invoke(): String {
        return "should show tutorial\n${owner.controller.prefs.shouldShowTutorial}"
    }
}
