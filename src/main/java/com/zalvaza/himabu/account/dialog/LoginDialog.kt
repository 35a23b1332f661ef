/*
 * Shows the login choices, switching visible sections by loginMode and offering accounts that can
 * be restored. create stores the users as JSON in the arguments, onCreate parses them into
 * restoreUsers, and onViewCreated fills the restore area, styles the buttons, applies
 * refreshLoginViews and attaches click handlers defined in separate classes. The send button's
 * enabled state comes from combineLatest over the text changes of whichever of editMail and
 * editPass were visible at view creation. Mail login and saved-account login each show a loading
 * message, run the request on the io scheduler, deliver results on the main thread and register
 * the subscription with addDisposable.
 */
package com.zalvaza.himabu.account.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.jakewharton.rxbinding2.widget.RxTextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.linesdk.BaseLoginActivity
import com.zalvaza.himabu.base.fragment.BaseFragment
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.util.AppUtils
import com.zalvaza.himabu.util.loadUserAvatar
import app.ui.shape.SelectorDrawable
import app.util.text.isValidEmail
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.ItemAdapter
import jp.bralevio.android.utils.view.dpToPx
import jp.bralevio.android.utils.view.getIcon
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.onThrottledClick
import jp.bralevio.android.utils.view.setLeftIcon
import kotlinx.android.synthetic.main.dialog_login.*

class LoginDialog : BaseFragment() {
    // Internal aliases that let the helper action and consumer classes reach the base fragment's
    // progressDialogManager, prefs and navigator under these names.
    internal val loadingIndicator get() = progressDialogManager
    internal val viewModel get() = prefs
    internal val navigation get() = navigator

