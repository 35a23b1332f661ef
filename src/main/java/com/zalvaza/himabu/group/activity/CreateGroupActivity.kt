/*
 * Screen that creates a new group or, when a JSON group arrives in the "group" extra, edits that
 * group. onCreate fills the form and wires RxBinding streams from the app bar, text fields,
 * switches and spinner to helper consumers and actions that receive this activity and call back
 * into its internal members. Form state is held in the tag flags, the chosen school type and
 * gender, and the cover path and changed flag. isSaveEnabled compares that state with the edited
 * group, and createGroupRequest and updateGroupRequest read the same state to build the API call.
 */
package com.zalvaza.himabu.group.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding3.material.offsetChanges
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.jakewharton.rxbinding3.widget.itemSelections
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.api.custom.EmptyRequestBody
import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetGroupResponse
import com.zalvaza.himabu.common.dialog.SimpleAlertDialog
import com.zalvaza.himabu.extension.realmFromJson
import com.zalvaza.himabu.extension.formatGroupTag
import com.zalvaza.himabu.extension.nameStringId
import com.zalvaza.himabu.extension.isBanWord
import com.zalvaza.himabu.group.dialog.CreateGroupTagDialog
import com.zalvaza.himabu.model.Gender
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.model.SchoolType
import com.zalvaza.himabu.model.realm.GroupCategory
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.navigation.ActivityRequest
import com.zalvaza.himabu.util.MediaPicker
import com.zalvaza.himabu.util.PermissionHelper
import com.zalvaza.himabu.util.loadImageFromUrl
import com.zalvaza.himabu.util.resetImage
import com.zalvaza.himabu.values.MenuConfig
import app.util.ignoreResult
import app.util.text.removeEmoji
import jp.bralevio.android.utils.view.onClick
import java.io.File

/**
 * グループ新規作成する画面
 */
class CreateGroupActivity : BaseActivity(), CreateGroupTagDialog.CreateGroupTagListener {
    /**
     * Pending media picker; onActivityResult forwards every result other than cover search to it,
     * and handleCoverSelection clears it once a pick arrives.
     */
    internal var resultHandler: MediaPicker? = null

    /**
     * カバースクリーン画像
     */
    private var coverImagePath: String? = null

    /**
     * カバー画像変更有無
     */
    private var coverChanged: Boolean = false

    /**
     * finish() のタイミングでグループ画面を開くかどうか
     */
    internal var needsRefresh: Boolean = false

    /**
     * Exposes the base class's progress dialog manager to the helper classes in this package.
     */
    internal val loadingHelper get() = progressDialogManager

    /**
     * 学校タグチェック状態
     */
    internal var schoolTagChecked: Boolean = false

    /**
     * 性別タグチェック状態
     */
    internal var genderTagChecked: Boolean = false

    /**
     * ログインユーザ
     */
    private lateinit var user: User

    /**
     * グループカテゴリー一覧
     */
    private var groups: List<GroupCategory> = emptyList()

    /**
     * 選択した学校タイプ
     */
    private var schoolType: SchoolType = SchoolType.NONE

    /**
     * 選択した性別
     */
    private var gender: Gender = Gender.NONE

    /**
     * 選択したカテゴリーIDを取得する.
     * @return 選択したカテゴリーのID
     */
    private val groupCategoryPosition: Long
        get() {
            // Indexes groups by spinner position, which works because the adapter is built from
            // groups in the same order; e.g. position 2 returns the id of the third category by
            // rank.
            val position = groups
                    .get(findViewById<Spinner>(ViewIds.category_spinner).selectedItemPosition)
            return position.id
        }

    /**
     * 編集対象のグループ
     */
    internal var group: Group? = null

    /**
     * acivity finish するタイミングで分岐
     */
    override fun finish() {
        // The screen is closed first; then, if needsRefresh is set and group has an id, the group
        // screen is started for it, and with no id nothing opens.
        super.finish()
        if (needsRefresh) {
            val groupId = group?.id
            if (groupId != null) {
                GroupActivity.start(this, groupId, true)
            }
        }
    }

    /**
     * グループタグ編集バルーンのスキップを選択時
     */
    override fun onSkip() {
        // Clearing both flags makes selectedSchoolType and selectedGender fall back to NONE for
        // the save check and the requests.
        schoolTagChecked = false
        genderTagChecked = false
        updateTagTitle()
        findViewById<Switch>(ViewIds.tagSwitch).isChecked = false
        refreshSaveButton()
    }

