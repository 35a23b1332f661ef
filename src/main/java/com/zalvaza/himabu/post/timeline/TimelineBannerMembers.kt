package com.zalvaza.himabu.post.timeline

import android.content.Intent
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.extension.runIfLoggedIn
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.navigation.Navigator
import com.zalvaza.himabu.post.activity.FirstPostPromoteActivity
import jp.bralevio.android.utils.view.ItemAdapter

// What PresenterFactory and the suggested-users row read from TimelineFragment.

internal fun TimelineFragment.postCount(): Int = postCount

internal val TimelineFragment.privateWebViewNavigator: Navigator get() = screenNavigator

internal val TimelineFragment.preferences: AppPreferences get() = appPreferences

/** The horizontal list of suggested users, each with its follow button. */
internal fun TimelineFragment.suggestedUsersAdapterOf(): ItemAdapter = ListViewFactory(this)()

/** The live call posts of the first page; tapping one joins its call. Nothing loads the shared-group members yet. */
internal fun TimelineFragment.callAdapterOf(): ItemAdapter? = callAdapter

internal fun TimelineFragment.userListAdapterOf(): ItemAdapter? = null

internal fun TimelineFragment.onFirstPostPromoteBannerClick() {
    startActivity(Intent(requireContext(), FirstPostPromoteActivity::class.java))
}

/** A suggested user's follow button follows (or unfollows) them; the row then redraws their state. */
internal fun TimelineFragment.onFollowClick(user: User) = runIfLoggedIn {
    addDisposable(profile.follow(requireContext(), user).subscribe({ adapter.notifyDataSetChanged() }, {}))
}
