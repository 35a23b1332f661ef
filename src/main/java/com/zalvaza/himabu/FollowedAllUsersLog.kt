/*
 * Returns a label plus, on a new line, the current followedAllRecommendedUsers value.
 */
package com.zalvaza.himabu

internal class FollowedAllUsersLog(
    private val owner: MainMenuBuilder
) : () -> String {
    override fun invoke(): String =
        "followed all recommended users\n" + MainMenuController.getPrefs(owner.controller).followedAllRecommendedUsers.toString()
}
