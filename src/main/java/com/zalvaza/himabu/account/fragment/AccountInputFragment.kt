/*
 * Shows one account form in several modes (sign in, account setup, ID change, e-mail change,
 * password change, password reset), picking which inputs are visible from the mode number in the
 * fragment arguments. The host activity must implement Callbacks, which hears whether every
 * visible field is filled in and when a request succeeds. The host is expected to call save(),
 * which checks the e-mail, shows a loading message and sends the request for the current mode. The
 * password eye buttons are wired to separate action classes that reach back into the fragment
 * through the internal companion helpers.
 */
package com.zalvaza.himabu.account.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.ui.shape.ScaledDrawable
import app.util.ignoreResult
import app.util.text.isValidEmail
import com.jakewharton.rxbinding3.widget.textChanges
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds.confirmPasswordEditText
import com.zalvaza.himabu.ViewIds.confirmPasswordLayout
import com.zalvaza.himabu.ViewIds.confirmPasswordToggleButton
import com.zalvaza.himabu.ViewIds.forgotButton
import com.zalvaza.himabu.ViewIds.header
import com.zalvaza.himabu.ViewIds.headerTextView
import com.zalvaza.himabu.ViewIds.idEditText
import com.zalvaza.himabu.ViewIds.mailEditText
import com.zalvaza.himabu.ViewIds.newPasswordEditText
import com.zalvaza.himabu.ViewIds.newPasswordLayout
import com.zalvaza.himabu.ViewIds.newPasswordToggleButton
import com.zalvaza.himabu.ViewIds.passwordEditText
import com.zalvaza.himabu.ViewIds.passwordLayout
import com.zalvaza.himabu.ViewIds.passwordToggleButton
import com.zalvaza.himabu.base.fragment.BaseFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.dpToPx
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.getIcon

class AccountInputFragment : BaseFragment() {

  class Placeholder

  /**
   * Set in onAttach; every use goes through ?. so an event with no host is dropped instead of
   * crashing.
   */
  private var callbacks: Callbacks? = null

  override fun onAttach(context: Context) {
    super.onAttach(context)

    // Attaching to any host that does not implement Callbacks fails at once, so the rest of the
    // fragment can rely on the host listening.
    if (context is Callbacks) {
      callbacks = context
    } else {
      throw IllegalStateException("Activity must implement fragment's callbacks.")
    }
  }

