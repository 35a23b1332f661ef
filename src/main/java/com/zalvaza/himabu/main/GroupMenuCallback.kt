/*
 * Invoking this runs the Group feature check through the preferences object, with
 * CreateGroupCallback as the action it is given.
 */
package com.zalvaza.himabu.main

import com.zalvaza.himabu.util.FeatureFlags

internal class GroupMenuCallback(val activity: MainActivity) : (() -> Unit) {
    override fun invoke() {
        MainActivity.getPreferencesStatic(activity)
                .checkFeature(activity, FeatureFlags.Feature.Group, CreateGroupCallback(this))
    }
}
