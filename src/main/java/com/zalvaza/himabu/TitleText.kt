/*
 * Label with the current user's title, or the text "null" when there is no user or no title.
 */
package com.zalvaza.himabu

class TitleText(private val owner: ViewBuilderAction) : (() -> String) {
    override fun invoke() = "currentUser title\n" + (MainMenuController.getAccount(owner.owner).getCurrentUser()?.title)
}
