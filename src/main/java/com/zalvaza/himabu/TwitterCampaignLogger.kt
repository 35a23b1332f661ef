/*
 * Returns "should show twitter campaign", a newline, then the current preference value.
 */
package com.zalvaza.himabu

class TwitterCampaignLogger(private val owner: MainMenuBuilder): () -> String {
    override fun invoke(): String {
        return "should show twitter campaign\n${owner.controller.prefs.shouldShowTwitterCampaign}"
    }
}
