/*
 * Lets the current user edit their profile (nickname, bio, prefecture, school type and grade,
 * gender, icon and cover image) and send the result to the server. The stored User is copied into
 * editable views, fields and image paths, and each edit updates those fields. The Save menu item
 * is enabled only while hasUnsavedChanges finds a difference from that User. Saving runs
 * validateProfileInput, which checks ban words and may show up to two confirmation dialogs before
 * saveProfile makes one updateProfile call and finishes the activity on success. Image picks go
 * through a MediaPicker kept in mediaChooser, and editingUserPhoto decides whether a pick or a
 * deletion targets the icon or the cover.
 */
package com.zalvaza.himabu.profile.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.PopupMenu
import androidx.appcompat.app.AlertDialog
import app.util.text.removeEmoji
import app.device.TimeUtil
import com.jakewharton.rxbinding3.widget.textChanges
import com.zalvaza.himabu.R
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.api.SchoolTypeMapper
import com.zalvaza.himabu.api.custom.EmptyRequestBody
import com.zalvaza.himabu.extension.getColor
import com.zalvaza.himabu.extension.isBanWord
import com.zalvaza.himabu.extension.nameStringId
import com.zalvaza.himabu.model.Gender
import com.zalvaza.himabu.model.SchoolGrade
import com.zalvaza.himabu.model.SchoolType
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.navigation.ActivityRequest
import com.zalvaza.himabu.profile.ProfileEditAlertDialog
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.util.MediaPicker
import com.zalvaza.himabu.util.PermissionHelper
import com.zalvaza.himabu.util.AppUtils
import com.zalvaza.himabu.util.addItem
import com.zalvaza.himabu.util.loadImageFromUrl
import com.zalvaza.himabu.util.loadUserAvatar
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.color
import jp.bralevio.android.utils.view.onClick
import kotlinx.android.synthetic.main.activity_profile_detail.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.koin.android.ext.android.inject
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

class ProfileDetailActivity : BaseActivity() {

    /**
     * Because dataLoaded lives in the companion object, every instance of this activity shares it
     * for the life of the process. Nothing here resets it, so startInitialLoad shows the edit
     * dialog at most once per process, not once per screen opening.
     */
    companion object {

        /** プロフィール編集ダイアログを一度だけ表示するためのフラグ */
        private var dataLoaded = false
    }

    /**
     * Read lazily with !!, so the first access (bindUserData during onCreate) throws if there is
     * no current user. This object stays the saved baseline that hasUnsavedChanges,
     * isSchoolInfoChanged and checkSchoolTypeRequired compare the edited values against.
     */
    internal val user: User by lazy { account.currentUser!! }

    private val schoolTypeMapper: SchoolTypeMapper by inject()

    /**
     * Computed once on first use and offered in full by showSchoolTypeMenu, while
     * isSchoolTypeNewlyMatched queries schoolSystem.getDefaultTypes() again on each call.
     */
    private val matchedSchoolTypes: List<SchoolType> by lazy {
        schoolSystem.getDefaultTypes()
    }

    private val profileEditDialogHolder by lazy { ProfileEditAlertDialog(this) }

    /**
     * Kept from the start of a pick until its result arrives, so onActivityResult can forward to
     * it. applyPickedImage and the permission-result callback set it back to null.
     */
    internal var mediaChooser: MediaPicker? = null

    /**
     * Set to true when the icon (here) or the cover (next line) is picked or cleared, and never
     * reset in this class. saveProfile builds an image body only while the matching flag is true.
     */
    internal var userPhotoChanged = false
    internal var coverPhotoChanged = false
    /**
     * These hold the current, possibly unsaved selections. bindUserData must assign them before
     * anything reads them, or lateinit throws.
     */
    internal lateinit var schoolType: SchoolType
    internal lateinit var schoolGrade: SchoolGrade
    internal lateinit var gender: Gender
    private var saveMenuItem: MenuItem? = null

    /**
     * Shared by showPhotoOptions, requestMediaPermission, applyPickedImage and clearPhoto to
     * decide whether the icon or the cover is being edited. showPhotoOptions must set it before
     * either path starts.
     */
    internal var editingUserPhoto = true

