/*
 * Shows and edits the settings of one chat room passed in as JSON: its name, icon, background
 * image and notification switch, plus member list, reporting and blocking. Picked images and the
 * switch state are held in fields and dirty flags until save() sends them in one edit request and
 * closes the screen. The save menu item is re-enabled through hasChanges() whenever the name text
 * or a picked image changes. Several click, filter and mapping listeners are separate classes that
 * get this activity and reach its private state through the companion accessors. Reporting a group
 * member goes through two results: 666 picks the member and 555 returns from the report screen.
 */
package com.zalvaza.himabu.chat.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.util.ignoreResult
import com.jakewharton.rxbinding3.widget.textChanges
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.api.custom.EmptyRequestBody
import com.zalvaza.himabu.api.response.GetChatRoomResponse
import com.zalvaza.himabu.api.response.NotificationSettingsResponse
import com.zalvaza.himabu.extension.realmFromJson
import com.zalvaza.himabu.extension.isBanWord
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.model.realm.ChatRoom
import com.zalvaza.himabu.model.realm.Friend
import com.zalvaza.himabu.navigation.ActivityRequest
import com.zalvaza.himabu.report.ReportActivity
import com.zalvaza.himabu.util.MediaPicker
import com.zalvaza.himabu.util.PermissionHelper
import com.zalvaza.himabu.util.loadCircleImageFromUrl
import com.zalvaza.himabu.util.loadImageFromUrl
import com.zalvaza.himabu.util.resetImage
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.onThrottledItemClick
import jp.bralevio.android.utils.view.getIcon
import kotlinx.android.synthetic.main.activity_chat_detail.*
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File

class ChatDetailActivity : BaseActivity(){

    companion object Starter {
        fun start(context: Context, room: ChatRoom) {
            val intent = Intent(context, ChatDetailActivity::class.java).apply {
                // The room goes through the intent as JSON under "room", which onCreate reads back
                // with realmFromJson.
                putExtra("room", room.toJson())
            }
            context.startActivity(intent)
        }

        // Accessors for the extracted listeners of this screen.
        fun setNotificationEnabledOf(activity: ChatDetailActivity, target: Int) { activity.pickTarget = target }
        /**
         * These accessors let the separate listener classes read and write private state; the Int
         * overload sets pickTarget, 0 for the icon and 1 for the background.
         */
        fun setNotificationEnabledOf(activity: ChatDetailActivity, enabled: Boolean) { activity.notificationEnabled = enabled }
        fun isNotificationEnabledOf(activity: ChatDetailActivity) = activity.notificationEnabled
        fun showBackgroundOptionsOf(activity: ChatDetailActivity) = activity.showBackgroundOptions()
    }

    internal val client get() = apiClient

    private var saveMenuItem: MenuItem? = null
    private lateinit var room: ChatRoom

    private var pickTarget = 0 //0: icon, 1: background
    private var iconChanged = false
    private var backgroundChanged = false

    private var iconPath : String? = null
    private var backgroundPath : String? = null

    private var notificationEnabled = false

    private var mediaChooser : MediaPicker? = null

