/*
 * Shows a user's profile, which may be the viewer's own. onCreate reads the user id extra, shows
 * an empty ProfileFragment and loads the profile over the API, sending results to UserLoadConsumer
 * or ErrorDialogConsumer. The bottom-sheet menu reports the user through ReportActivity or blocks
 * them after a confirmation alert. An OK report result marks the screen for reload on the next
 * resume. A screenshot observer is active only between onResume and onPause and notifies the shown
 * user about avatar screenshots. Back and up navigation both end in finishWithCallCheck.
 */
package com.zalvaza.himabu.profile.activity

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.call.activity.VideoCallActivity
import com.zalvaza.himabu.call.activity.WebRtcActivity
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog.ActionType
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.profile.fragment.ProfileFragment
import com.zalvaza.himabu.report.ReportActivity
import com.zalvaza.himabu.util.ScreenshotObserver
import com.zalvaza.himabu.values.RouteConfig
import com.zalvaza.himabu.webrtc.CallManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.AlertConfig
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.onThrottledItemClick
import org.greenrobot.eventbus.EventBus

/**
 * 特定ユーザーのプロフィール画面を表示する
 */
class ProfileActivity : BaseActivity(), ScreenshotObserver.Callback, BottomSheetMenuDialog
.OnMenuItemClickListener {

  // Set only from the from-call extra in onCreate; it decides whether finishing reopens a call
  // screen.
  private var fromCall: Boolean = false
  // Null until assigned. Report, block, reload and screenshot handling each return early while it
  // is null.
  internal var user: User? = null
  private lateinit var screenshotObserver: ScreenshotObserver
  // Set when the report screen returns RESULT_OK. onResume consumes it by calling reloadUser.
  private var shouldReload = false
  //表示中のユーザーが自分自身かどうか
  internal var isOwnProfile = true

  private fun reloadUser() {
    // The flag is cleared before the null check, so even a missing user leaves no pending reload.
    shouldReload = false
    val user = this.user ?: return
    showBlockDialog(user.id, ProfileActivityFinishReference(this))
  }

  private fun finishWithCallCheck() {
    // When opened from a call, a call manager that is not IDLE selects WebRtcActivity; failing
    // that, a pending call selects VideoCallActivity; failing both, no intent is built. When not
    // opened from a call, no intent is built either.
    val intent = if (fromCall) {
      var intentNotNull: Intent? = null
      if (callingManager.state != CallManager.CallState.IDLE) {
        intentNotNull = Intent(this, WebRtcActivity::class.java)
      } else if (callingManager.isPending()) {
        intentNotNull = Intent(this, VideoCallActivity::class.java)
      }
      intentNotNull
    } else {
      null
    }
    //通話からProfileActivityに飛んだ場合は、finish()後にactivityに遷移できるようにする
    if (intent != null) {
      // The intent is sent through a PendingIntent before finish(), so the call screen comes up as
      // this screen closes. FLAG_UPDATE_CURRENT replaces the extras of any matching PendingIntent.
      PendingIntent.getActivity(
        this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
      ).send()
    }
    finish()
  }

  override fun onAvatarScreenshot(path: String) {
    //他人のprofileに飛んだ時にそのユーザーのアバター画像をスクショしたらそのユーザーへ通知を送る
    val user = this.user ?: return
    val currentUser = account.currentUser
    // Uses equals, so a screenshot of one's own profile, or one taken with no session user, sends
    // nothing.
    if (currentUser != null && currentUser != user) {
      addDisposable(apiClient.api.sendAvatarScreenshotNotification(user.id)
          .subscribeOn(Schedulers.io())
          .subscribe(EmptyResponseConsumer, NoOpErrorHandler))
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // RESULT_REPORT matches the request code used for ReportActivity in onItemClick. A cancelled
    // report leaves the flag unchanged.
    if (requestCode == RESULT_REPORT && resultCode == RESULT_OK) {
      shouldReload = true
    }
  }

  override fun onBackPressed() {
    finishWithCallCheck()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_profile)

    screenshotObserver = ScreenshotObserver(contentResolver, this)

    // Without a user id nothing can be loaded, so the else branch finishes at once.
    if (intent.hasExtra(EXTRA_USER_ID)) {
      val userId = intent.getLongExtra(EXTRA_USER_ID, 0)
      // True only when a session user exists and its id equals the extra, e.g. 42 and 42. The id
      // defaults to 0.
      this.isOwnProfile = account.currentUser?.let { it.id == userId } == true
      // Shows a fragment with no user right away, before the API result arrives.
      replaceProfileFragment(null)
      // The request runs on the io scheduler, and its result is delivered on the main thread.
      addDisposable(apiClient.api.getUserProfile(userId)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(Schedulers.io())
          .subscribe(UserLoadConsumer(this), ErrorDialogConsumer(this)))

      //通話から遷移してきたかどうか
      if (intent.hasExtra(EXTRA_FROM_CALL)) {
        fromCall = intent.getBooleanExtra(EXTRA_FROM_CALL, false)
      }
      EventBus.getDefault().post(RouteConfig())
    } else {
      finish()
    }
  }


  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.menu_profile, menu)
    val moreMenu = menu.findItem(R.id.action_setting)
    moreMenu.onThrottledItemClick(MoreMenuClickAction(this))
    return super.onCreateOptionsMenu(menu)
  }

  override fun onPause() {
    super.onPause()
    // Paired with register in onResume, so screenshots are observed only while the screen is in
    // front.
    screenshotObserver.unregister()
  }

  override fun onResume() {
    super.onResume()
    invalidateOptionsMenu()
    screenshotObserver.register()
    // Runs after the observer is registered, at most once per OK report result.
    if (shouldReload) reloadUser()
  }

  //action backをタップしたときのCallbackを上書きする
  override fun onSupportNavigateUp(): Boolean {
    finishWithCallCheck()
    return true
  }

  internal fun replaceProfileFragment(user: User?) {
    val transaction = supportFragmentManager.beginTransaction()
    transaction.replace(R.id.container, ProfileFragment.newInstance(user))
    // commit() throws once the activity state has been saved, so this must be called before that.
    transaction.commit()
  }

  //letterFabの表示設定
  internal fun updateLetterFab(user: User) {
    // Your own profile never shows the letter button. For others it is made visible and opens
    // OpenReviewAction for this user.
    if (!isOwnProfile) {
      findViewById<FloatingActionButton>(ViewIds.letterFab).visibility = View.VISIBLE
      findViewById<View>(ViewIds.letterFab).onClick(OpenReviewAction(this, user))
    }
  }

  companion object Companion {

    private const val EXTRA_USER_ID = "user_id"
    private const val EXTRA_FROM_CALL = "from_call"
    private const val RESULT_REPORT = 555

    /**
     * Both extras are always written, so onCreate's from-call check succeeds for every intent
     * built here.
     */
    fun newIntent(context: Context, userId: Long, fromCall: Boolean = false): Intent {
      return Intent(context, ProfileActivity::class.java).putExtra(EXTRA_USER_ID, userId)
          .putExtra(EXTRA_FROM_CALL, fromCall)
    }

  }

  override fun onItemClick(actionType: ActionType) {
    when (actionType) {
      ActionType.PROFILE_REPORT -> {
        val user = this.user ?: return
        val intent = Intent(this, ReportActivity::class.java)
        intent.putExtra("type", 111)
        intent.putExtra("user", user.toJson())
        // Started with RESULT_REPORT so that onActivityResult can recognise the report's result.
        startActivityForResult(intent, RESULT_REPORT)
      }
      ActionType.PROFILE_BLOCK -> {
        val user = this.user ?: return
        // The confirmation's answer is filtered by BooleanIdentityPredicate. The block request
        // then runs on io, and the outcome goes to FinishAfterResponseConsumer or
        // ErrorAlertConsumer on the main thread.
        addDisposable(AlertConfig(
                this, null, getString(R.string.common_block_alert_message, user.nickname),
                getString(R.string.common_yes), getString(R.string.common_no)
            ).asSingle()
            .filter(BooleanIdentityPredicate)
            .observeOn(Schedulers.io())
            .flatMap(BlockUserFunction(user, this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FinishAfterResponseConsumer(this), ErrorAlertConsumer(this)))

      }
      else -> {
      }
    }

  }

}