    /**
     * カバー画像を変更した時に保存を有効にする
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cover search results are handled here and not passed to super; a cancelled result or a
        // missing result_path extra changes nothing.
        if (requestCode == ActivityRequest.COVER_SEARCH.requestCode) {
            if (resultCode == RESULT_OK && data != null) {
                val path = data.getStringExtra("result_path")
                if (path != null) {
                    coverChanged = true
                    coverImagePath = path
                    findViewById<ImageView>(ViewIds.coverIcon).loadImageFromUrl(path)
                    refreshSaveButton()
                }
            }
        } else {
            // Any other request code goes to the pending media picker first, then to the base
            // class.
            if (resultHandler != null) {
                resultHandler!!.onActivityResult(requestCode, resultCode, data)
            }
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * 初期化処理
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_create)
        setUpToolbar(findViewById<Toolbar>(ViewIds.toolbar), iconColorId = R.color.ic_1_on_dark)
        title = ""
        // Edit mode: the group is rebuilt from a JSON string with realmFromJson; without the
        // extra, group stays null and the screen creates a new group.
        if (intent.hasExtra("group")) {
            group = Group().realmFromJson(intent.extras!!.getString("group")!!)
        }

        if (group == null) {
            // Create mode only: posts a MenuConfig event and shows the explanatory alert.
            org.greenrobot.eventbus.EventBus.getDefault().post(MenuConfig())
            SimpleAlertDialog(this,
                    R.string.group_create_alert_title,
                    R.string.group_create_alert_description,
                    R.drawable.img_alert_group_create,
                    R.string.common_got_it).show()
        }

        // Throws if no user is logged in; onResume reloads it.
        user = account.currentUser!!
        // App bar offsets pass through CreateGroupScrollOffsetMapper to
        // CreateGroupTitleAlphaConsumer.
        findViewById<AppBarLayout>(ViewIds.appBarLayout).offsetChanges()
                .map(CreateGroupScrollOffsetMapper(this))
                .subscribe(
                        CreateGroupTitleAlphaConsumer(this),
                        IgnoreNotificationErrorConsumer.INSTANCE)
                .ignoreResult()

        // Categories sorted by rank; the spinner shows their names in this order, which
        // groupCategoryPosition and the edit-mode index lookup both depend on.
        groups = dataStore.findAllSortedBy(GroupCategory::class.java, "rank")
        var spinner: Spinner = findViewById<Spinner>(ViewIds.category_spinner)
        var adapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, groups.map { it.name })
        spinner.setAdapter(adapter)

        if (group != null) {
            findViewById<TextView>(ViewIds.toolbarTitle).text = getString(R.string.group_edit)
            findViewById<TextView>(ViewIds.saveButton).text = getString(R.string.group_edit)
            findViewById<EditText>(ViewIds.topicEditText).setText(group!!.topic)
            findViewById<EditText>(ViewIds.descriptionEditText).setText(group!!.description)
            findViewById<Switch>(ViewIds.privateSwitch).isChecked = group!!.isPrivate
            schoolTagChecked = group!!.schoolType() !== SchoolType.NONE
            genderTagChecked = group!!.gender() !== Gender.NONE
            schoolType = group!!.schoolType()
            gender = group!!.gender()
            // The tag switch is set here, before its checkedChanges subscription below, so this
            // does not reach TagDialogConsumer.
            if (schoolTagChecked || genderTagChecked) {
                findViewById<Switch>(ViewIds.tagSwitch).isChecked = true
                updateTagTitle()
            }

            // If the group's category is not in the list (index -1), the spinner keeps its default
            // first item.
            var index = groups.indexOfFirst { group!!.groupCategoryId == it.id }

            if ( index != -1) {
                findViewById<Spinner>(ViewIds.category_spinner)
                        .setSelection(index)
            }

            findViewById<ImageView>(ViewIds.coverIcon).loadImageFromUrl(group?.coverImage)
        } else {
            findViewById<TextView>(ViewIds.toolbarTitle).text = getString(R.string.group_create)
            findViewById<TextView>(ViewIds.saveButton).text = getString(R.string.group_create)
        }

        findViewById<EditText>(ViewIds.descriptionEditText).textChanges()
                .subscribe(CreateGroupCountConsumer(this), NoOpThrowableConsumer.INSTANCE).ignoreResult()
        // skipInitialValue drops the value emitted on subscribe, so only later toggles reach
        // TagDialogConsumer.
        findViewById<Switch>(ViewIds.tagSwitch).checkedChanges()
                .skipInitialValue()
                .subscribe(TagDialogConsumer(this), NoOpErrorConsumer.INSTANCE).ignoreResult()

        // textChanges, checkedChanges and itemSelections each emit a current value on subscribe,
        // so ReloadConsumer runs once right away and again on any edit, privacy toggle or category
        // change.
        Observable.merge<Any>(
                findViewById<EditText>(ViewIds.topicEditText).textChanges(),
                findViewById<EditText>(ViewIds.descriptionEditText).textChanges(),
                findViewById<Switch>(ViewIds.privateSwitch).checkedChanges(),
                findViewById<Spinner>(ViewIds.category_spinner).itemSelections()
        ).subscribe(ReloadConsumer(this), IgnoreGroupMemberErrorConsumer.INSTANCE).ignoreResult()

        findViewById<TextView>(ViewIds.coverIconSearch).onClick(CoverSearchAction(this))
        findViewById<TextView>(ViewIds.coverIconCamera).onClick(CreateGroupReloadAction(this))
        findViewById<TextView>(ViewIds.saveButton).onClick(CreateGroupSubmitAction(this))
        findViewById<ImageView>(ViewIds.coverIcon).onClick { showCoverDialog() }
    }

    /**
     * パーミッションリクエストの結果
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the media chooser request is handled; other codes are dropped without calling
        // super.
        if (requestCode == ActivityRequest.PERMISSION_MEDIA_CHOOSER.requestCode) {
            PermissionHelper.handlePermissionResult(requestCode, grantResults, this, ResetGroupAction(this))
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on each resume because onGroupTagSelected copies this user's school type and
        // gender.
        user = account.currentUser!!
    }

    internal val topic: String
        get() {
            // Line breaks become spaces so the topic is sent as one line.
            return findViewById<EditText>(ViewIds.topicEditText).text.toString().replace("\n", " ")
        }

    internal val description: String
        get() {
            // Emoji are stripped before line breaks are replaced; topic keeps its emoji.
            return findViewById<EditText>(ViewIds.descriptionEditText).text.toString().removeEmoji().replace("\n", " ")
        }

    private val isPrivateGroup: Boolean
        get() = findViewById<Switch>(ViewIds.privateSwitch).isChecked

    internal fun hasBannedWords(topic: String, description: String): Boolean {

        // The topic is checked first and a hit returns at once; the description is checked only
        // when the topic passes.
        if (topic.isBanWord(dataStore, getString(R.string.group_create_ban_word_topic))) {
            return true
        }
        return if (description.isBanWord(dataStore, getString(R.string.group_create_ban_word_description))) {
            true
        } else false
    }


    /**
     * A stored school type or gender counts only while its tag flag is on; otherwise NONE is used
     * for saving and requests.
     */
    private val selectedSchoolType: SchoolType
        get() = if (schoolTagChecked) schoolType else SchoolType.NONE