    private var needsRefresh = false
    private var friend : Friend? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_chat_detail)

        // A missing or empty extra finishes the screen and returns before the lateinit room is
        // read.
        val roomJson = intent.getStringExtra("room") ?: ""
        if(roomJson.isNotEmpty()){
            room = ChatRoom().realmFromJson(roomJson)
        } else {
            finish()
            return
        }

        //Members
        textMembers.text = getString(R.string.common_member_joining, room.members.size)

        // Groups keep an editable name and the member list but hide blocking; one-to-one rooms
        // show the friend's nickname read-only and hide the icon and member buttons.
        if(room.isGroup){

            setTitle(R.string.chat_group_setting)

            //Room name
            editRoomName.setText(room.name)
            buttonBlock.visibility = View.GONE

            //Report
            textReport.text = getString(R.string.chat_report_group)

        } else {

            setTitle(R.string.chat_setting)

            //Room name
            textRoomNameHeader.text = getString(R.string.chat_room_name)

            //Room background image
            textRoomImagesHeader.text = getString(R.string.chat_background_image)

            //Room name
            editRoomName.setText(room.friend?.nickname)
            editRoomName.isEnabled = false

            //Icon
            buttonRoomIcon.visibility = View.GONE

            //Member list
            buttonShowMembers.visibility = View.GONE

            //Report
            textReport.text = getString(R.string.common_report_this_user)

        }

        setupIcon()
        setupBackground()

        editRoomName.textChanges()
            .subscribe({ refreshActionButton() }, {})
            .ignoreResult()

        // The third argument is true only when the current user's id equals the room's ownerId.
        buttonShowMembers.onClick { ChatMemberActivity.start(this, room, room.ownerId == account.currentUser?.id, false) }
        // In a group the member to report is chosen first and comes back under 666.
        buttonReport.onClick {
            if (room.isGroup) startActivityForResult(ChatMemberActivity.createIntent(this, room, false, true), 666)
            else openReport()
        }
        buttonBlock.onClick { showBlockDialog() }
        buttonChatAnalysis.onClick { navigator.openAnalysisSetting() }

        loadNotificationSettings()
    }

    /**
     * Tag 0 is the icon and 1 the background, matching pickTarget; any other value changes
     * nothing.
     */
    private fun setOverlayVisible(tag: Int, visible: Boolean){

        if(tag == 0){
            imageRoomIconCamera.isActivated = visible
            viewRoomIconOverlay.setVisibility(if(visible) View.VISIBLE else View.INVISIBLE )

        } else if(tag == 1){
            imageRoomBgCamera.isActivated = visible
            viewRoomBgOverlay.visibility = if (visible) View.VISIBLE else View.INVISIBLE

        }
    }

    private fun setupIcon(){

        val thumbnail = room.iconThumbnail
        // The icon overlay is shown only when the room already has a thumbnail.
        if(thumbnail != null){
            setOverlayVisible(0, true)
            imageRoomIcon.loadCircleImageFromUrl(thumbnail)
        }

        // The click listener is a separate class built with this activity.
        buttonRoomIcon.onClick( DisableNotificationAction(this) )

        imageRoomIconCamera.setImageDrawable(
            this.getIcon(R.drawable.ic_camera,
                R.color.ic_blue,
                R.color.ic_1_on_dark))
    }

    private fun setupBackground(){

        val background = room.background
        // An empty or null background clears the view and leaves its overlay as it is.
        if(background.isNullOrEmpty()) {
            imageRoomBg.resetImage()
        } else {
            imageRoomBg.loadImageFromUrl(room.background)
            setOverlayVisible(1, true)
        }

        buttonRoomBg.onClick(EnableNotificationAction(this))

        imageRoomBgCamera.setImageDrawable(
            this.getIcon(R.drawable.ic_camera, R.color.ic_blue, R.color.ic_1_on_dark
            ))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when(requestCode) {
            666 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {

                        val extras = data?.extras
                        // Bundle.getLong gives 0 for a missing key, so userId is null only when
                        // there are no extras. For example, user_id 42 matches the member whose id
                        // is 42, which is stored in friend and then reported.
                        val userId: Long? = extras?.getLong("user_id")
                        for (user in room.members) {
                            val id = user.id
                            if (userId != null && id == userId) {
                                friend = user
                                break
                            }
                        }

                        friend?.let {
                            openReport()
                        }
                    }
                }
            }
            555 -> {

                when(resultCode){
                    Activity.RESULT_OK -> {
                        // The report screen returned OK; the follow-up waits for onResume so it
                        // runs once this screen is active again.
                        needsRefresh = true
                    }
                }
            }
        }

        // Every result is also passed to the active media picker, which handles its own request
        // codes.
        mediaChooser?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()

        if(needsRefresh) refreshFriendInfo()
    }

    private fun refreshFriendInfo() {
        needsRefresh = false

        // For groups this relies on friend having been set by the 666 result; for one-to-one rooms
        // it relies on room.friend being present.
        val user = if(room.isGroup) friend!! else room.friend!!

        showBlockDialog(user.id, ChatDetailFinishAction(this))
    }

    override fun onSupportNavigateUp(): Boolean {

        // With unsaved changes the user chooses between saving and leaving without saving; the up
        // press is reported as handled either way.
        if(hasChanges()){

            val builder = AlertDialog.Builder(this).apply {

                setTitle(R.string.common_info_changed_title)
                setPositiveButton(R.string.common_info_changed_save) { _, _ -> save() }
                setNegativeButton(R.string.common_info_changed_cancel) { _, _ -> finish() }
            }

            builder.show()

        } else {
            finish()
        }

        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        menuInflater.inflate(R.menu.menu_save, menu)

        // The item is kept so refreshActionButton can toggle it later; here it is only switched
        // on, never off.
        saveMenuItem = menu.findItem(R.id.action_save)
        saveMenuItem?.let { menuItem ->
            if(hasChanges()) menuItem.isEnabled = true

            menuItem.onThrottledItemClick { save() }
        }

        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        // The same setUpMediaChooser callback given to requestPermission is handed on for this
        // request code.
        if(requestCode == ActivityRequest.PERMISSION_MEDIA_CHOOSER.requestCode) {

            PermissionHelper.handlePermissionResult(
                requestCode, grantResults, this, ::setUpMediaChooser
            )
        }
    }

    private fun containsBanWord(text: String) = text.isBanWord(dataStore, getString(R.string.common_text_ban_word))

    private fun showBlockDialog() {

        val builder = AlertDialog.Builder(this).apply {
            setMessage(getString(R.string.common_block_alert_message, room.friend!!.nickname))
            setPositiveButton(R.string.common_yes) { _, _ -> blockFriend() }
            setNegativeButton(R.string.common_no, null)
        }
        builder.show()
    }

    /**
     * The first clause blocks saving a group with an empty name; one-to-one rooms always pass it.
     * For example, a group whose name is unchanged, with no picked image and the switch equal to
     * notificationEnabled, gives false.
     */
    private fun hasChanges() =
        (!TextUtils.isEmpty(editRoomName.text)
                || !room.isGroup)
                && ((editRoomName.text.toString() != room.name && room.isGroup)	//Group name has changed
                || iconChanged
                || backgroundChanged	//Background image has changed
                || switchNotificationSetting.isChecked != notificationEnabled) //Notification settings have changed

    fun onMediaPicked(result: MediaPicker.MediaPickResult) {

        // The picker has finished, so it is dropped and later results are not passed to it.
        mediaChooser = null

        result.imagePaths.firstOrNull()?.let { path ->

            iconChanged = true
            // iconChanged is briefly true so the save item is enabled, then cleared so only the
            // flag for the real target stays set.
            refreshActionButton()
            iconChanged = false

            if(pickTarget == 0){
                iconChanged = true

            } else {
                backgroundChanged = true
            }

            //Overlay
            setOverlayVisible(pickTarget, true)

            if(pickTarget == 0){ //Room icon

                iconPath = path
                imageRoomIcon.loadCircleImageFromUrl(path)

            } else if(pickTarget == 1){ //Background

                backgroundPath = path
                imageRoomBg.loadImageFromUrl(path)

            }
        }
    }

    /**
     * Newlines become spaces, so "a\nb" is sent as "a b".
     */
    private fun getTrimmedRoomName()= editRoomName.text.toString().replace("\n", " ")

    internal fun refreshActionButton() {
        saveMenuItem?.isEnabled = hasChanges()
    }

    private fun buildSaveRequest(): Maybe<GetChatRoomResponse> {

        //Name
        val name = if(room.isGroup) getTrimmedRoomName() else null

        //Icon
        val icon = iconPath?.let {
            // The picked file is sent as an image/jpeg part; when there is no path, nothing is
            // sent for it.
            RequestBody.create(MediaType.parse("image/jpeg"), File(it))
        }

        //Background
        var background = backgroundPath?.let {
            RequestBody.create(MediaType.parse("image/jpeg"), File(it))
        }

        // A background that changed but has no file was deleted, so an EmptyRequestBody is sent in
        // its place.
        if(backgroundChanged && background == null) {
            background = EmptyRequestBody()
        }

        //Notifications
        val isEnabled = if(switchNotificationSetting.isChecked == notificationEnabled) {
            null

        } else {
            switchNotificationSetting.isChecked
        }

        return apiClient.chats.editChatRoom(
            room.id, name, icon, background, isEnabled
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    private fun openMediaChooser() {

        // setUpMediaChooser is passed as the callback to run for the media-chooser permission
        // request.
        PermissionHelper.requestPermission(
            this, ActivityRequest.PERMISSION_MEDIA_CHOOSER.requestCode,
            ::setUpMediaChooser
        )
    }

    /**
     * The icon is cropped square, the background keeps the picked image's shape.
     */
    private fun setUpMediaChooser() {
        // The picker is stored in mediaChooser so onActivityResult can forward results to it.
        mediaChooser = MediaPicker(this, ::onMediaPicked).apply {
            if (pickTarget == 0) pickForCrop(1F, 1F) else pickForCrop()
        }
    }

    /**
     * Saves the changes (the repository stores the updated room) and closes the screen.
     */
    private fun save() {
        // A group name that contains a ban word stops the save here, with no request sent.
        if (room.isGroup && containsBanWord(getTrimmedRoomName())) return
        // On success the screen closes; on failure an error dialog is shown, and the subscription
        // is registered with addDisposable.
        buildSaveRequest()
            .subscribe({ finish() }, { showErrorDialog(it) })
            .also { addDisposable(it) }
    }

    private fun blockFriend() {
        // Blocking is only reachable for one-to-one rooms, because buttonBlock is hidden for
        // groups; with no friend nothing is sent.
        val friend = room.friend ?: return
        apiClient.chats.blockUser(friend.id, room.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ finish() }, { showErrorDialog(it) })
            .also { addDisposable(it) }
    }

    private fun openReport() {

        // Groups report the member picked through result 666, and one-to-one rooms report the
        // friend; if there is no user, nothing opens.
        val user = if(room.isGroup) friend else room.friend

        user?.let {

            val intent = Intent(this, ReportActivity::class.java).apply {

                putExtra("type", 222)
                putExtra("chat_room", room.toJson())
                putExtra("user", it.toJson())
            }

            // Returning OK under 555 sets needsRefresh for onResume.
            startActivityForResult(intent, 555)
        }
    }

    private fun loadNotificationSettings() {

        // Whether the room settings are fetched, and how the result is applied, is decided by the
        // filter and mapper classes built with this activity; errors go to SilentErrorConsumer2.
        val observable = apiClient.api.getNotificationSettings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(NotificationSettingPredicate(this))
                .flatMap(NotificationSettingMapper(this))
                .subscribe(NoOpResponseConsumer, SilentErrorConsumer2)

        addDisposable(observable)
    }

    internal fun fetchNotificationSettings(): Maybe<NotificationSettingsResponse> = apiClient.api.run {

        // The success consumer gets this activity, so the response can be applied to its state on
        // the main thread.
        getChatRoomNotificationSettings(room.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(NotificationSettingConsumer(this@ChatDetailActivity))
    }

    private fun showBackgroundOptions() {

        // The set-or-delete choice is offered only for the background, and only when an image is
        // shown; otherwise the chooser opens directly.
        if(pickTarget == 1 && imageRoomBg.drawable != null) {

            val items = arrayOf(
                getString(R.string.chat_background_image_setting),
                getString(R.string.chat_background_image_delete))

            val listener = DialogInterface.OnClickListener { _, which ->
                if (which == 0) {
                    openMediaChooser()
                } else {
                    // Deleting the background is saved as an empty background part.
                    backgroundPath = null
                    backgroundChanged = true
                    imageRoomBg.resetImage()
                    setOverlayVisible(1, false)
                    refreshActionButton()
                }
            }

            val builder = AlertDialog.Builder(this).apply {
                setNegativeButton(R.string.common_cancel, null)
                setItems(items, listener)
            }

            builder.show()

        } else {
            openMediaChooser()
        }
    }
}
