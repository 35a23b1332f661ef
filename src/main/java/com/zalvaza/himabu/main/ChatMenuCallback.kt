/*
 * Invoking this runs the Chat feature check through the preferences object, with
 * OpenChatInviteCallback as the action it is given.
 */
package com.zalvaza.himabu.main

import com.zalvaza.himabu.util.FeatureFlags

internal class ChatMenuCallback(val activity: MainActivity) : (() -> Unit) {
    override fun invoke() {
        MainActivity.getPreferencesStatic(activity)
            .checkFeature(activity, FeatureFlags.Feature.Chat, OpenChatInviteCallback(this))
    }
}