    private val selectedGender: Gender
        get() = if (genderTagChecked) gender else Gender.NONE


    /**
     * グループタグ編集バルーンで選択時
     */
    override fun onGroupTagSelected(schoolTagChecked: Boolean, genderTagChecked: Boolean) {
        // The flags come from the dialog but the values always come from the logged-in user, so in
        // edit mode the group's own school type and gender are replaced.
        this.schoolTagChecked = schoolTagChecked
        this.genderTagChecked = genderTagChecked

        this.schoolType = user.schoolType()
        this.gender = user.gender()

        updateTagTitle()
        // With both tags unchecked the switch is turned off again.
        if (!schoolTagChecked && !genderTagChecked) {
            findViewById<Switch>(ViewIds.tagSwitch).isChecked = false
        }
        refreshSaveButton()
    }

    /**
     * タグ設定の表示を更新する
     */
    internal fun updateTagTitle() {

        // Unchecked tags stay empty strings; a checked school tag whose filterNotNone result is
        // null becomes null instead.
        var schoolStr: String? = ""
        if (schoolTagChecked) {
            val type = selectedSchoolType.filterNotNone()
            if (type != null) {
                schoolStr = resources.getString(type.nameStringId)
            } else {
                schoolStr = null
            }
        }

        var sex: String? = ""
        if (genderTagChecked) {
            val sexStrs = resources.getStringArray(R.array.sex)
            // The array is read at the gender value plus one; e.g. value 1 reads index 2, and an
            // index outside the array gives null.
            sex = sexStrs.getOrNull(this.selectedGender.value + 1)
        }
        // The category part is always empty here.
        var categoryStr: String? = ""
        val text = findViewById<TextView>(ViewIds.tagTitleTextView)
        val tag = formatGroupTag(resources, categoryStr, schoolStr, sex)
        // When formatGroupTag returns null, the generic tag-setting label is shown.
        text.text = if (tag != null) tag else getString(R.string.group_tag_setting)
    }

