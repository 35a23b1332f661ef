/*
 * Produces a label line followed by the current reviewShowed preference value.
 */
package com.zalvaza.himabu

class ReviewShownLogger(private val owner: MainMenuBuilder): () -> String {

    override fun invoke(): String {
        return "review showed\n${owner.controller.prefs.reviewShowed}"
    }
}
