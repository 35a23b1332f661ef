package com.zalvaza.himabu.group.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.util.ignoreResult
import app.device.LogSettings
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jakewharton.rxbinding3.material.offsetChanges
import com.zalvaza.himabu.R
import com.zalvaza.himabu.base.fragment.BaseFragment
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog
import com.zalvaza.himabu.common.dialog.SimpleAlertDialog
import com.zalvaza.himabu.enumswitch.ShareTarget
import com.zalvaza.himabu.extension.checkGroupAccess
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.follow.recommend.GroupRecommendedFollowDialog
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.navigation.ActivityRequest
import com.zalvaza.himabu.linesdk.BaseLoginActivity
import com.zalvaza.himabu.post.create.CreatePostActivity
import com.zalvaza.himabu.post.timeline.TimelineFragment
import com.zalvaza.himabu.posting.send
import com.zalvaza.himabu.report.ReportActivity
import com.zalvaza.himabu.util.ImageLoader
import com.zalvaza.himabu.util.JsonConverter
import com.zalvaza.himabu.values.GroupHolder
import de.greenrobot.event.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.color
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.onThrottledItemClick

/**
 * Screen for one group, identified by the "group_id" extra. Nothing about the group is known until
 * the getGroup response arrives.
 */
class GroupActivity : BaseLoginActivity(), BottomSheetMenuDialog.OnMenuItemClickListener {

    companion object Factory {
        /**
         * onCreate reads these extras back. A groupId of 0 is treated as missing and closes the
         * screen.
         */
        fun createIntent(context: Context, groupId: Long, showShareDialog: Boolean = false): Intent {
            return Intent(context, GroupActivity::class.java)
                    .putExtra("group_id", groupId)
                    .putExtra("show_share_dialog", showShareDialog)
        }

        fun start(context: Context, groupId: Long, showShareDialog: Boolean = false) {
            context.startActivity(createIntent(context, groupId, showShareDialog))
        }
    }

    /**
     * Stays null until the first getGroup response, so every action method returns early before
     * then.
     */
    private var group: Group? = null
    private var currentUser: User? = null

    private fun bindGroupHeader() {
        val group = this.group ?: return
        findViewById<TextView>(R.id.toolbarTitle).text = group.topic
        findViewById<TextView>(R.id.textGroupTitle).text = group.topic
        findViewById<TextView>(R.id.textGroupInfo).text = getString(R.string.group_info, group.postsCount, group.groupsUsersCount)
        // The dark overlay appears only with a cover image. Without one, the cover is cleared and
        // filled with the primary color, so rebinding from an event never leaves an old image
        // behind.
        findViewById<View>(R.id.viewTransparentBlack).visibility = if (group.coverImage != null) View.VISIBLE else View.GONE
        if (group.coverImage != null) {
            ImageLoader.loadImageFromUrl(findViewById(R.id.imageCover), group.coverImage)
        } else {
            ImageLoader.resetImage(findViewById<ImageView>(R.id.imageCover))
            findViewById<ImageView>(R.id.imageCover).setBackgroundColor(this.color(R.color.primary))
        }
        if (group.isJoined) {
            findViewById<FloatingActionButton>(R.id.fab).e()
        } else {
            findViewById<FloatingActionButton>(R.id.fab).b()
        }
        // The join button shows only to non-members, matching the isJoined branch above.
        findViewById<FrameLayout>(R.id.layoutButtonJoin).visibility = if (group.isJoined) View.GONE else View.VISIBLE
    }

    private fun addTimelineFragment(group: Group) {
        val timelineFragment = TimelineFragment.newInstance(null, 5, null, group)
        val transaction = supportFragmentManager.beginTransaction()
        // The tag must match the lookups in reloadTimeline and reloadTimelineList; otherwise those
        // calls silently do nothing.
        transaction.b(R.id.container, timelineFragment, "group_timeline_fragment")
        transaction.b()
    }

    private fun fetchGroup() {
        // Re-fetches the group that is already loaded, so it does nothing before the first load.
        // Errors are dropped.
        val group = this.group ?: return
        addDisposable(apiClient.api.getGroup(group.id)
                .observeOn(AndroidSchedulers.mainThread())
                .b(Schedulers.b())
                .subscribe(GroupLoadConsumer(this), IgnoreGroupErrorConsumer))
    }

