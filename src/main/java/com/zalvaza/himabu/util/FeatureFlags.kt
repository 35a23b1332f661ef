/*
 * Keeps the features reported as under maintenance and gates actions on them: parseFeatures fills
 * the list, then checkFeature either runs the action or shows a blocking dialog.
 */
package com.zalvaza.himabu.util

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.zalvaza.himabu.R

class FeatureFlags {

    enum class Feature(val value: String) {
        Post("posts"),
        Group("groups"),
        Chat("chat_rooms"),
        Call("calls"),
        Activity("activities"),
        CassandraActivity("user_activities")
    }

    // Features that are currently under maintenance
    var features: List<Feature> = emptyList()
        private set

    fun parseFeatures(featuresString: String) {
        val features = mutableListOf<Feature>()
        // Items must match a value exactly, with no trimming, so "posts, groups" yields only Post;
        // unknown or empty items are dropped and duplicates are kept.
        featuresString.split(",").forEach {
            Feature.values().firstOrNull { feature -> feature.value == it }?.let {
                features.add(it)
            }
        }
        // The whole list is replaced, not merged with the previous one.
        this.features = features
    }

    fun checkFeature(context: Context, feature: Feature, doAfter: () -> Unit) {
        // When the feature is listed, doAfter is never called, and the dialog's button only
        // dismisses it.
        if (features.contains(feature)) {
            showMaintenanceDialog(context)
        } else {
            doAfter()
        }
    }

    private fun showMaintenanceDialog(context: Context) {
        val builder = AlertDialog.Builder(context).apply {
            setCancelable(false)
            setTitle(R.string.error_feature_maintenance_title)
            setMessage(R.string.error_feature_maintenance_message)
            setPositiveButton(R.string.common_got_it, null)
        }
        builder.create().show()
    }

}
