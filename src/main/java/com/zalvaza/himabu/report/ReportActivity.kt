/*
 * Collects an in-app report against a user, chat room, group or post. onCreate rebuilds the target
 * from JSON intent extras and finishes early when a required one is missing. bindViews then fills
 * the header from that target, and the send menu item calls sendReport. The send item is enabled
 * only while the email field is non-empty; this is tracked in sendEnabled and applied each time
 * the menu is rebuilt. Attached images live in imagePaths, and refreshImageViews copies them onto
 * the three image slots after each pick or delete. sendReport posts the report and, when images
 * are attached, uploads them through ReportRepository using the returned report id.
 */
package com.zalvaza.himabu.report

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.ImageView
import com.jakewharton.rxbinding3.widget.textChanges
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.extension.buildStatusText
import com.zalvaza.himabu.extension.getColor
import com.zalvaza.himabu.extension.nameAndBadge
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.model.realm.ChatRoom
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.navigation.ActivityRequest
import com.zalvaza.himabu.repository.ReportRepository
import com.zalvaza.himabu.util.AppUtils
import com.zalvaza.himabu.util.MediaPicker
import com.zalvaza.himabu.util.PermissionHelper
import com.zalvaza.himabu.util.loadCircleImageFromUrl
import com.zalvaza.himabu.util.loadRoundImageFromUrl
import com.zalvaza.himabu.util.loadUserAvatar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.AlertConfig
import jp.bralevio.android.utils.view.getIcon
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.onThrottledItemClick
import jp.bralevio.android.utils.view.dpToPx
import kotlinx.android.synthetic.main.activity_report_inapp.*
import app.ui.shape.ScaledDrawable
import app.ui.shape.SelectorDrawable
import app.util.ignoreResult
import org.koin.android.ext.android.inject
import kotlin.jvm.internal.Ref

/**
 * 通報画面
 */
class ReportActivity : BaseActivity() {

    /** 通報種別 */
    internal var type: Int? = null
    /** 通報対象ユーザ */
    private var user: User? = null
    /**
     * Report targets decoded from intent extras; which one must be non-null depends on type, as
     * checked in onCreate.
     */
    private var chatRoom: ChatRoom? = null
    internal var group: Group? = null
    private var post: Post? = null
    /** 通報カテゴリ */
    private var selectedCategory: Long = 0
    /** 送信ボタン有効 */
    internal var sendEnabled = false

    /**
     * Used only for the image upload step, after the report itself has been created.
     */
    private val reportInteractor: ReportRepository by inject()

    /** 添付画像 */
    private var imagePaths: List<String> = emptyList()
    /**
     * Lazy so the synthetic view lookups run after setContentView; slot i shows imagePaths[i], and
     * refreshImageViews indexes into this list, so imagePaths must not grow past its three
     * entries.
     */
    private val imageViews: List<ImageView> by lazy { listOf<ImageView>(icon0, icon1, icon2) }
    /**
     * Held only while a pick is in progress so onActivityResult can forward to it; cleared again
     * in handleMediaPaths.
     */
    private var imageHelper: MediaPicker? = null

    // region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_inapp)

        setTitle(R.string.report)

        if (intent.hasExtra("type")) {
            type = intent.extras!!.getInt("type")
        }

        // Each target arrives as a JSON string and is rebuilt with AppUtils.fromJsonWithRealm.
        if (intent.hasExtra("user")) {
            val currentUserBin = intent.extras!!.getString("user")!!
            user = AppUtils.fromJsonWithRealm(currentUserBin, User::class.java)
        }

        if (intent.hasExtra("chat_room")) {
            val currentChatRoomBin = intent.extras!!.getString("chat_room")!!
            chatRoom = AppUtils.fromJsonWithRealm(currentChatRoomBin, ChatRoom::class.java)
        }

        if (intent.hasExtra("group")) {
            val currentGroupBin = intent.extras!!.getString("group")!!
            group = AppUtils.fromJsonWithRealm(currentGroupBin, Group::class.java)
        }

        if (intent.hasExtra("post")) {
            val currentPostBin = intent.extras!!.getString("post")!!
            post = AppUtils.fromJsonWithRealm(currentPostBin, Post::class.java)
        }

        // Without a type or a reporting user there is nothing to report, so the screen closes
        // before any view binding.
        if (type == null || user == null) {
            finish()
            return
        }

        // Each kind finishes when its own target is missing; type 111 needs only the user checked
        // above, and any other value falls through to binding.
        when(type) {
            111 -> {} // user
            222 -> {
                if (chatRoom == null) {
                    finish()
                    return
                }
            }
            333 -> {
                if (group == null) {
                    finish()
                    return
                }
            }
            444 -> {
                if (post == null) {
                    finish()
                    return
                }
            }
        }

