/*
 * Screen operations the profile presenter calls; the showChoices callback receives the picked
 * index.
 */
package com.zalvaza.himabu.profile

interface ProfileView {
    fun showFollowOptions()
    fun showPhoto(url: String, otherUser: Boolean)
    fun showChoices(choiceRes: IntArray, action: (Int) -> Unit)
    fun openProfileEditor()
    fun openPhotoPicker()
}
