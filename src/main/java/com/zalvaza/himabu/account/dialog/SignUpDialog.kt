/*
 * Sign-up screen: the user enters a nickname, can pick a school, gender and avatar, and must
 * accept the terms before sign-up is enabled. Nickname edits and the accept toggle re-run
 * updateSignUpButton, while gender changes and picked images re-run updateProfileIcon. An avatar
 * is picked by requesting media permission and then running a MediaPicker, whose result comes back
 * through onActivityResult. Submitting rejects banned nicknames, shows a loading dialog, and
 * uploads either the picked image or a rendered default avatar; SignUpSuccessConsumer receives the
 * response.
 */
package com.zalvaza.himabu.account.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jakewharton.rxbinding3.widget.textChanges
import com.zalvaza.himabu.R
import com.zalvaza.himabu.api.response.GetUserResponse
import com.zalvaza.himabu.base.fragment.BaseFragment
import com.zalvaza.himabu.navigation.ActivityRequest
import com.zalvaza.himabu.extension.isBanWord
import com.zalvaza.himabu.util.MediaPicker
import com.zalvaza.himabu.util.PermissionHelper
import com.zalvaza.himabu.util.loadCircleImageFromId
import com.zalvaza.himabu.util.loadUserAvatar
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.getIcon
import kotlinx.android.synthetic.main.dialog_sign_up.*
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * 用户注册弹窗
 */
class SignUpDialog : BaseFragment() {
    /**
     * Internal aliases that expose inherited prefs, progressDialogManager and schoolSystem to
     * other classes in the module.
     */
    internal val router get() = prefs
    internal val dialogLoading get() = progressDialogManager
    internal val educationStore get() = schoolSystem

    /**
     * Local path of the picked avatar. Null means the gender-based default is both shown and
     * uploaded.
     */
    internal var profileImagePath: String? = null
    /**
     * Toggled by imageAccept or set from a DEFAULT-code activity result; sign-up stays disabled
     * while false.
     */
    internal var accepted = false
    /**
     * Kept while a pick runs so onActivityResult can forward results to it; onMediaSelected clears
     * it.
     */
    internal var mediaChooser: MediaPicker? = null
    /**
     * Built lazily by NoSelectionListProvider. getSchoolIndex subtracts one from positions in this
     * list, so the entry at position 1 is sent as 0.
     */
    internal val studentTypeItems: List<String> by lazy(NoSelectionListProvider(this))