    private fun reloadTimeline() {
        // Returns quietly when the timeline fragment has not been added yet.
        val fragment = supportFragmentManager.findFragmentByTag("group_timeline_fragment") as? TimelineFragment ?: return
        fragment.reload()
    }

    /**
     * タイムラインのリストをリロード
     */
    private fun reloadTimelineList() {
        val fragment = supportFragmentManager.findFragmentByTag("group_timeline_fragment") as? TimelineFragment ?: return
        fragment.refreshList()
    }

    private fun openSharePostScreen() {
        val group = this.group ?: return
        // The GROUP_SHARE result is handled in onActivityResult, which sends the returned post.
        startActivityForResult(CreatePostActivity.createIntent(this, group), ActivityRequest.GROUP_SHARE.requestCode)
    }

    private fun openEditScreen() {
        val group = this.group ?: return
        val intent = Intent(this, CreateGroupActivity::class.java)
        // The group travels as JSON. A RESULT_OK under GROUP_UPDATE triggers fetchGroup to refresh
        // the header.
        intent.putExtra("group", toJson(group))
        startActivityForResult(intent, ActivityRequest.GROUP_UPDATE.requestCode)
    }

    private fun openReportScreen() {
        val group = this.group ?: return
        // A report needs the owner; without one, nothing opens. RESULT_OK under REPORT_GROUP
        // finishes this screen.
        val owner = group.owner ?: return
        val intent = Intent(this, ReportActivity::class.java)
        intent.putExtra("type", 333)
        intent.putExtra("user", toJson(owner))
        intent.putExtra("group", toJson(group))
        startActivityForResult(intent, ActivityRequest.REPORT_GROUP.requestCode)
    }

    private fun openGroupInfoScreen() {
        val group = this.group ?: return
        // Uses the GROUP_LEAVE code, so a RESULT_OK from the info screen finishes this screen.
        startActivityForResult(GroupInfoActivity.createIntent(this, group.id), ActivityRequest.GROUP_LEAVE.requestCode)
    }

    private fun openInviteScreen() {
        val group = this.group ?: return
        val intent = Intent(this, GroupInviteActivity::class.java)
        intent.putExtra("group_id", group.id)
        startActivity(intent)
    }

    private fun openMemberScreen() {
        val group = this.group ?: return
        GroupMemberActivity.startActivity(this, group.id)
    }

    private fun openNotificationSettings() {
        val group = this.group ?: return
        // Offered only for private groups owned by the current user. The owner null check keeps a
        // null owner from matching a null currentUser.
        val showJoinRequestSetting = group.isPrivate && group.owner != null && group.owner == currentUser
        val intent = Intent(this, GroupNotificationSettingActivity::class.java)
        intent.putExtra("group_id", group.id)
        intent.putExtra("show_join_request_setting", showJoinRequestSetting)
        startActivity(intent)
    }