        // Runs only after validation, so bindViews can rely on the target its type needs.
        bindViews()
        refreshImageViews()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_report, menu)
        val m = menu.findItem(R.id.action_send)
        // The email watcher calls invalidateOptionsMenu, which rebuilds the menu; this line
        // carries the latest sendEnabled into the new item.
        m.isEnabled = sendEnabled // 初期状態適用
        m.onThrottledItemClick {
            sendReport()
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the media chooser request is handled here; its callback re-runs pickImage.
        if (requestCode == ActivityRequest.PERMISSION_MEDIA_CHOOSER.requestCode)
            PermissionHelper.handlePermissionResult(requestCode, grantResults, this) {
                pickImage()
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to the active picker, if any, which delivers paths back through
        // handleMediaPaths.
        imageHelper?.onActivityResult(requestCode, resultCode, data)
    }
    // endregion

    // region UI
    private fun bindViews() {
        val currentUser = account.currentUser
        // Every slot gets the same bordered selector background; tapping a slot either picks a new
        // image or asks to delete the one there, as decided in confirmDeleteImage.
        imageViews.forEachIndexed { index, imageView ->
            imageView.background = SelectorDrawable(
                resources = resources,
                baseRes = R.color.surface_contrast,
                pressedRes = R.color.divider,
                strokeWidthDp = 1f,
                cornerRadiusDp = 5f)
            imageView.onClick {
                confirmDeleteImage(index)
            }
        }
        // textChanges emits the current text first and then every change, including the setText of
        // the account email below; each emission recomputes sendEnabled and rebuilds the menu.
        val disposable = email.textChanges()
            .subscribe({
                sendEnabled = it.isNotEmpty()
                invalidateOptionsMenu()
            }, {})
        disposable.ignoreResult()

        if (currentUser?.email != null) {
            email.setText(currentUser.email)
        }

        // The identity row shows the group's topic and cover for type 333, and the reported user's
        // name, avatar and school status for every other type.
        when (type) {
            333 -> { // Report Group
                group?.let { groupResponse ->
                    name.text = groupResponse.topic
                    icon.loadCircleImageFromUrl(groupResponse.coverImageThumbnail)
                    textStatus.visibility = View.GONE
                }
            }
            else -> {
                user?.let {  userResponse ->
                    name.text = userResponse.nameAndBadge(this)
                    icon.loadUserAvatar(userResponse)
                    textStatus.text = buildStatusText(resources, account.currentUser, userResponse.schoolType(), userResponse.schoolGrade(), userResponse.prefecture)
                    textStatus.setTextColor(userResponse.schoolType().getColor(this))
                }
            }
        }

        // The body text shows the biography, group description or post text for the matching type,
        // and is hidden when that text is null or empty.
        when (type) {
            111 -> { // Report User
                headerTitle.text = getString(R.string.report_title_user)
                if (!user?.biography.isNullOrEmpty()) {
                    text.text = user?.biography
                } else {
                    text.visibility = View.GONE
                }
            }
            222 -> { // Report Chat Room
                headerTitle.text = getString(R.string.report_title_chat_room)
                if (!user?.biography.isNullOrEmpty()) {
                    text.text = user?.biography
                } else {
                    text.visibility = View.GONE
                }
            }
            333 -> { // Report Group
                headerTitle.text = getString(R.string.report_title_group)
                if (!group?.description.isNullOrEmpty()) {
                    text.text = group?.description
                } else {
                    text.visibility = View.GONE
                }
            }
            444 -> { // Report Post
                headerTitle.text = getString(R.string.report_title_post)
                if (!post?.text.isNullOrEmpty()) {
                    text.text = post?.text
                } else {
                    text.visibility = View.GONE
                }
            }
        }
    }

    /** 画像View状態更新 */
    private fun refreshImageViews() {
        // All slots are first reset to the camera icon so a slot freed by a deletion does not keep
        // its old image; then slot i loads imagePaths[i], sized to its layout params.
        imageViews.forEach { it.setImageDrawable(ScaledDrawable(getIcon(R.drawable.ic_camera, R.color.ic_blue), 1.6f)) }
        for (i in imagePaths.indices) {
            val container = imageViews[i]
            container.loadRoundImageFromUrl(imagePaths[i], dpToPx(5f), null, container.layoutParams.width, container.layoutParams.height)
        }
    }

    /** 画像選択 */
    private fun pickImage() {
        // Permission is requested first; the picker is created inside the callback and asked for a
        // single image.
        PermissionHelper.requestPermission(this, ActivityRequest.PERMISSION_MEDIA_CHOOSER.requestCode) {
            imageHelper = MediaPicker(this) {
                handleMediaPaths(it)
            }
            imageHelper?.pickImages(1)
        }
    }

    private fun handleMediaPaths(result: MediaPicker.MediaPickResult) {
        // The picker has delivered its result, so the reference is dropped.
        imageHelper = null
        // Only the first path is used, since the picker is asked for one image.
        result.imagePaths.firstOrNull()?.also { path ->
            imagePaths += path
            refreshImageViews()
        }
    }

    /** 画像削除確認 */
    private fun confirmDeleteImage(index: Int) {
        // Tapping an empty slot (index at or past the number of images) starts a new pick, so
        // images fill the slots in order; for example, with two images, index 2 picks and index 0
        // or 1 asks to delete.
        if (imagePaths.size <= index || index < 0) {
            pickImage()
        } else {
            val disposable = AlertConfig(
                this,
                0,
                R.string.report_delete_image_alert,
                R.string.common_delete,
                R.string.common_cancel
            )
                .asSingle()
                .filter { it }
                .subscribe({
                    // Only a confirmed alert reaches here; removing an entry shifts later images
                    // down one slot, so deleting index 0 of [a, b] leaves b in slot 0.
                    imagePaths = imagePaths.toMutableList().apply { removeAt(index) }
                    refreshImageViews()
                }, {})
            disposable.ignoreResult()
        }
    }
    // endregion

    // region Report
    /** 通報処理 */
    private fun sendReport() {
        // The reporting user's id goes into every request, so without it nothing is sent.
        val currentUser = user ?: return

        val category = categorySpinner
        // Category ids start at 1, so the spinner position is shifted by one: position 0 sends 1.
        selectedCategory = category.selectedItemPosition + 1L

        // Set by the branch below; read by the image upload step and passed to
        // FinishReportRunnable.
        var elementType: String? = null
        var elementId = null as Long?

        // 添付画像がある場合は送信中メッセージを表示する
        val formdata = imagePaths.isNotEmpty()
        if (formdata) {
            // The message shows how many images are being sent.
            progressDialogManager.showMessage(R.string.report_sending_image, imagePaths.size)
        }

        // 通報種別ごとにAPIを呼び出す
        val report = when (type) {
            // Each branch records the element type and id for the image upload and returns the API
            // call. A missing target makes let yield null, so nothing is sent. An unknown type
            // finishes the screen.
            111 -> {
                elementType = "users"
                elementId = currentUser.id
                apiClient.api.reportUserInApp(
                    currentUser.id,
                    selectedCategory,
                    detail.text.toString(),
                    email.text.toString()
                )
            }
            222 -> chatRoom?.let { currentChatRoom ->
                elementType = "chat_rooms"
                elementId = currentChatRoom.id
                apiClient.api.reportChatRoomInApp(
                    currentChatRoom.id,
                    selectedCategory,
                    detail.text.toString(),
                    email.text.toString(),
                    currentUser.id
                )
            }
            333 -> group?.let { currentGroup ->
                elementType = "groups"
                elementId = currentGroup.id
                apiClient.api.reportGroupInApp(
                    currentGroup.id,
                    selectedCategory,
                    detail.text.toString(),
                    email.text.toString(),
                    currentUser.id
                )
            }
            444 -> post?.let { currentPost ->
                elementType = "posts"
                elementId = currentPost.id
                apiClient.api.reportPostInApp(
                    currentPost.id,
                    selectedCategory,
                    detail.text.toString(),
                    email.text.toString(),
                    currentUser.id
                )
            }
            else -> {
                finish()
                null
            }
        }

        // Without images, the dialog is dismissed when the report succeeds and the filter drops
        // the result. With images, the upload runs in map, before the switch to the main thread.
        // In both cases onComplete (FinishReportRunnable) closes the screen with RESULT_OK. An
        // error only dismisses the dialog, which leaves the form open.
        report?.let {
            // The upload step runs only when images exist and the response carries a reportId;
            // otherwise the filtered stream completes without emitting.
            val disposable = it
                .doOnSuccess { if (!formdata) progressDialogManager.dismiss() }
                .toObservable()
                .filter { formdata && elementType != null && elementId != null && it.reportId != null }
                .flatMap { reportInteractor.sendReport(elementType!!, elementId!!, it.reportId!!, imagePaths) }
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(
                    { progressDialogManager.dismiss() },
                    { progressDialogManager.dismiss() },
                    FinishReportRunnable(formdata, Ref.ObjectRef<String?>().apply { element = elementType }, Ref.ObjectRef<Long?>().apply { element = elementId }, this)
                )
            addDisposable(disposable)
        }
    }
    // endregion

    // region Companion
    companion object
    // endregion

}
