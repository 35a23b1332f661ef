/*
 * Handles the tutorial's next button. On any page index but 3 it moves the ViewPager forward by
 * one. On index 3 it disables the button, shows a loading message, creates the first tutorial post
 * and then follows the selected users if there are any. DismissAndRefreshAction runs afterwards
 * whatever the outcome, and both results and errors are discarded.
 */
package com.zalvaza.himabu.account.dialog

import com.zalvaza.himabu.R
import com.zalvaza.himabu.model.Post
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.dialog_tutorial.*

class NextOrSubmitAction(val dialog: TutorialDialog) : () -> Unit{
    override fun invoke() {
        // page 3 submits the post instead of advancing
        if (dialog.viewPager.currentItem == 3) {
            this.dialog.buttonNext.isEnabled = false
            this.dialog.loadingDialog.showMessage(R.string.common_loading)
            val post = Post(0, this.dialog.getString(R.string.first_tutorial_post_text))
            val users = this.dialog.followFragment.selectedUsers
                    .map { it.id }
            // With no selected users only the post request is sent; otherwise flatMap sends
            // followUsers only after createPost emits.
            val request = dialog.client.posts.createPost(post).let {
                when {
                    users.isEmpty() -> it
                    else -> {
                        it.flatMap(FollowSelectedUsersFunction(this, users))
                    }
                }
            }
            dialog.addDisposable(request
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(DismissAndRefreshAction(this))
                    .subscribe(NoOpConsumer, ErrorIgnoringConsumer)
                    )
        } else {
            this.dialog.viewPager.setCurrentItem(dialog.viewPager.currentItem + 1, true)
        }
    }

}