  // Selects the form: 0 sign in, 1 account setup, 2 ID change, 3 e-mail change, 4 password change, 5 password reset.
  private var mode = 0

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    arguments?.let {
      // Bundle.getInt returns 0 for a missing key, so an instance without a "mode" argument, or
      // with no arguments, shows the sign-in form.
      mode = it.getInt("mode")
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.fragment_input, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    requireView().findViewById<EditText>(mailEditText).setStartDrawable(R.drawable.ic_mail)
    requireView().findViewById<EditText>(idEditText).setStartDrawable(R.drawable.ic_id_card)
    requireView().findViewById<EditText>(passwordEditText).setStartDrawable(R.drawable.ic_lock)
    requireView().findViewById<EditText>(newPasswordEditText).setStartDrawable(R.drawable.ic_lock)
    requireView().findViewById<EditText>(confirmPasswordEditText).setStartDrawable(R.drawable.ic_lock)

    // Example of the rules below: mode 5 leaves only the e-mail field, mode 2 only the ID field,
    // and mode 4 shows the header, forgot link, current, new and confirm passwords but hides the
    // e-mail.
    requireView().findViewById<RelativeLayout>(newPasswordLayout).visibility = if (mode == 4) View.VISIBLE else View.GONE
    requireView().findViewById<EditText>(newPasswordEditText).visibility = if (mode == 4) View.VISIBLE else View.GONE
    requireView().findViewById<RelativeLayout>(confirmPasswordLayout).visibility = if (mode == 4) View.VISIBLE else View.GONE
    requireView().findViewById<EditText>(confirmPasswordEditText).visibility = if (mode == 4) View.VISIBLE else View.GONE

    requireView().findViewById<EditText>(idEditText).visibility = if (mode == 1 || mode == 2) View.VISIBLE else View.GONE

    requireView().findViewById<LinearLayout>(header).visibility = if (mode == 3 || mode == 4) View.VISIBLE else View.GONE
    requireView().findViewById<TextView>(forgotButton).visibility = if (mode == 3 || mode == 4) View.VISIBLE else View.GONE
    requireView().findViewById<EditText>(mailEditText).visibility = if (mode != 2 && mode != 4) View.VISIBLE else View.GONE
    requireView().findViewById<RelativeLayout>(passwordLayout).visibility = if (mode != 2 && mode != 5) View.VISIBLE else View.GONE

    requireView().findViewById<EditText>(passwordEditText).visibility = if (mode != 2 && mode != 5) View.VISIBLE else View.GONE

    // All three eye buttons get the same two-colour icon; togglePasswordVisibility flips their
    // activated flag.
    listOf(
      requireView().findViewById<ImageView>(passwordToggleButton),
      requireView().findViewById<ImageView>(newPasswordToggleButton),
      requireView().findViewById<ImageView>(confirmPasswordToggleButton)
    ).forEach {
      it.setImageDrawable(requireContext().getIcon(R.drawable.ic_eye, R.color.ic_2, R.color.ic_blue))
    }

    // The application label is used as the prefix of the ID field hint.
    val appName = activity?.let { getString(it.applicationInfo.labelRes) }

    requireView().findViewById<EditText>(idEditText).hint = appName + "ID"

    // currentUser may be null, as before signing in; the ID field and header then stay empty, and
    // in mode 5 the e-mail is only prefilled when a user exists.
    val user = account.currentUser
    requireView().findViewById<EditText>(idEditText).setText(user?.username)
    requireView().findViewById<TextView>(headerTextView).text = user?.email
    if (user != null && mode == 5) {
      requireView().findViewById<EditText>(mailEditText).setText(user.email)
    }
    if (mode == 3) {
      requireView().findViewById<EditText>(mailEditText).hint = getString(R.string.account_mail_new)
    }

    requireView().findViewById<ImageView>(passwordToggleButton)
      .onClick(PasswordToggleAction(this))

    requireView().findViewById<ImageView>(newPasswordToggleButton)
      .onClick(NewPasswordToggleAction(this))

    requireView().findViewById<ImageView>(confirmPasswordToggleButton)
      .onClick(ConfirmPasswordToggleAction(this))

    // This must run after the visibility settings above, because only the fields visible at that
    // point take part in the filled-in check.
    val textViews = listOf(
      requireView().findViewById<EditText>(idEditText),
      requireView().findViewById<EditText>(mailEditText),
      requireView().findViewById<EditText>(passwordEditText),
      requireView().findViewById<EditText>(newPasswordEditText),
      requireView().findViewById<EditText>(confirmPasswordEditText)
    ).filter { it.visibility == View.VISIBLE }
    // RxBinding's textChanges emits the current text on subscription, so combineLatest reports a
    // state straight away. For example, in mode 0 with an empty password the host first gets
    // false, and true once both fields hold text.
    Observable.combineLatest(textViews.map { view -> view.textChanges() }) {
      it.all { value -> value.toString().isNotEmpty() }
    }
      .subscribe({
        // Errors from the text stream are ignored by the empty handler.
        callbacks?.onStateChanged(it)
      }, {})
      .ignoreResult()

    // The forgot link opens a mode-5 instance over the whole content area and adds it to the back
    // stack, so Back returns to this form.
    requireView().findViewById<TextView>(forgotButton)
      .onClick {
        fragmentManager?.beginTransaction()
          ?.replace(android.R.id.content, newInstance(5))
          ?.addToBackStack(null)
          ?.commit()
      }
  }

