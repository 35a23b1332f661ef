/*
 * Function object returning the fixed tag "RecommendedFollowDialog" on each call.
 */
package com.zalvaza.himabu

object RecommendedFollowDialogTag: () -> String {
    override fun invoke(): String = "RecommendedFollowDialog"
}
