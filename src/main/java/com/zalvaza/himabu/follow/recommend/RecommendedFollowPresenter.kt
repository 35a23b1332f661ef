/*
 * Picks which users to recommend and hands them to the view on the main thread. Without fixed
 * users, it runs a school-based user search and a Twitter shared-user lookup on io, zips them, and
 * removes duplicate ids. With fixed users, it emits them unchanged. Load errors are dropped, so
 * the view keeps its items.
 */
package com.zalvaza.himabu.follow.recommend

import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.enumswitch.SnsApp
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.repository.UserRepository2
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RecommendedFollowPresenter(
    private val view: RecommendedFollowView,
    private val config: HimabuConfig,
    private val userInteractor: UserRepository2,
    private val account: SessionManager,
    private var fixedUsers: List<User>
) : RecommendedFollowPresenterContract {
  fun loadUsers() {
    (when {
      fixedUsers.isEmpty() -> {
        val searchUsers = userInteractor.searchUsers(account.currentUser?.schoolType())
            .map {
              it.users.filter {
                // Minimum follower count; none on the Thai server
                val search = if (config.serverType == HimabuConfig.ServerType.THAI) 0 else 20
                // Example: a user with 19 followers is kept only on THAI.
                it.followersCount >= search
              }.sortedByDescending { it.followersCount }
                  .take(25)
            }.subscribeOn(Schedulers.io())
        val sharedUsers = userInteractor
            .getSocialSharedUsers(SnsApp.TWITTER, null)
            .map(ExtractUsersMapper)
            .subscribeOn(Schedulers.io())
        // At most 25 search users plus 5 shared ones; if either source completes empty, nothing
        // reaches the view.
        Maybe.zip(searchUsers, sharedUsers, MergeUserListsFunction)
            .map(DistinctUsersFunction)
      }
      else -> {
        Maybe.just(fixedUsers)
      }
    }).observeOn(AndroidSchedulers.mainThread()).apply {
      val disposable = subscribe(
          { view.updateItems(it) },
          IgnoreErrorConsumer
      )
      view.addDisposable(disposable)
    }
  }

  companion object {

  }
}