    /**
     * Both paths start as the user's stored icon thumbnail and cover image, or empty when null; a
     * pick stores its local file path. An empty string means no image, which showPhotoOptions and
     * saveProfile both rely on.
     */
    private var profileIconPath = ""
    private var coverImagePath = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_detail)
        setTitle(R.string.profile_title)

        // bindUserData fills the views before bindTextWatchers subscribes, because RxBinding's
        // textChanges emits the current text on subscription, so the bio counter starts from the
        // loaded bio. updateSaveButton does nothing at that point because saveMenuItem is still
        // null.
        bindUserData()
        bindClickListeners()
        bindTextWatchers()

        startInitialLoad()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        // The click runs validateProfileInput, not saveProfile, so ban-word checks and
        // confirmations always come before a save. The call to updateSaveButton that follows sets
        // the item's state now that it finally exists.
        saveMenuItem = menu.addItem(getString(R.string.common_save), MenuItem.SHOW_AS_ACTION_ALWAYS) { validateProfileInput() }
        updateSaveButton()

        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a pick in progress has a chooser; otherwise the result is ignored here.
        mediaChooser?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        // Only the media-chooser request is handled, and the lambda given to
        // handlePermissionResult drops the chooser.
        if (requestCode == ActivityRequest.PERMISSION_MEDIA_CHOOSER.requestCode) {
            PermissionHelper.handlePermissionResult(requestCode, grantResults, this) {
                mediaChooser = null
            }
        }
    }

    /**
     * Back and the Up arrow both go through confirmExit, so both exits check for unsaved edits
     * first.
     */
    override fun onBackPressed() {
        confirmExit()
    }

    override fun onSupportNavigateUp(): Boolean {
        confirmExit()
        return true
    }

    /** ユーザー情報のデータ表示設定 */
    private fun bindUserData() {
        profileIconPath = user.profileIconThumbnail ?: ""
        coverImagePath = user.coverImage ?: ""
        schoolType = user.schoolType()
        schoolGrade = user.schoolGrade()
        gender = user.gender()

        editNickname.setText(user.nickname)
        editBio.setText(user.biography)
        textPrefecture.text = user.prefecture
        textSchoolType.text = getSchoolTypeName(schoolType)
        textGrade.text = getSchoolGradeName(schoolType, schoolGrade)
        textGender.text = getGenderName(gender)

        // The school fields use text_1 when account.needsLoginRefresh() is true, which is the same
        // condition that lets showSchoolTypeMenu and showGradeMenu open. Otherwise they use
        // text_3, and those menus show the update-limit error instead.
        val textColor = if (account.needsLoginRefresh()) R.color.text_1 else R.color.text_3
        val color = color(textColor)
        textSchoolType.setTextColor(color)
        textGrade.setTextColor(color)

        refreshProfileImages()
    }

    /** 画面の初期表示処理 */
    private fun startInitialLoad() {

        if (dataLoaded) {
            return
        }

        dataLoaded = true
        profileEditDialogHolder.showDialog()
    }

    /** プロフィールの画像表示を更新 */
    private fun refreshProfileImages() {
        imageProfileIcon.loadUserAvatar(profileIconPath)
        imageCoverIcon.loadImageFromUrl(coverImagePath)
        updateCoverBackground()
    }

    /** 自己紹介の文字数表示を更新 */
    internal fun updateBioCount() {
        // Uses the raw EditText length, not the removeEmoji-processed text that getBioText returns
        // for saving.
        textBioHeader.text = getString(R.string.profile_self_introduction_with_count, editBio.text.length)
    }

    /** カバー画像の背景色を更新 */
    internal fun updateCoverBackground() {
        // The cover's background colour follows the selected school type, so showSchoolTypeMenu
        // calls this after every type change.
        val bgColor = schoolType.getColor(this)
        imageCoverIcon.setBackgroundColor(bgColor)
    }

    /** プロフィールを保存 */
    internal fun saveProfile() {
        val nickname = getTrimmedNickname()
        val bio = getBioText()
        val prefecture = getPrefectureText()

        // Each image gives one of three values. It is null when untouched, an EmptyRequestBody
        // when the changed flag is set and the path is empty (cleared), and otherwise a JPEG body
        // read from the local file path set by a pick.
        val iconRequestBody: RequestBody? = if (userPhotoChanged) {
            if (profileIconPath.isEmpty()) {
                EmptyRequestBody()
            } else {
                RequestBody.create(MediaType.parse("image/jpeg"), File(profileIconPath))
            }
        } else {
            null
        }
        val coverRequestBody: RequestBody? = if (coverPhotoChanged) {
            if (coverImagePath.isEmpty()) {
                EmptyRequestBody()
            } else {
                RequestBody.create(MediaType.parse("image/jpeg"), File(coverImagePath))
            }
        } else {
            null
        }
        // The request is subscribed on the io scheduler and observed on the main thread.
        // doAfterTerminate hides the progress dialog after both success and error. Success closes
        // the screen; on error showErrorDialog runs and the user stays on the screen with their
        // edits.
        progressDialogManager.showMessage(R.string.common_loading)
        addDisposable(
            apiClient.users.updateProfile(
                nickname,
                bio,
                schoolTypeMapper.mapToId(schoolType),
                schoolGrade.getValue(),
                prefecture,
                gender.value,
                iconRequestBody,
                coverRequestBody,
                null,
                checkSchoolTypeRequired()
            ).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribeOn(
                Schedulers.io()
            ).doAfterTerminate {
                progressDialogManager.dismiss()
            }.subscribe({
                finish()
            }, { error ->
                error.printStackTrace()
                showErrorDialog(error)
            })
        )
    }

    /** 学校タイプの変更に伴う確認が必要か */
    internal fun checkSchoolTypeRequired(): Boolean {
        // All three conditions must hold: the config check is enabled, the user has no birth date,
        // and prefs.idCardCheckRequired is not yet set. Then the stored type, not the edited one,
        // is passed as the old type to isSchoolTypeNewlyMatched.
        if (config.isIdCardCheckEnabled() && (user.birthDate == null) && !prefs.idCardCheckRequired) {
            val userSchool = user.schoolType()
            val newSchoolType = schoolType
            return isSchoolTypeNewlyMatched(userSchool, newSchoolType)
        } else {
            return false
        }
    }

    /** BANワードの確認と各種確認ダイアログを経てプロフィールを保存 */
    internal fun validateProfileInput() {
        // The nickname is checked before the bio. Any hit ends this method without saving and
        // without showing any dialog from here.
        if (hasBannedWord(getTrimmedNickname(), getBioText())) {
            return
        }
        // No scheduler is applied, so the chain and its dialogs run on the calling thread, which
        // is the UI thread when started from the menu or confirmExit. Each step passes a Boolean.
        // The school dialog appears only when isSchoolInfoChanged is true. The bio dialog appears
        // only if the value is still true and hasInvalidBio is true. Cancel, back and outside
        // touches all yield false.
        addDisposable(
            Single.fromCallable { isSchoolInfoChanged() }
                .flatMap { schoolInfoChanged ->
                    if (!schoolInfoChanged) {
                        Single.just(true)
                    } else {
                        Single.create<Boolean> { emitter ->
                            AlertDialog.Builder(this)
                                .setMessage(R.string.common_school_info_changed_message_simple)
                                .setNegativeButton(R.string.common_cancel) { _, _ ->
                                    emitter.onSuccess(false)
                                }.setPositiveButton(R.string.common_understand) { _, _ ->
                                    emitter.onSuccess(true)
                                }.setOnCancelListener {
                                    emitter.onSuccess(false)
                                }.show()
                        }
                    }
                }.flatMap { accepted ->
                    if (accepted && hasInvalidBio()) {
                        Single.create<Boolean> { emitter ->
                            AlertDialog.Builder(this)
                                .setMessage(R.string.profile_bio_warning_invalid_words)
                                .setNegativeButton(R.string.common_cancel) { _, _ ->
                                    emitter.onSuccess(false)
                                }.setPositiveButton(R.string.common_save) { _, _ ->
                                    emitter.onSuccess(true)
                                }.setOnCancelListener {
                                    emitter.onSuccess(false)
                                }.show()
                        }
                    } else {
                        Single.just(accepted)
                    }
                }.flatMap { accepted ->
                    if (accepted) {
                        Single.just(true)
                    } else {
                        // Turning a refusal into an error lets the empty error handler end the
                        // chain silently. saveProfile therefore runs only when every dialog that
                        // was shown was confirmed.
                        Single.error(CancellationException())
                    }
                }.subscribe({
                    saveProfile()
                }, { })
        )
    }

    /** テキスト変更の監視のバインドを行う */
    private fun bindTextWatchers() {

        val schoolTypeObservable = textSchoolType.textChanges()
        val grade = textGrade.textChanges()
        val genderObservable = textGender.textChanges()
        val prefectureObservable = textPrefecture.textChanges()

        val nicknameObservable = editNickname.textChanges()
        val bioObservable = editBio.textChanges()

        // 学校情報・性別・都道府県の変更検出
        addDisposable(
            Observable.merge(schoolTypeObservable, grade, genderObservable, prefectureObservable)
                .subscribe({ updateSaveButton() }, { })
        )

        // ニックネームと自己紹介の変更は別に検出
        addDisposable(
            Observable.merge(nicknameObservable, bioObservable)
                .subscribe({
                    updateSaveButton()
                    updateBioCount()
                }, { })
        )
    }

    /** クリックリスナーのbindを行う */
    private fun bindClickListeners() {
        // ユーザーのプロフィール画像を選択
        buttonProfileIconSelect.onClick { showPhotoOptions(true) }
        // プロフィールカバー画像を選択
        buttonCoverIconSelect.onClick { showPhotoOptions(false) }
        // 都道府県を選択
        textPrefecture.onClick { showPrefectureDialog() }
        // 選択できる学校タイプを出す
        textSchoolType.onClick { showSchoolTypeMenu() }
        // 学年を選択する
        textGrade.onClick { showGradeMenu() }
        // 性別を選択する
        textGender.onClick { showGenderMenu() }
    }

    /** 保存ボタンの状態更新を行う */
    internal fun updateSaveButton() {
        saveMenuItem?.apply {
            isEnabled = hasUnsavedChanges()
        }
    }

    /** 保存前のニックネームの文字列を整形して取得 */
    private fun getTrimmedNickname(): String {
        // Newlines become spaces before trimming, so "  Ab\nc " becomes "Ab c". This form is what
        // gets compared, checked for ban words and saved.
        return editNickname.text.toString().replace("\n", " ").trim()
    }

    /** 保存前の自己紹介の文字列を整形して取得 */
    private fun getBioText(): String {
        // The text after removeEmoji is what gets compared, validated and saved.
        return editBio.text.toString().removeEmoji()
    }

    /** 自己紹介に不正な文字列(@,URL)が含まれているか */
    internal fun hasInvalidBio(): Boolean {
        val bio = getBioText()
        // Example: "see me @ school" is flagged by contains("@") alone. Text with no @ is still
        // flagged whenever AppUtils.extractUrls returns any match.
        return bio.contains("@") || AppUtils.extractUrls(bio).isNotEmpty()
    }

    /** 現在選択されている都道府県から空文字を除いた文字列を取得 */
    private fun getPrefectureText(): String {
        val result = textPrefecture.text.toString()
        return when {
            // Both an empty label and the localized no-selection label mean no prefecture, so
            // either one is compared and saved as an empty string.
            result.isEmpty() || result == getString(R.string.common_no_select) -> ""
            else -> result
        }
    }

    /** 現在選択されている学年を初期化する */
    internal fun resetGrade() {
        // The label is blanked rather than set to the no-selection text that getSchoolGradeName
        // would show.
        textGrade.text = ""
        schoolGrade = SchoolGrade.NONE
    }

    /** 保存を行っていない情報が存在するか判定 */
    private fun hasUnsavedChanges(): Boolean {
        // An empty trimmed nickname counts as no unsaved change. That keeps Save disabled and lets
        // confirmExit close without asking, even when other fields differ.
        if (getTrimmedNickname().isEmpty()) {
            return false
        }
        // A null stored nickname, bio or prefecture compares as an empty string, so an empty field
        // over a null value is not a change. Any image pick or deletion counts even if it restores
        // the same picture.
        return (getTrimmedNickname() != user.nickname.orEmpty()) || (getBioText() != user.biography.orEmpty())
                || (getPrefectureText() != user.prefecture.orEmpty())
                || gender !== user.gender() || isSchoolInfoChanged() || (userPhotoChanged || coverPhotoChanged)
    }

    /** 学校情報が変更されているか */
    internal fun isSchoolInfoChanged(): Boolean {
        return schoolType !== user.schoolType() || schoolGrade !== user.schoolGrade()
    }

    /** 変更前の学校タイプが対象外で、変更後の学校タイプが対象となるか */
    private fun isSchoolTypeNewlyMatched(oldType: SchoolType, newType: SchoolType): Boolean {
        val types = schoolSystem.getDefaultTypes()
        // Example: an old type outside the default list and a new type inside it gives true. If
        // both are inside, or the new one is outside, the result is false.
        return !types.contains(oldType) && types.contains(newType)
    }

    /** BANワードを含んでいるか */
    private fun hasBannedWord(nickname: String, bio: String): Boolean {
        if (nickname.isBanWord(dataStore, getString(R.string.profile_create_ban_word_nickname))) {
            return true
        }
        return bio.isBanWord(dataStore, getString(R.string.profile_create_ban_word_bio))
    }

    /** 未保存の変更があれば破棄確認ダイアログを表示し、なければ画面を閉じる */
    private fun confirmExit() {
        // Choosing save goes through validateProfileInput, so the screen closes only if that save
        // succeeds. Dismissing the dialog leaves the user on the screen.
        if (hasUnsavedChanges()) {
            val builder = AlertDialog.Builder(this)
                    .setTitle(R.string.common_info_changed_title)                    // 変更が行われました
                    .setPositiveButton(
                            R.string.common_info_changed_save
                    ) { _, _ ->          // 保存して戻る
                        validateProfileInput()
                    }.setNegativeButton(
                            R.string.common_info_changed_cancel
                    ) { _, _ ->          // 変更を破棄して戻る
                        finish()
                    }

            builder.show()
        } else {
            finish()
        }
    }

    /** 写真が選択された際に実行される処理 */
    internal fun applyPickedImage(mediaResult: MediaPicker.MediaPickResult) {
        // The chooser is released first because the pick is over. Only the first returned path is
        // used, and an empty result changes nothing.
        mediaChooser = null
        val path: String? = mediaResult.imagePaths.firstOrNull()
        path?.let {
            if (editingUserPhoto) {
                userPhotoChanged = true
                profileIconPath = it
            } else {
                coverPhotoChanged = true
                coverImagePath = it
            }
            refreshProfileImages()
            updateSaveButton()
        }
    }

    /** 画像の設定・削除の選択肢を表示し、画像が未設定なら直接画像選択へ進む */
    internal fun showPhotoOptions(isUserPhoto: Boolean) {
        editingUserPhoto = isUserPhoto
        // With no current image there is nothing to delete, so the option list is skipped and the
        // picker opens directly.
        if (if (isUserPhoto) profileIconPath.isEmpty() else coverImagePath.isEmpty()) {
            requestMediaPermission()
            return
        }

        val optionIds = if (isUserPhoto) {
            listOf(R.string.profile_user_photo_setting, R.string.profile_user_photo_delete)
        } else {
            listOf(R.string.profile_cover_photo_setting, R.string.profile_cover_photo_delete)
        }
        val items = optionIds.map { getString(it) }.toTypedArray()

        AlertDialog.Builder(this).apply {
            setNegativeButton(R.string.common_cancel, null)
            setItems(items) { _, which ->
                when (which) {
                    0 -> requestMediaPermission()
                    1 -> clearPhoto()
                }
            }
            show()
        }
    }

    /** 画像選択の権限を確認し、画像選択を開始する */
    internal fun requestMediaPermission() {
        PermissionHelper.requestPermission(this, ActivityRequest.PERMISSION_MEDIA_CHOOSER.requestCode) {
            // The icon is cropped 1:1, the cover 2:1.
            mediaChooser = MediaPicker(this) { result -> applyPickedImage(result) }
                .also { if (editingUserPhoto) it.pickForCrop(1f, 1f) else it.pickForCrop(2f, 1f) }
        }
    }

    /** 編集中の画像を削除する */
    internal fun clearPhoto() {
        // Clearing sets the changed flag with an empty path, and saveProfile sends that as an
        // EmptyRequestBody.
        if (editingUserPhoto) {
            userPhotoChanged = true
            profileIconPath = ""
        } else {
            coverPhotoChanged = true
            coverImagePath = ""
        }
        refreshProfileImages()
        updateSaveButton()
    }

    internal fun showSchoolTypeMenu() {
        // The type can only be edited while account.needsLoginRefresh() is true; otherwise the
        // remaining wait is shown.
        if (account.needsLoginRefresh()) {
            val popupMenu = PopupMenu(this, textSchoolType)

            for (category in matchedSchoolTypes) {
                val name = getSchoolTypeName(category)
                popupMenu.menu.addItem(name) {
                    // Picking the current type does nothing. A new type recolours the cover and
                    // resets the grade, because showGradeMenu lists grades per school type.
                    if (schoolType != category) {
                        schoolType = category

                        textSchoolType.text = name
                        updateCoverBackground()
                        updateSaveButton()
                        resetGrade()
                    }
                }
            }
            popupMenu.show()
        } else {
            showUpdateLimitError()
        }
    }

    private fun showUpdateLimitError() {
        val diff = TimeUtil.nowMillis() - prefs.lastSchoolInfoUpDateTime
        // The remaining wait is SessionManager.graceMillis minus the time since
        // prefs.lastSchoolInfoUpDateTime, truncated to whole hours by toHours. Example: 72 h of
        // grace with 10.5 h elapsed leaves 61.5 h, shown as 61. Less than one hour left shows 0.
        val diffHours: Long = TimeUnit.MILLISECONDS.toHours(SessionManager.graceMillis - diff)
        val message = getString(R.string.error_update_school_info, diffHours)
        val dialog = AlertDialog.Builder(this).apply {
            setMessage(message)
            setPositiveButton(R.string.common_got_it, null)
        }
        dialog.show()
    }

    internal fun showGradeMenu() {
        if (account.needsLoginRefresh()) {
            // Grades depend on the type, so an unset type stops here with a prompt to choose a
            // school first.
            if (schoolType == SchoolType.NONE) {
                AlertDialog.Builder(this).setTitle(R.string.common_select_school_first)
                        .setNegativeButton(R.string.common_ok, null).show()
                return
            }

            val source = schoolSystem
            val popupMenu = PopupMenu(this, textGrade)

            // NONE is always offered first so the grade can be cleared; the other grades come from
            // schoolSystem for the current type.
            for (category in listOf(SchoolGrade.NONE) + source.getGradesForType(schoolType)) {
                val name = getSchoolGradeName(schoolType, category)

                popupMenu.menu.addItem(name) {
                    if (schoolGrade !== category) {
                        schoolGrade = category

                        textGrade.text = name
                        updateSaveButton()
                    }
                }
            }

            popupMenu.show()
        } else {
            showUpdateLimitError()
        }
    }

    internal fun showPrefectureDialog() {
        // Index 0 is the no-selection entry, so an index n > 0 maps to prefectureSource.regions[n
        // - 1]. Choosing index 0 stores an empty label, which getPrefectureText treats as no
        // prefecture.
        val items = arrayOf(getString(R.string.common_no_select)) + prefectureSource.regions

        AlertDialog.Builder(this).setItems(items) { _, index ->
            if (index > 0) {
                textPrefecture.text = items[index].orEmpty()
            } else {
                textPrefecture.text = ""
            }

            updateSaveButton()
        }.show()
    }

    internal fun showGenderMenu() {
        val popupMenu = PopupMenu(this, textGender)

        // Every Gender value, NONE included, becomes a menu item.
        for (category in Gender.values()) {
            val name = getGenderName(category)
            popupMenu.menu.addItem(name) {
                if (gender != category) {
                    gender = category

                    textGender.text = name

                    updateSaveButton()
                }
            }
        }

        popupMenu.show()
    }

    private fun getSchoolTypeName(schoolType: SchoolType): String {
        return when (schoolType) {
            SchoolType.NONE -> getString(R.string.common_no_select)
            else -> schoolType.nameStringId.let(resources::getString)
        }
    }

    /**
     * A null label from schoolSystem becomes an empty string.
     */
    private fun getSchoolGradeName(schoolType: SchoolType, grade: SchoolGrade): String {
        return when (grade) {
            SchoolGrade.NONE -> getString(R.string.common_no_select)
            else -> schoolSystem.getGradeLabel(resources, schoolType, grade).orEmpty()
        }
    }

    private fun getGenderName(gender: Gender): String {
        // Other genders read R.array.sex at gender.value + 1, so a value of 0 reads element 1. An
        // index outside the array gives an empty string.
        return when (gender) {
            Gender.NONE -> getString(R.string.common_no_select)
            else -> resources.getStringArray(R.array.sex).getOrNull(gender.value + 1).orEmpty()
        }
    }
}