    // Stays empty unless the "users" argument is set; its size picks the restore layout in
    // onViewCreated and decides whether groupRestoreLogin appears.
    internal var restoreUsers: List<User> = emptyList()
    // refreshLoginViews reads this to choose the visible sections, so a change shows on screen
    // only after that method runs again.
    internal var loginMode = LoginMode.MENU

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle or "users" key leaves restoreUsers empty; otherwise the JSON
        // is parsed by AppUtils.fromJsonWithRealm as an Array<User> and turned into a list.
        arguments?.getString("users")?.let {
            restoreUsers = AppUtils.fromJsonWithRealm(it, Array<User>::class.java).toList()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog window is a LoginBackDialog built from this fragment, its context and the
        // fragment's theme.
        return LoginBackDialog(this, requireContext(), theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The base onCreateView result is ignored; the inflated dialog_login view is what gets
        // returned.
        return inflater.inflate(R.layout.dialog_login, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // One user shows its nickname and avatar; several show a generic label, the
        // img_avatar_alpaca image and a 3-column vertical staggered grid of all of them; with
        // none, neither branch runs and refreshLoginViews hides the restore group.
        when {
            restoreUsers.size == 1 -> {
                val user = restoreUsers.first()
                this.textRestoreUserNickname.text = user.nickname
                imageRestoreUserIcon.loadUserAvatar(user)
            }
            restoreUsers.size > 1 -> {
                this.textRestoreUserNickname.text = getString(R.string.account_login_to_old_users)
                this.imageRestoreUserIcon.setImageResource(R.drawable.img_avatar_alpaca)
                val staggeredGridLayoutManager = StaggeredGridLayoutManager(3, RecyclerView.VERTICAL)
                this.recyclerRestoreUser.layoutManager = staggeredGridLayoutManager
                this.recyclerRestoreUser.adapter = ItemAdapter(AuthApiProvider(this)).apply {
                    items = restoreUsers
                }
            }
        }

        // The restore button gets a selector with a 1dp stroke and a divider-colored pressed
        // state; the other three buttons get single-color selectors.
        this.buttonRestoreLogin.background = SelectorDrawable(this.resources,
                baseRes = R.color.surface,
                pressedRes = R.color.divider,
                strokeWidthDp = 1f
        )

        this.buttonMail.background = SelectorDrawable(this.resources,
                baseRes = R.color.button_bg_translucent)
        this.buttonTwitterLogin.background = SelectorDrawable(this.resources,
                baseRes = R.color.blue_twitter)
        this.buttonLineLogin.background = SelectorDrawable(this.resources,
                baseRes = R.color.green_line)

        this.textMailLogin.setLeftIcon(R.drawable.ic_mail, R.color.ic_1_on_dark)
        this.textTwitterLogin.setLeftIcon(R.drawable.ic_twitter, R.color.ic_1_on_dark)
        this.textLineLogin.setLeftIcon(R.drawable.ic_line, R.color.ic_1_on_dark)

        this.buttonPasswordToggle.setImageDrawable(requireContext().getIcon(R.drawable.ic_eye,
                R.color.ic_2, R.color.ic_blue))

        // Applies the visibility for the starting MENU mode before any listener is attached.
        refreshLoginViews()

        // enable send button
        this.addDisposable(Observable.combineLatest(
                listOf(editMail, editPass)
                        .filter { it.visibility == View.VISIBLE }
                        .map { RxTextView.textChanges(it) },
                AllLongEnoughPredicate)
                .subscribe(MailButtonEnabledConsumer(this), IgnoreErrorConsumer))

        // The password toggle and forgot-password view use plain onClick, the other five buttons
        // use onThrottledClick; every handler receives this fragment.
        this.buttonPasswordToggle.onClick(ReloadDialogAction(this))
        this.viewForgotPassword.onClick(SwitchStepAction(this))

        this.buttonMail.onThrottledClick(EmailInputModeAction(this))
        this.buttonRestoreLogin.onThrottledClick(RestoreUserAction(this))
        this.buttonMailLogin.onThrottledClick(RetryLoginAction(this))
        this.buttonTwitterLogin.onThrottledClick(ShowMailInputAction(this))
        this.buttonLineLogin.onThrottledClick(OpenRegisterAction(this))
    }

    // Logs in as one restorable account by its id after showing the loading message;
    // LoginTaskRunnable runs through doFinally after success, error or disposal.
    internal fun loginAsUser(user: User) {
        progressDialogManager.showMessage(R.string.common_loading)
        this.addDisposable(
                apiClient.users.loginWithUuid(user.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(LoginTaskRunnable(this))
                        .subscribe(LoginSuccessConsumer2(this), LoginErrorConsumer2(this))
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    internal fun notifyHostClosed() {
        (this.activity as? BaseLoginActivity)?.loginWithLine()
    }

    internal fun notifyHostAccountRestore() {
        (this.activity as? BaseLoginActivity)?.loginWithTwitter()
    }

    // An address failing isValidEmail gets an alert with an OK button and no request is sent; the
    // password is not checked here, and both field texts go to loginWithEmail.
    internal fun submitMailLogin() {
        if (!isValidEmail(editMail.text)) {
            AlertDialog.Builder(requireContext())
                    .setMessage(R.string.account_mail_wrong)
                    .setPositiveButton(R.string.common_ok, null)
                    .show()
            return
        }
        progressDialogManager.showMessage(R.string.common_loading)
        // Placing observeOn before subscribeOn still works, since subscribeOn sets where the
        // request starts wherever it sits, while observeOn makes the consumers run on the main
        // thread.
        addDisposable(apiClient.users.loginWithEmail(editMail.text.toString(), editPass.text.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(LoginDismissAction(this))
                .subscribe(LoginSuccessConsumer(this), LoginErrorConsumer(this)))
    }

    // isActivated marks the password as shown: when set, the text is masked again, otherwise it
    // becomes plain text, and then the flag flips. A view starts with isActivated false, so the
    // first tap reveals the password.
    internal fun togglePasswordVisibility() {
        editPass.inputType = if (buttonPasswordToggle.isActivated) {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else {
            InputType.TYPE_CLASS_TEXT
        }
        // Puts the cursor back at the end of the text after the input type change.
        editPass.setSelection(editPass.text.length)
        buttonPasswordToggle.isActivated = !buttonPasswordToggle.isActivated
    }

    // MENU shows buttonMail, buttonTwitterLogin and buttonLineLogin plus the restore group when
    // restoreUsers is non-empty; EMAIL_INPUT shows only layoutMailLogin; RESTORE_USER shows only
    // the user grid. Anything outside the current mode is GONE and takes no space.
    internal fun refreshLoginViews() {
        // メールログイン画面
        layoutMailLogin.visibility = if (loginMode == LoginMode.EMAIL_INPUT) View.VISIBLE else View.GONE
        // メールログインボタン
        buttonMail.visibility = if (loginMode == LoginMode.MENU) View.VISIBLE else View.GONE
        // Twitterログインボタン
        buttonTwitterLogin.visibility = if (loginMode == LoginMode.MENU) View.VISIBLE else View.GONE
        // LINEログインボタン
        buttonLineLogin.visibility = if (loginMode == LoginMode.MENU) View.VISIBLE else View.GONE
        // RestoreUser
        recyclerRestoreUser.visibility = if (loginMode == LoginMode.RESTORE_USER) View.VISIBLE else View.GONE
        // 復元できるユーザーがいる場合のみメニューに表示する
        groupRestoreLogin.visibility = if (loginMode == LoginMode.MENU && restoreUsers.isNotEmpty()) View.VISIBLE else View.GONE

        // レイアウトの調整
        val margin = dpToPx(if (loginMode == LoginMode.RESTORE_USER) 0f else 30f)
        // Top and bottom padding stay 30dp in every mode, while left and right drop to 0 only in
        // RESTORE_USER.
        val margin2 = dpToPx(30f)
        this.layoutContent.setPadding(margin, margin2, margin, margin2)
    }


    companion object {
        /**
         * Hands the users to onCreate as JSON under the "users" argument, so the list travels in
         * the fragment's arguments bundle.
         */
        fun create(users: List<User>): LoginDialog {
            val args = Bundle().apply { putString("users", users.toJson()) }
            return LoginDialog().apply { arguments = args }
        }
    }

    // Each value matches one visibility set in refreshLoginViews, and the dialog starts in MENU.
    enum class LoginMode {
        MENU,
        EMAIL_INPUT,
        RESTORE_USER,
    }

}