    /**
     * 通过工厂创建注册弹窗 [SignUpDialog]
     */
    companion object Factory {
        fun newInstance(): SignUpDialog {
            val args = Bundle()
            val fragment = SignUpDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.dialog_sign_up, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateProfileIcon()

        // RxBinding emits the current text on subscribe and on every edit, so the button state is
        // correct at once; errors are ignored.
        editNickname
                .textChanges()
                .subscribe({ updateSignUpButton() }, { })

        textSchool.onClick {
            AlertDialog.Builder(requireContext())
                    .setItems(studentTypeItems.toTypedArray()) { _, which: Int ->
                        val selectedItem = studentTypeItems[which]
                        textSchool.text = selectedItem
                    }.show()
        }
        // The displayed label is the stored value. The avatar is refreshed because the default
        // avatar depends on gender.
        textGender.onClick {
            AlertDialog.Builder(requireContext())
                    .setItems(R.array.sex) { _, which: Int ->
                        textGender.text = resources.getStringArray(R.array.sex)[which]
                        updateProfileIcon()
                    }.show()
        }
        textTerms.onClick(OpenTermsAction(this))
        // Each tap flips acceptance, then redraws the check icon and re-checks the button.
        imageAccept.onClick {
            accepted = !accepted
            updateAcceptIcon()
            updateSignUpButton()
        }
        imageProfileIcon.onClick { openMediaChooser() }
        textSignUp.onClick { submitSignUp(requireContext()) }

        updateAcceptIcon()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val activity = activity
        // Only media-chooser permission results are handled; PermissionHelper decides from
        // grantResults whether to run openMediaChooser again.
        if (activity != null && requestCode == ActivityRequest.PERMISSION_MEDIA_CHOOSER.requestCode) {
            PermissionHelper.handlePermissionResult(requestCode, grantResults, activity) { openMediaChooser() }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A DEFAULT-code result sets acceptance: RESULT_OK accepts, and any other code clears it
        // even if it was accepted before.
        if (requestCode == ActivityRequest.DEFAULT.requestCode) {
            accepted = resultCode == Activity.RESULT_OK
            updateAcceptIcon()
            updateSignUpButton()
        }

        // 将结果转交给头像选取器
        mediaChooser?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 更新 User 资料头像（界面）
     */
    internal fun updateProfileIcon() {
        // 个人没有自定义头像，根据性别设置合适的头像
        val imagePath = profileImagePath
        // A picked path wins. Otherwise gender index 1 gives the girl avatar, and any other value,
        // including -1 for unselected, gives the boy avatar.
        if (imagePath != null)
            imageProfileIcon.loadUserAvatar(imagePath)
        else {
            val avatarResId = if (getGenderIndex() == 1) R.drawable.img_avatar_girl else R.drawable.img_avatar_boy
            imageProfileIcon.loadCircleImageFromId(avatarResId)
        }
    }

    /**
     * 请求权限后打开头像选取器
     */
    internal fun openMediaChooser() {
        val activity = activity
        if (activity != null) {
            PermissionHelper.requestPermission(activity, ActivityRequest.PERMISSION_MEDIA_CHOOSER.requestCode) {
                mediaChooser = MediaPicker(activity) { onMediaSelected(it) }
                mediaChooser?.pickForCrop(1F, 1F)
            }
        }
    }

    /**
     * 处理选取完成的头像
     */
    internal fun onMediaSelected(result: MediaPicker.MediaPickResult) {
        // The picker is cleared first. An empty result keeps the previous avatar path.
        mediaChooser = null
        val imagePath = result.imagePaths.firstOrNull()
        if (imagePath != null) {
            profileImagePath = imagePath
            updateProfileIcon()
        }
    }

    /**
     * 重新加载登入注册（界面）
     */
    internal fun updateSignUpButton() {
        // Nickname text made only of spaces or newlines trims to empty, so the button stays
        // disabled.
        textSignUp.isEnabled = getNickname().isNotEmpty() && accepted
    }

    /**
     * 重新加载 user term 按钮（界面）
     */
    internal fun updateAcceptIcon() {
        val color = if (accepted) R.color.ic_green else R.color.ic_3
        imageAccept.setImageDrawable(context?.getIcon(R.drawable.ic_check_circle, color))
    }

    /**
     * 获取昵称 [String] ,并修剪去除空白符
     */
    private fun getNickname(): String {
        // Newlines become spaces before trimming, so "a\nb " yields "a b".
        return editNickname.text.toString().replace("\n", " ").trim()
    }

    /**
     * 判断是否尚未选择
     */
    private fun TextView.isUnselected(): Boolean {
        return TextUtils.isEmpty(text) || text.toString() == getString(R.string.common_no_select)
    }

    /**
     * 获取学校条目索引
     */
    private fun getSchoolIndex(): Int {
        // Returns -1 when unselected, otherwise position minus one: position 2 gives 1. A label
        // missing from the list gives indexOf -1, so the result is -2.
        return if (textSchool.isUnselected())
            -1
        else
            studentTypeItems.indexOf(textSchool.text.toString()) - 1
    }

    /**
     * 获取性别索引
     */
    private fun getGenderIndex(): Int {
        // Uses the same mapping against R.array.sex: position 2 gives 1, which selects the girl
        // avatar.
        return if (textGender.isUnselected())
            -1
        else
            resources.getStringArray(R.array.sex).indexOf(textGender.text.toString()) - 1
    }

    /**
     * 检查是否为保留词
     */
    private fun isBannedNickname(alias: String): Boolean {
        // Delegates to the isBanWord extension with dataStore and the nickname ban-word string.
        return alias.isBanWord(dataStore, getString(R.string.profile_create_ban_word_nickname))
    }

    /**
     * 尝试注册 User（登入注册）
     */
    internal fun submitSignUp(context: Context) {
        val nickname = getNickname()

        // A banned nickname stops here, before the loading dialog or any request.
        if (isBannedNickname(nickname)) {
            return
        }

        progressDialogManager.showMessage(R.string.common_loading)

        // The request is tracked with the fragment's disposables. doFinally hides the loading
        // dialog after success, error or disposal.
        addDisposable(createSignUpRequest(context)
                .doFinally { progressDialogManager.dismiss() }
                .subscribe(
                        // 注册成功，进入主页
                        SignUpSuccessConsumer(this, context), {
                    // 注册失败
                    showErrorDialog(it)
                }))
    }

    /**
     * 准备注册请求
     */
    private fun createSignUpRequest(context: Context): Maybe<GetUserResponse> {
        val nickname = getNickname()

        // 准备好要上传的头像
        val imagePath = profileImagePath
        // A picked file is sent as an image/jpeg body; this is null when nothing was picked.
        val profileImage = imagePath?.let { RequestBody.create(MediaType.parse("image/jpeg"), File(it)) }

        val schoolIndex = getSchoolIndex()
        val genderIndex = getGenderIndex()

        // 如果没有选择头像，使用预设头像（根据使用者的性别）
        val overrideProfileImage = profileImage ?: run {
            // Chooses the default avatar by gender the same way updateProfileIcon does, so the
            // upload matches the preview.
            val avatar = if (getGenderIndex() == 1) R.drawable.img_avatar_girl else R.drawable.img_avatar_boy
            val drawable = context.getIcon(avatar)
            // Draws the drawable onto a 500x500 ARGB bitmap and encodes it as JPEG at quality 100
            // to use as the upload body.
            val bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            val byteArray = stream.toByteArray()
            return@run RequestBody.create(MediaType.parse("image/jpeg"), byteArray)
        }

        // 开始发出注册请求给伺服器
        return apiClient
                .users
                .signUp(nickname, null, schoolIndex, -1, null, genderIndex, overrideProfileImage, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
    }
}