  /**
   * Reads the visible fields and starts the request for the current mode. Every request branch
   * dismisses the loading message in doFinally; branches that send nothing dismiss it themselves.
   */
  fun save() {
    // The e-mail format is only checked when the field is visible (modes 0, 1, 3 and 5); an
    // invalid address stops here before any loading message is shown.
    if (requireView().findViewById<EditText>(mailEditText).visibility == View.VISIBLE) {
      if (!isValidEmail(requireView().findViewById<EditText>(mailEditText).text)) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(R.string.account_mail_wrong)
        builder.setPositiveButton(R.string.common_got_it, null)
        builder.show()
        return
      }
    }
    progressDialogManager.showMessage(R.string.common_loading)
    val user = account.currentUser
    when (mode) {
      0 -> addDisposable(
        apiClient.users.loginWithEmail(
          requireView().findViewById<EditText>(mailEditText).text.toString(),
          requireView().findViewById<EditText>(passwordEditText).text.toString()
        )
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(Schedulers.io())
          .doFinally { progressDialogManager.dismiss() }
          .subscribe({ callbacks?.onAccountDone() }, { showErrorDialog(it) })
      )
      // Needs a signed-in user; currentUser is dereferenced with !!.
      1 -> {
        val password = requireView().findViewById<EditText>(passwordEditText).text.toString()
        // The current password is only sent when the account already has an e-mail address.
        val currentPassword = if (user!!.email.isNullOrEmpty()) null else password
        addDisposable(
          apiClient.users.saveAccountWithEmail(
            requireView().findViewById<EditText>(mailEditText).text.toString(),
            requireView().findViewById<EditText>(idEditText).text.toString(),
            password,
            currentPassword
          )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { progressDialogManager.dismiss() }
            .subscribe({ callbacks?.onAccountDone() }, { showErrorDialog(it) })
        )
      }
      // Needs a user with a non-null nickname; the value typed in the ID field is passed together
      // with the nickname.
      2 -> addDisposable(
        apiClient.users.updateProfile(
          user!!.nickname!!, null, null, null, null, null, null, null,
          requireView().findViewById<EditText>(idEditText).text.toString(), false
        )
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(Schedulers.io())
          .doFinally { progressDialogManager.dismiss() }
          .subscribe({ callbacks?.onAccountDone() }, { showErrorDialog(it) })
      )
      // The ID argument is null and the one password field supplies both of the last two
      // arguments.
      3 -> addDisposable(
        apiClient.users.saveAccountWithEmail(
          requireView().findViewById<EditText>(mailEditText).text.toString(),
          null,
          requireView().findViewById<EditText>(passwordEditText).text.toString(),
          requireView().findViewById<EditText>(passwordEditText).text.toString()
        )
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(Schedulers.io())
          .doFinally { progressDialogManager.dismiss() }
          .subscribe({ callbacks?.onAccountDone() }, { showErrorDialog(it) })
      )
      // New and confirm fields must match exactly, e.g. "abc1" against "abc2" shows the mismatch
      // dialog and sends nothing.
      4 -> if (requireView().findViewById<EditText>(newPasswordEditText).text.toString() !=
        requireView().findViewById<EditText>(confirmPasswordEditText).text.toString()
      ) {
        progressDialogManager.dismiss()
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.passcode_error_not_match)
        builder.setPositiveButton(R.string.common_got_it, null)
        builder.show()
      } else {
        // Uses the stored e-mail of the current user, which must be non-null, with the new
        // password third and the typed current password fourth, the same slot mode 1 uses for the
        // current password.
        addDisposable(
          apiClient.users.saveAccountWithEmail(
            user!!.email!!,
            null,
            requireView().findViewById<EditText>(newPasswordEditText).text.toString(),
            requireView().findViewById<EditText>(passwordEditText).text.toString()
          )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { progressDialogManager.dismiss() }
            .subscribe({ callbacks?.onAccountDone() }, { showErrorDialog(it) })
        )
      }
      // As in the other modes, onAccountDone is called from the success handler here.
      5 -> addDisposable(
        apiClient.api.forgotPassword(requireView().findViewById<EditText>(mailEditText).text.toString())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(Schedulers.io())
          .doFinally { progressDialogManager.dismiss() }
          .subscribe({ callbacks?.onAccountDone() }, { showErrorDialog(it) })
      )
      else -> progressDialogManager.dismiss()
    }
  }

  /**
   * Puts a tinted icon, scaled to 0.75 of its size, at the start of the field with 16dp of padding
   * before the text.
   */
  private fun TextView.setStartDrawable(drawableRes: Int) {
    this.compoundDrawablePadding = dpToPx(16f)
    val drawable = requireContext().getIcon(drawableRes, R.color.settings_ic_normal)
    setCompoundDrawablesWithIntrinsicBounds(ScaledDrawable(drawable, 0.75f), null, null, null)
  }

  /**
   * The button's activated flag means the text is currently shown: an activated button switches
   * the field back to masked, then the flag is flipped.
   */
  private fun EditText.togglePasswordVisibility(view: ImageView) {
    // 129 is a masked text password, 1 is plain text
    this.inputType = if (view.isActivated) 129 else 1
    // Changing the input type can move the cursor, so it is put back at the end of the text.
    this.setSelection(this.length())
    view.isActivated = !view.isActivated
  }

  /**
   * The internal helpers give the toggle action classes access to the private callbacks, the
   * progress helper and the private toggle extension.
   */
  companion object {
    internal fun getCallbacks(fragment: AccountInputFragment) = fragment.callbacks

    internal fun getProgressHelper(fragment: AccountInputFragment) = fragment.progressDialogManager

    internal fun togglePasswordVisibilityOf(fragment: AccountInputFragment, editText: EditText, button: ImageView) =
      with(fragment) { editText.togglePasswordVisibility(button) }

    /**
     * The mode goes through the arguments Bundle, which the fragment manager restores when it
     * recreates the fragment, so onCreate reads it again.
     */
    fun newInstance(mode: Int): AccountInputFragment {
      val b = Bundle()
      b.putInt("mode", mode)

      return AccountInputFragment().apply {
        this.arguments = b
      }
    }
  }

  /**
   * onStateChanged gets true only when every visible field holds text; onAccountDone is called
   * after a request for any mode succeeds.
   */
  interface Callbacks {
    fun onStateChanged(enabled: Boolean)
    fun onAccountDone()
  }
}
