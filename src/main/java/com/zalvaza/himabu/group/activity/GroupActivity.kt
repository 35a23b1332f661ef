/*
 * Runs the screen for one group, identified by the "group_id" extra. onCreate fetches the group on
 * an IO thread and hands the result, on the main thread, to consumer objects that hold this
 * activity. The `group` field is shared state: every screen-opening method, the menu handler and
 * the event handler return early while it is null. refreshHeader binds the collapsing header and
 * the join controls, and the timeline fragment fills the container below it. Results from screens
 * started here are dispatched by request code in onActivityResult, and GroupHolder events from
 * EventBus replace the group and rebind the header.
 */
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
import com.zalvaza.himabu.extension.runIfJoined
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.follow.recommend.GroupRecommendedFollowDialog
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.navigation.ActivityRequest
import com.zalvaza.himabu.linesdk.BaseLoginActivity
import com.zalvaza.himabu.post.create.CreatePostActivity
import com.zalvaza.himabu.post.timeline.TimelineFragment
import com.zalvaza.himabu.post.timeline.ShareGroupAction
import com.zalvaza.himabu.report.ReportActivity
import com.zalvaza.himabu.extension.realmFromJson
import com.zalvaza.himabu.util.loadImageFromUrl
import com.zalvaza.himabu.util.resetImage
import com.zalvaza.himabu.values.GroupHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.color
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.onThrottledItemClick
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupActivity : BaseLoginActivity(), BottomSheetMenuDialog.OnMenuItemClickListener {

    companion object Factory {
        /**
         * The two extras written here are read back in onCreate, and a group id of 0 makes
         * onCreate finish at once, so callers must pass a real id.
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
     * Null until a load stores a group, so menu actions tapped before the fetch completes open
     * nothing.
     */
    internal var group: Group? = null
    /**
     * Set once in onCreate and compared with the group's owner to decide whether the join-request
     * setting is offered.
     */
    internal var currentUser: User? = null
    internal val loadingDialog get() = progressDialogManager

    /**
     * Only binds views from the current `group` and returns without touching them while it is
     * null, so it can be called again after any update to the field.
     */
    internal fun refreshHeader() {
        val group = this.group ?: return
        findViewById<TextView>(R.id.toolbarTitle).text = group.topic
        findViewById<TextView>(R.id.textGroupTitle).text = group.topic
        findViewById<TextView>(R.id.textGroupInfo).text = getString(R.string.group_info, group.postsCount, group.groupsUsersCount)
        // The dark overlay under the title appears only over a cover image and is removed on a
        // plain background.
        findViewById<View>(R.id.viewTransparentBlack).visibility = if (group.coverImage != null) View.VISIBLE else View.GONE
        if (group.coverImage != null) {
            findViewById<ImageView>(R.id.imageCover).loadImageFromUrl(group.coverImage)
        } else {
            // Clearing the image first stops a cover from an earlier bind from staying visible
            // after the group loses its cover.
            findViewById<ImageView>(R.id.imageCover).resetImage()
            findViewById<ImageView>(R.id.imageCover).setBackgroundColor(this.color(R.color.primary))
        }
        // The FAB and the join button never show together: a joined group shows the FAB and hides
        // the join button, and a group not joined does the reverse.
        if (group.isJoined) {
            findViewById<FloatingActionButton>(R.id.fab).show()
        } else {
            findViewById<FloatingActionButton>(R.id.fab).hide()
        }
        findViewById<FrameLayout>(R.id.layoutButtonJoin).visibility = if (group.isJoined) View.GONE else View.VISIBLE
    }

    /**
     * The first loaded group: the header is bound and the group's timeline is added below it.
     */
    internal fun showGroup(group: Group) {
        refreshHeader()
        addTimelineFragment(group)
    }

    /**
     * The top members of a joined group are fetched only where the server enabled suggested users.
     */
    internal fun shouldLoadTopMembers(): Boolean = prefs.shouldShowSuggestedUsersInCircle

    /**
     * The share dialog's button runs the same share as the menu's GROUP_SHARE item.
     */
    internal fun handleMenuAction() = onItemClick(BottomSheetMenuDialog.ActionType.GROUP_SHARE)

    private fun addTimelineFragment(group: Group) {
        // The fragment is added under the tag "group_timeline_fragment", which reloadTimeline and
        // refreshTimelineList use to find it again; replace swaps out any earlier timeline instead
        // of stacking a second one.
        val timelineFragment = TimelineFragment.newInstance(null, 5, null, group)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, timelineFragment, "group_timeline_fragment")
        transaction.commit()
    }

    /**
     * Fetches the group again by the id of the group already loaded and does nothing before the
     * first load; errors go to IgnoreGroupErrorConsumer instead of the GroupErrorConsumer that
     * onCreate uses.
     */
    private fun fetchGroup() {
        val group = this.group ?: return
        addDisposable(apiClient.api.getGroup(group.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(GroupLoadConsumer(this), IgnoreGroupErrorConsumer.INSTANCE))
    }

    internal fun reloadTimeline() {
        // Returns silently when no fragment has the tag or the tagged fragment is not a
        // TimelineFragment.
        val fragment = supportFragmentManager.findFragmentByTag("group_timeline_fragment") as? TimelineFragment ?: return
        // The trailing () invokes the action object right after building it around the fragment.
        ShareGroupAction(fragment)()
    }

    /**
     * タイムラインのリストをリロード
     */
    internal fun refreshTimelineList() {
        val fragment = supportFragmentManager.findFragmentByTag("group_timeline_fragment") as? TimelineFragment ?: return
        fragment.refreshList()
    }

    private fun openSharePostScreen() {
        val group = this.group ?: return
        // GROUP_SHARE is the request code, so the post composed there comes back to
        // onActivityResult to be sent.
        startActivityForResult(CreatePostActivity.createIntent(this, group), ActivityRequest.GROUP_SHARE.requestCode)
    }

    private fun openEditScreen() {
        val group = this.group ?: return
        val intent = Intent(this, CreateGroupActivity::class.java)
        // The group travels as JSON under "group"; an OK result for GROUP_UPDATE makes
        // onActivityResult call fetchGroup.
        intent.putExtra("group", group.toJson())
        startActivityForResult(intent, ActivityRequest.GROUP_UPDATE.requestCode)
    }

    private fun openReportScreen() {
        val group = this.group ?: return
        // A report includes the owner, so a group without an owner opens no report screen.
        val owner = group.owner ?: return
        val intent = Intent(this, ReportActivity::class.java)
        intent.putExtra("type", 333)
        intent.putExtra("user", owner.toJson())
        intent.putExtra("group", group.toJson())
        startActivityForResult(intent, ActivityRequest.REPORT_GROUP.requestCode)
    }

    private fun openGroupInfoScreen() {
        val group = this.group ?: return
        // Started with the GROUP_LEAVE request code, so an OK result from the info screen finishes
        // this activity.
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
        // The setting appears only for a private group owned by the current user; the owner null
        // check keeps a null owner and a null currentUser from counting as equal.
        val showJoinRequestSetting = group.isPrivate && group.owner != null && group.owner == currentUser
        val intent = Intent(this, GroupNotificationSettingActivity::class.java)
        intent.putExtra("group_id", group.id)
        intent.putExtra("show_join_request_setting", showJoinRequestSetting)
        startActivity(intent)
    }

    /**
     * Joins, then maps the response through TopMembersFunction and GroupUsersExtractor, and
     * delivers the resulting users to SuggestedUsersConsumer on the main thread.
     */
    fun joinGroup() {
        val group = this.group ?: return
        // The loading message appears before the request starts.
        loadingDialog.showMessage(R.string.common_loading)
        addDisposable(apiClient.api.joinGroup(group.id)
                .flatMap(TopMembersFunction(group, this))
                .map(GroupUsersExtractor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(ReloadGroupAction(this))
                .subscribe(SuggestedUsersConsumer(this), GroupErrorConsumer2(this)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group)
        setUpToolbar(findViewById<Toolbar>(R.id.toolbar), iconColorId = R.color.ic_1_on_dark)
        title = ""

        // Registration comes before the id check, so an activity that finishes for a missing id is
        // still registered until onDestroy unregisters it.
        EventBus.getDefault().register(this)

        // A missing extra reads as the default 0, which is treated as no group.
        val groupId = intent.getLongExtra("group_id", 0L)
        if (groupId == 0L) {
            finish()
            return
        }

        currentUser = account.currentUser

        // Each app bar offset passes through ScrollFractionMapper to ToolbarAlphaConsumer;
        // ignoreResult drops the disposable, so unlike the API calls this subscription is not
        // passed to addDisposable.
        findViewById<AppBarLayout>(R.id.appBarLayout)
                .offsetChanges()
                .map(ScrollFractionMapper(this))
                .subscribe(ToolbarAlphaConsumer(this), IgnoreErrorConsumer)
                .ignoreResult()

        findViewById<FloatingActionButton>(R.id.fab).onClick {
            val group = this@GroupActivity.group!!
            // runIfJoined receives the group, a reload action and joinGroup as the alternative
            // path.
            runIfJoined(this, group, GroupActivityReloadAction(this), { joinGroup() })
        }

        findViewById<TextView>(R.id.buttonJoin).onClick { joinGroup() }

        // Reaching this line means "group_id" was nonzero, so the extras bundle exists; the share
        // prompt opens before the group has loaded.
        if (intent.extras!!.getBoolean("show_share_dialog", false)) {
            SimpleAlertDialog(
                    context = this,
                    title = R.string.group_share_title,
                    description = R.string.group_share_description,
                    iconRes = R.drawable.img_alert_group_share,
                    firstActionButtonText = R.string.group_share_button,
                    bottomActionButtonText = R.string.common_not_now,
                    onFirstActionButtonClick = GroupActivityBooleanAction(this)
            ).show()
        }

        // fetch group info
        addDisposable(apiClient.api.getGroup(groupId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(GroupResponseConsumer(this), GroupErrorConsumer(this)))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_group, menu)
        val menuItem = menu.findItem(R.id.action_more)
        // The "more" item opens its menu through GroupMenuAction, with clicks throttled so a rapid
        // double tap does not run it twice.
        menuItem.onThrottledItemClick(GroupMenuAction(this))
        return super.onCreateOptionsMenu(menu)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK results are handled; cancelled screens change nothing here.
        if (resultCode == Activity.RESULT_OK) {
            // After a report or a leave the group is no longer shown here, so the activity closes.
            if (requestCode == ActivityRequest.REPORT_GROUP.requestCode || requestCode == ActivityRequest.GROUP_LEAVE.requestCode) {
                finish()
            } else if (requestCode == ActivityRequest.GROUP_UPDATE.requestCode) {
                fetchGroup()
            } else if (requestCode == ActivityRequest.GROUP_SHARE.requestCode) {
                // The composed post arrives as JSON under "request_post", is rebuilt as a Post and
                // handed to postManager; without that extra nothing is sent.
                if (data != null && data.hasExtra("request_post")) {
                    val jsonObject = data.extras!!.getString("request_post")!!
                    val post = Post().realmFromJson(jsonObject)
                    postManager.send(post)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because the handler rebinds views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    internal fun onEventMainThread(groupHolder: GroupHolder) {
        val group = this.group ?: return
        // Events for other groups, and any event before a group is loaded, are ignored.
        if (group.id == groupHolder.group.id) {
            this@GroupActivity.group = groupHolder.group
            refreshHeader()
        }
    }

    /**
     * Dispatches bottom-sheet choices to the screen openers and does nothing while the group is
     * null; GROUP_REQUEST opens the member screen with its extra flag set, and types not listed
     * fall to the else branch and are ignored.
     */
    override fun onItemClick(actionType: BottomSheetMenuDialog.ActionType) {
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
                snsShare.shareToChooser(this@GroupActivity, ShareTarget.GroupShareTarget(group))
            }
            BottomSheetMenuDialog.ActionType.GROUP_NOTIFICATION -> openNotificationSettings()
            else -> Unit
        }
    }

    internal fun showRecommendedFollows(recommendedUsers: List<User>) {
        // Logs the thread name and user count only when the log level is 2 or higher, then shows
        // the dialog under the tag "recommend_follow_dialog".
        if (LogSettings.level >= 2) {
            Log.d("${LogSettings.tag}.${GroupActivity::class.java.simpleName}", "${Thread.currentThread().name} Suggested ${recommendedUsers.size} users")
        }
        val dialog: BaseFragment = GroupRecommendedFollowDialog.create(recommendedUsers)
        dialog.show(supportFragmentManager, "recommend_follow_dialog")
    }
}