    /**
     * 保存ボタンを有効にするかどうか
     */
    private fun isSaveEnabled(): Boolean {
        // A blank topic, after newline replacement, disables saving in both modes.
        if (topic.isBlank()) return false
        if (group != null) {
            // Raw field text is compared here, not the newline-replaced topic or the
            // emoji-stripped description.
            val titleChanged = findViewById<EditText>(ViewIds.topicEditText).text.toString() != group!!.topic
            val descriptionChanged = findViewById<EditText>(ViewIds.descriptionEditText).text.toString() != group!!.description
            // Any group with a non-empty place counts as changed.
            val locationChanged = !group!!.place.isNullOrEmpty()
            val schoolChanged = group!!.schoolType() !== selectedSchoolType
            val genderChanged = group!!.gender() !== selectedGender
            val privateChanged = group!!.isPrivate != isPrivateGroup
            // Throws if the edited group has no category id.
            val groupChanged = group!!.groupCategoryId!! != groupCategoryPosition

            return titleChanged || descriptionChanged || locationChanged || schoolChanged || genderChanged || privateChanged || groupChanged || coverChanged
        } else {
            // In create mode a non-blank topic is enough.
            return true
        }
    }



    internal fun refreshSaveButton() {
        val saveButton = findViewById<TextView>(ViewIds.saveButton)
        // findViewById gives null when the button is not in the current layout, and then nothing
        // is updated.
        if (saveButton != null) {
            saveButton.isEnabled = isSaveEnabled()
        }
    }

    /**
     * 画像の変更・削除・キャンセルを表示する
     */
    internal fun showCoverDialog() {
        // With a cover shown, offers set or delete through DialogChoiceListener; with no image,
        // goes straight to the media permission request.
        if (findViewById<ImageView>(ViewIds.coverIcon).drawable != null) {
            val builder = androidx.appcompat.app.AlertDialog.Builder(this)
            builder.setNegativeButton(R.string.common_cancel, null)
            builder.setItems(arrayOf(getString(R.string.group_cover_image_setting), getString(R.string.group_cover_image_delete)), DialogChoiceListener(this))
            builder.show()
        } else {
            requestMediaPermission()
        }
    }

    /**
     * 画像の削除を行う
     */
    internal fun clearCover() {
        // Marked as changed with a null path, so updateGroupRequest sends an EmptyRequestBody for
        // the cover.
        coverChanged = true
        coverImagePath = null
        findViewById<ImageView>(ViewIds.coverIcon).resetImage()
        refreshSaveButton()
    }

    /**
     * メディアのパーミッションをリクエストする
     */
    internal fun requestMediaPermission() {
        // The result for this request code comes back through onRequestPermissionsResult.
        PermissionHelper.requestPermission(this, ActivityRequest.PERMISSION_MEDIA_CHOOSER.requestCode, ShowMediaChooserAction(this))
    }

    /**
     * 選択したカバー画像を反映する
     */
    internal fun handleCoverSelection(result: MediaPicker.MediaPickResult) {
        // Only the first picked image is used; an empty pick leaves the cover as it was.
        resultHandler = null
        val path = result.imagePaths.firstOrNull()
        if (path != null) {
            coverChanged = true
            coverImagePath = path
            findViewById<ImageView>(ViewIds.coverIcon).loadImageFromUrl(path)
            refreshSaveButton()
        }
    }

    /**
     * グループ作成リクエスト
     */
    internal fun createGroupRequest(): io.reactivex.Maybe<GetGroupResponse> {

        // A set path is sent as an image/jpeg file body; with no path the cover part is null.
        var body: okhttp3.RequestBody? = null
        val coverImagePath2 = coverImagePath
        if (coverImagePath2 != null) {
            body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/jpeg"), File(coverImagePath2))
        }

        // Work runs on the io scheduler and results arrive on the main thread, so
        // CreateGroupLoadConsumer, placed after observeOn, gets the new group's response on the
        // main thread.
        return apiClient.groups.createGroup(
                topic,
                description,
                isPrivateGroup,
                "",
                selectedSchoolType,
                selectedGender.value,
                groupCategoryPosition, body)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSuccess(CreateGroupLoadConsumer(this))
    }

    /**
     * グループ更新リクエスト
     */
    internal fun updateGroupRequest(): io.reactivex.Maybe<EmptyResponse> {

        var body: okhttp3.RequestBody? = null
        val coverImagePath2 = coverImagePath
        if (coverImagePath2 != null) {
            body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/jpeg"), File(coverImagePath2))
        }

        // Three cases: a new path sends the file, a cleared cover (changed, no path) sends
        // EmptyRequestBody, and an untouched cover sends null; edit mode starts with a null path
        // even when the group has a cover.
        val coverImage: okhttp3.RequestBody? = if (coverChanged && body == null) EmptyRequestBody() else body

        // Needs group to be set, so this is for edit mode only.
        return apiClient.groups.updateGroup(
                group!!.id,
                topic,
                description,
                isPrivateGroup,
                "",
                selectedSchoolType,
                selectedGender.value,
                groupCategoryPosition, coverImage)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())

    }

    companion object
}
