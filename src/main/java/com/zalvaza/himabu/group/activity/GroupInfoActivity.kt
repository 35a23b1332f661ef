/*
 * Shows a group's info page: onCreate reads "group_id", finishes on 0, and otherwise fetches the
 * group on an IO thread and delivers it on the main thread to GroupInfoLoadConsumer or
 * GroupInfoErrorConsumer. The `group` field feeds refreshGroupInfo, which binds the same header
 * views as the group screen but has no join controls, while showGroupInfoFragment places the
 * detail fragment below. App bar offsets are mapped to an alpha value for the title as the header
 * collapses.
 */
package com.zalvaza.himabu.group.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding3.material.offsetChanges
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.group.fragment.GroupInfoFragment
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.util.loadImageFromUrl
import com.zalvaza.himabu.util.resetImage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.color

class GroupInfoActivity : BaseActivity() {

    companion object Factory {
        fun createIntent(context: Context, groupId: Long): Intent {
            return Intent(context, GroupInfoActivity::class.java)
                    .putExtra("group_id", groupId)
        }

        fun start(context: Context, groupId: Long) {
            context.startActivity(createIntent(context, groupId))
        }
    }

    internal var group: Group? = null

    internal fun showGroupInfoFragment(group: Group) {
        val fragment = GroupInfoFragment.create(group)
        val transaction = supportFragmentManager.beginTransaction()
        // replace swaps out any earlier info fragment, so calling this again does not stack a
        // second one.
        transaction.replace(R.id.container, fragment)
        transaction.commit()
    }

    internal fun refreshGroupInfo() {
        // Returns without touching the views until `group` is set.
        val group = this.group ?: return
        findViewById<TextView>(R.id.toolbarTitle).text = group.topic
        findViewById<TextView>(R.id.textGroupTitle).text = group.topic
        findViewById<TextView>(R.id.textGroupInfo).text = getString(R.string.group_info, group.postsCount, group.groupsUsersCount)
        findViewById<View>(R.id.viewTransparentBlack).visibility = if (group.coverImage == null) View.GONE else View.VISIBLE
        if (group.coverImage != null) {
            findViewById<ImageView>(R.id.imageCover).loadImageFromUrl(group.coverImage)
        } else {
            // Clearing the image first keeps an earlier cover from staying visible when the group
            // has none.
            findViewById<ImageView>(R.id.imageCover).resetImage()
            findViewById<ImageView>(R.id.imageCover).setBackgroundColor(this.color(R.color.primary))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_info)
        setUpToolbar(findViewById<Toolbar>(R.id.toolbar), iconColorId = R.color.ic_1_on_dark)
        title = ""

        val groupId = intent.getLongExtra("group_id", 0L)
        if (groupId == 0L) {
            finish()
            return
        }

        // Unlike the API call below, this subscription is not passed to addDisposable.
        findViewById<AppBarLayout>(R.id.appBarLayout)
                .offsetChanges()
                .map(ScrollOffsetToAlphaMapper(this))
                .subscribe(TitleAlphaConsumer(this), IgnoreGroupInfoErrorConsumer.INSTANCE)

        // fetch group info
        addDisposable(apiClient.api.getGroup(groupId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(GroupInfoLoadConsumer(this), GroupInfoErrorConsumer(this)))
    }
}