    fun joinGroup() {
        val group = this.group ?: return
        // The loading dialog opens before the request, and only when a group is loaded.
        loadingDialog.show(R.string.common_loading)
        addDisposable(apiClient.api.joinGroup(group.id)
                .a(JoinGroupMapper(group, this))
                .c(JoinGroupResultMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .b(Schedulers.b())
                .b(JoinGroupTerminateAction(this))
                .subscribe(JoinGroupSuccessConsumer(this), JoinGroupErrorConsumer(this)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group)
        setUpToolbar(findViewById<Toolbar>(R.id.toolbar), iconColorRes = R.color.ic_1_on_dark)
        title = ""

        // Runs before the group_id check, so a screen that finishes at once still reaches the
        // matching EventBus call in onDestroy.
        EventBus.a().b(this)

        val groupId = intent.getLongExtra("group_id", 0L)
        // getLongExtra returns 0 when the extra is absent, so 0 means no group was given.
        if (groupId == 0L) {
            finish()
            return
        }

        currentUser = account.currentUser()

        findViewById<AppBarLayout>(R.id.appBarLayout)
                .offsetChanges()
                .g(ScrollFractionMapper(this))
                .subscribe(ToolbarAlphaConsumer(this), IgnoreErrorConsumer)
                .ignoreResult()

        findViewById<FloatingActionButton>(R.id.fab).onClick {
            val group = this@GroupActivity.group!!
            checkGroupAccess(group, { reloadTimeline() }, { joinGroup() })
        }

        findViewById<TextView>(R.id.buttonJoin).onClick(JoinButtonAction(this))

        // Only intents built by createIntent set this flag; it defaults to false.
        if (intent.extras!!.getBoolean("show_share_dialog", false)) {
            SimpleAlertDialog(
                    context = this,
                    titleResId = R.string.group_share_title,
                    messageResId = R.string.group_share_description,
                    drawableResId = R.drawable.img_alert_group_share,
                    positiveButtonResId = R.string.group_share_button,
                    negativeButtonResId = R.string.common_not_now,
                    onPositiveClickListener = BooleanAction(this)
            ).show()
        }

        // fetch group info
        addDisposable(apiClient.api.getGroup(groupId)
                .observeOn(AndroidSchedulers.mainThread())
                .b(Schedulers.b())
                .subscribe(GroupResponseConsumer(this), GroupErrorConsumer(this)))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_group, menu)
        val menuItem = menu.findItem(R.id.action_more)
        menuItem.onThrottledItemClick(MenuAction(this))
        return super.onCreateOptionsMenu(menu)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            // After a report or a leave, this group screen no longer applies, so it closes.
            if (requestCode == ActivityRequest.REPORT_GROUP.requestCode || requestCode == ActivityRequest.GROUP_LEAVE.requestCode) {
                finish()
            } else if (requestCode == ActivityRequest.GROUP_UPDATE.requestCode) {
                fetchGroup()
            } else if (requestCode == ActivityRequest.GROUP_SHARE.requestCode) {
                // The post comes back as JSON under "request_post". Without that extra, or without
                // RESULT_OK, nothing is sent.
                if (data != null && data.hasExtra("request_post")) {
                    val jsonObject = data.extras!!.getString("request_post")!!
                    val post = JsonConverter.fromJsonWithRealm(jsonObject, Post::class.java)
                    postManager.send(post)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.a().c(this)
    }

    /**
     * Only updates for the group shown here are applied. Events arriving before the first load are
     * ignored.
     */
    fun onEventMainThread(groupHolder: GroupHolder) {
        val group = this.group ?: return
        if (group.id == groupHolder.group.id) {
            this@GroupActivity.group = groupHolder.group
            bindGroupHeader()
        }
    }

    override fun onItemClick(actionType: BottomSheetMenuDialog.ActionType) {
        // Menu actions are ignored until the group has loaded.
        val group = this.group ?: return
        when (actionType) {
            BottomSheetMenuDialog.ActionType.GROUP_EDIT -> openEditScreen()
            BottomSheetMenuDialog.ActionType.GROUP_INVITE -> openInviteScreen()
            BottomSheetMenuDialog.ActionType.GROUP_MEMBER -> openMemberScreen()
            BottomSheetMenuDialog.ActionType.GROUP_INFO -> openGroupInfoScreen()
            BottomSheetMenuDialog.ActionType.GROUP_REPORT -> openReportScreen()
            BottomSheetMenuDialog.ActionType.GROUP_REQUEST -> {
                GroupMemberActivity.startActivity(this@GroupActivity, group.id, true)
            }
            BottomSheetMenuDialog.ActionType.GROUP_SHARE_TIMELINE -> openSharePostScreen()

            BottomSheetMenuDialog.ActionType.GROUP_SHARE -> {
                snsShare.share(this@GroupActivity, ShareTarget.GroupShareTarget(group))
            }
            BottomSheetMenuDialog.ActionType.GROUP_NOTIFICATION -> openNotificationSettings()
            else -> Unit
        }
    }

    private fun displayRecommendedFollows(recommendedUsers: List<User>) {
        // Logs only at level 2 or above, recording the thread name and how many users were
        // suggested.
        if (LogSettings.level >= 2) {
            Log.d("${LogSettings.tag}.${GroupActivity::class.java.simpleName}", "${Thread.currentThread().name} Suggested ${recommendedUsers.size} users")
        }
        val dialog: BaseFragment = GroupRecommendedFollowDialog.newInstance(recommendedUsers)
        dialog.show(supportFragmentManager, "recommend_follow_dialog")
    }
}
