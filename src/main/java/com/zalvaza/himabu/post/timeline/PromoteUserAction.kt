/*
 * Follows the given user through the fragment's postsCache, redraws the list on success, ignores
 * errors and registers the subscription with the fragment.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.realm.User

internal class PromoteUserAction(val fragment: TimelineFragment, private val user: User) : Function0<Unit> {
  override fun invoke() {
    val disposable = fragment.postsCache.follow(fragment.requireContext(), user)
        .subscribe(NotifyDataChangedConsumer(this), IgnoreErrorConsumer3.INSTANCE)
    fragment.addDisposable(disposable)
  }
}
