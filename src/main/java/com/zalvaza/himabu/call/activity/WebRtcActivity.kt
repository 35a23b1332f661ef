/*
 * Runs the voice call screen: it shows incoming, connecting, in-call and ended states and keeps a
 * grid of participants in step with the call. CallManager (callingManager) provides three Rx
 * streams: call state, peer ids and talking levels. These are subscribed in onResume and delivered
 * on the main thread to consumer objects that call back into this activity's internal methods. The
 * participants map is shared by the activity, its adapter and the user-loading consumers. Rows are
 * keyed by user id as stable item ids, so speaking animations can find a row's holder by id. When
 * the call goes IDLE, the screen picks out participants who stayed five minutes or longer and
 * hands them to FinishCallRunnable one second later.
 */
package com.zalvaza.himabu.call.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.device.TimeUtil
import app.ui.shape.SelectorDrawable
import app.ui.shape.SolidShapeDrawable
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.call.dialog.CallInviteDialog
import com.zalvaza.himabu.common.custom.GridSpacingItemDecoration
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.navigation.ActivityRequest
import com.zalvaza.himabu.report.ReportActivity
import com.zalvaza.himabu.util.loadCircleImageFromUrl
import com.zalvaza.himabu.util.PermissionHelper
import com.zalvaza.himabu.util.setupCallToggleButton
import com.zalvaza.himabu.webrtc.CallManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.dpToPx
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.onThrottledClick
import java.util.Timer

class WebRtcActivity : BaseActivity() {

    /**
     * Subscribed in onResume and disposed in onPause, so call state changes reach the UI only
     * while the activity is in front.
     */
    private var stateDisposable: Disposable? = null
    /**
     * Never idle: onResume subscribes ParticipantsUpdateConsumer and onPause swaps it for
     * ParticipantIdConsumer, so peer id changes are observed even in the background. Only
     * onDestroy ends it.
     */
    private var peerIdDisposable: Disposable? = null
    private var talkingDisposable: Disposable? = null
    /**
     * User last sent to ReportActivity, read back by handleReportResult once the report returns
     * RESULT_OK.
     */
    private var reportTarget: User? = null
    /**
     * Set in onActivityResult and consumed in onResume, because onActivityResult runs before the
     * activity resumes.
     */
    private var returnedFromReport = false
    /**
     * Replaced rather than restarted: a cancelled java.util.Timer cannot schedule again, so
     * startStatusTimer always builds a new one.
     */
    private var statusTimer: Timer? = null

    internal val talkingColors: List<SolidShapeDrawable> by lazy(CallColorPalette(this))
    /**
     * Ids of users given a join or leave notification while the screen was away; the next onResume
     * cancels them and starts a new empty set.
     */
    private var pendingNotificationIds = mutableSetOf<Long>()

    /**
     * User id to loaded User, filled by the participant-loading consumers. Adapter rows whose id
     * is missing here show the loading placeholder.
     */
    internal val participants = mutableMapOf<Long, User>()
    /**
     * Per user, first is the connect timestamp and second the disconnect timestamp, where 0 means
     * still connected; scheduleFinishCall reads it.
     */
    private val connectionTimes = mutableMapOf<Long, Pair<Long, Long>>()

    companion object {

        // 5 minutes, that is 300000 ms. It is both the minimum call length and the minimum time a
        // participant must stay to be collected at call end.
        private val IDLE_TIMEOUT_MS = java.util.concurrent.TimeUnit.MINUTES.toMillis(5)

    }

    // For the listeners and consumers of this package, which cannot reach BaseActivity's protected members.
    internal val callManager: CallManager get() = callingManager
    internal val client get() = apiClient

    // ── lifecycle ─────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        // The grid and the incoming and in-call panels all start hidden; onResume and
        // applyCallState reveal them once call state is known.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calling)

        // wire recycler
        findViewById<FrameLayout>(ViewIds.layoutRecyclerView).visibility = View.GONE
        // Hidden until onResume finds a joined outgoing call.
        findViewById<ImageView>(ViewIds.inviteButton).visibility = View.GONE
        val recycler = findViewById<RecyclerView>(ViewIds.recyclerView)
        // Three columns, with the same count passed to the spacing decoration so gaps line up with
        // the columns.
        recycler.layoutManager = GridLayoutManager(recycler.context, 3)
        val spacing = recycler.dpToPx(16f)
        recycler.addItemDecoration(GridSpacingItemDecoration(3, spacing, false))
        recycler.adapter = ParticipantAdapter()
        // Custom animator that scales avatars in and out on add and remove and skips move
        // animations.
        recycler.itemAnimator = CallItemAnimator()

        // wire buttons
        findViewById<ImageView>(ViewIds.buttonAccept).background =
            SelectorDrawable(resources, R.color.button_bg_green)
        findViewById<ImageView>(ViewIds.buttonHang).background =
            SelectorDrawable(resources, R.color.button_bg_red)
        findViewById<ImageView>(ViewIds.buttonDecline).background =
            SelectorDrawable(resources, R.color.button_bg_red)

        val buttonMic = findViewById<ImageView>(ViewIds.buttonMic)
        buttonMic.setupCallToggleButton(R.drawable.ic_mic_mute)
        // Each button's state lives in its activated flag, set only through setMicActive and
        // setSpeakerActive so the flag and the manager stay in step.
        buttonMic.onClick(ToggleMicAction(this))

        val buttonSpeaker = findViewById<ImageView>(ViewIds.buttonSpeaker)
        buttonSpeaker.setupCallToggleButton(R.drawable.ic_speaker)
        buttonSpeaker.onClick(ToggleSpeakerAction(this))

        // Throttled clicks keep a double tap from accepting, hanging up or inviting twice.
        findViewById<ImageView>(ViewIds.buttonAccept).onThrottledClick(VoicePermissionRequester(this))
        findViewById<ImageView>(ViewIds.buttonHang).onThrottledClick(CallStateResetter(this))
        findViewById<ImageView>(ViewIds.buttonDecline).onThrottledClick(ParticipantStateResetter(this))
        findViewById<ImageView>(ViewIds.inviteButton).onThrottledClick(ParticipantListSubmitter(this))

        findViewById<ConstraintLayout>(ViewIds.layoutIncoming).visibility = View.GONE
        findViewById<ConstraintLayout>(ViewIds.layoutIncall).visibility = View.GONE

        PermissionHelper.checkOverlayPermission(this)
        // Pushes the initial false into both the manager and the button flags before any call
        // state arrives.
        setMicActive(false)
        setSpeakerActive(false)
    }

    override fun onResume() {
        super.onResume()
        // Pairs with showCallView in onStop, so the separate call view is removed while this
        // screen is visible.
        callingManager.dismissCallView()

        stateDisposable = callingManager.stateSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CallStateConsumer(this), NoOpErrorConsumer)

        // Replaces the background subscription made in onPause with the foreground consumer.
        peerIdDisposable?.dispose()
        peerIdDisposable = null
        peerIdDisposable = callingManager.peerIdSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ParticipantsUpdateConsumer(this), QuietErrorConsumer)

        talkingDisposable = callingManager.talkingSubject
            .throttleFirst(1L, java.util.concurrent.TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(VolumeLevelConsumer(this), DiscardErrorConsumer)

        for (id in pendingNotificationIds) {
            notificationCreator.cancelCallAction(this, id)
        }
        // A new set is assigned rather than clearing the one just iterated.
        pendingNotificationIds = mutableSetOf()

        findViewById<ImageView>(ViewIds.inviteButton).visibility = View.GONE
        val info = callingManager.callInfo
        if (info != null) {
            // A joined call gets the grid straight away. The invite button shows only when this
            // user started the call.
            if (info.joined) {
                findViewById<ImageView>(ViewIds.inviteButton).visibility =
                    if (info.outgoing) View.VISIBLE else View.GONE
                showParticipants(info.memberIds)
            } else {
                // The request is registered with addDisposable, and its consumer runs on the main
                // thread.
                val disposable = apiClient.api
                    .getCallParticipant(info.connectedTime)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(UserResponseConsumer2(this), NullErrorConsumer)
                addDisposable(disposable)
            }
        }

        // Handled here, not in onActivityResult, so the block dialog opens on a resumed activity.
        if (returnedFromReport) {
            handleReportResult()
        }
    }

    override fun onPause() {
        super.onPause()
        stateDisposable?.dispose()
        stateDisposable = null
        talkingDisposable?.dispose()
        talkingDisposable = null
        stopStatusTimer()
        peerIdDisposable?.dispose()
        peerIdDisposable = null
        // Keeps peer id updates flowing to ParticipantIdConsumer while paused; onResume and
        // onDestroy dispose it.
        peerIdDisposable = callingManager.peerIdSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ParticipantIdConsumer(this), SilentErrorConsumer)
    }

    override fun onStop() {
        super.onStop()
        callingManager.showCallView(this, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        peerIdDisposable?.dispose()
        peerIdDisposable = null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent() returning the latest intent, since the activity can be reused rather
        // than recreated.
        setIntent(intent)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Results for other request codes are ignored here.
        if (requestCode == ActivityRequest.PERMISSION_CALL_VOICE.requestCode) {
            PermissionHelper.handlePermissionResult(requestCode, grantResults, this, DisconnectAction(this))
        }
    }

    override fun onBackPressed() {
        // Sends the task to the back instead of finishing, so Back leaves the call screen without
        // destroying it.
        moveTaskToBack(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result on the DEFAULT code counts as a finished report; a cancelled
        // report changes nothing.
        if (requestCode == ActivityRequest.DEFAULT.requestCode && resultCode == RESULT_OK) {
            returnedFromReport = true
        }
    }

    // ── private helpers ──────────────────────────────────────────────────

    internal fun showUserCard(user: User) {
        // Swaps the participant grid for a single user card; tapping the avatar runs
        // UserSettingAction for that user.
        findViewById<FrameLayout>(ViewIds.layoutRecyclerView).visibility = View.GONE
        findViewById<TextView>(ViewIds.nameTextView).text = user.nickname
        findViewById<ImageView>(ViewIds.userImageView).onClick(UserSettingAction(this, user))
        findViewById<ImageView>(ViewIds.userImageView).loadCircleImageFromUrl(
            user.profileIconThumbnail, R.drawable.img_avatar_placeholder_dark)
    }

    internal fun openProfile(user: User) {
        navigator.openProfileOfUser(user, true)
    }

    /**
     * The parameter is the mute flag: true mutes the manager and activates the mic button.
     */
    internal fun setMicActive(mute: Boolean) {
        callingManager.setMuted(mute)
        findViewById<ImageView>(ViewIds.buttonMic).isActivated = mute
    }

    internal fun setSpeakerActive(on: Boolean) {
        callingManager.setSpeaker(on)
        findViewById<ImageView>(ViewIds.buttonSpeaker).isActivated = on
    }

    internal fun notifyJoinLeave(user: User) {
        val info = callingManager.callInfo
        if (info != null) {
            // Join or leave is decided by current membership, so this must run after
            // callInfo.memberIds has been updated. With no callInfo nothing is shown or recorded.
            if (info.memberIds.contains(user.id)) {
                notificationCreator.showCallAction(this, user.id, getString(R.string.call_action_notification_join, user.nickname))
            } else {
                notificationCreator.showCallAction(this, user.id, getString(R.string.call_action_notification_leave, user.nickname))
            }
            pendingNotificationIds.add(user.id)
        }
    }

    internal fun kickParticipant(user: User) {
        // The manager takes the id as a string, for example 42 becomes "42".
        callingManager.kickUser(user.id.toString())
    }

    internal fun openReport(user: User) {
        reportTarget = user
        val intent = Intent(this@WebRtcActivity, ReportActivity::class.java)
        // The report screen reads both extras; the user goes as JSON.
        intent.putExtra("type", 111)
        intent.putExtra("user", user.toJson())
        startActivityForResult(intent, ActivityRequest.DEFAULT.requestCode)
    }

    /**
     * Maps each CallManager state to panel visibility. INCOMING shows Accept, while OUTGOING and
     * JOINING hide it and show the connecting text.
     */
    internal fun applyCallState(state: CallManager.CallState) {
        when (state) {
            CallManager.CallState.INCOMING -> {
                findViewById<ConstraintLayout>(ViewIds.layoutIncoming).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.layoutIncall).visibility = View.GONE
                findViewById<ImageView>(ViewIds.buttonAccept).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.statusTextView).setText(R.string.call_incoming)
            }
            CallManager.CallState.OUTGOING, CallManager.CallState.JOINING -> {
                findViewById<ConstraintLayout>(ViewIds.layoutIncoming).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.layoutIncall).visibility = View.GONE
                findViewById<ImageView>(ViewIds.buttonAccept).visibility = View.GONE
                findViewById<TextView>(ViewIds.statusTextView).setText(R.string.call_connecting)
            }
            CallManager.CallState.CONNECTED, CallManager.CallState.JOINED -> {
                findViewById<ConstraintLayout>(ViewIds.layoutIncoming).visibility = View.GONE
                findViewById<ConstraintLayout>(ViewIds.layoutIncall).visibility = View.VISIBLE
                // The status timer starts only in CONNECTED or JOINED, and startStatusTimer first
                // stops any running timer, so repeated events do not stack timers.
                startStatusTimer()
            }
            CallManager.CallState.IDLE -> {
                // IDLE keeps the screen up, dimmed to half alpha with hang up disabled, until
                // scheduleFinishCall's delayed runnable runs.
                stopStatusTimer()
                findViewById<ImageView>(ViewIds.buttonHang).setEnabled(false)
                findViewById<ConstraintLayout>(ViewIds.layoutIncoming).setAlpha(0.5f)
                findViewById<ConstraintLayout>(ViewIds.layoutIncall).setAlpha(0.5f)
                findViewById<TextView>(ViewIds.statusTextView).setText(R.string.call_disconnect)
                scheduleFinishCall()
            }
            else -> {
                // Any other state resets the manager and closes the screen at once.
                callingManager.reset()
                finish()
            }
        }
    }

    internal fun animateParticipant(participantId: String, level: Float) {
        // The id is a user id, which is also the row's stable item id. Non-numeric ids, and rows
        // with no bound holder (for example off-screen), are skipped.
        val id = participantId.toLongOrNull() ?: return
        val vh = participantViewHolderAt(id) ?: return
        // Only the bound holder animates, so a row scrolled off screen misses that talking event.
        vh.animateIndicator(level)
    }

    fun showParticipantMenu(user: User) {
        val me = account.currentUser
        val info = callingManager.callInfo
        // The menu needs call info with speakerOn set, a known current user, and a target other
        // than that user; in every other case the profile opens directly.
        if (info != null && info.speakerOn && me != null && user.id != me.id) {
            val itemIds = listOf(R.string.call_action_profile, R.string.call_action_kick, R.string.report)
            val builder = AlertDialog.Builder(this)
            // The listener receives the tapped index, which follows the order of itemIds: profile,
            // kick, report.
            builder.setItems(itemIds.map { getString(it) }.toTypedArray(), ParticipantMenuListener(this, user))
            builder.setNegativeButton(R.string.common_cancel, null)
            builder.show()
        } else {
            openProfile(user)
        }
    }

    internal fun showInviteDialog(roomId: Long, memberIds: List<Long>, callId: Long?) {
        // A null call id is passed on as 0L.
        val dialog = CallInviteDialog.newInstance(roomId, callId ?: 0L, memberIds)
        dialog.show(supportFragmentManager, "dialog")
    }

    internal fun recordConnection(userId: Long, timestamp: Long) {
        val info = callingManager.callInfo
        if (info != null) {
            // A current member gets a fresh connect time with disconnect 0. A non-member already
            // tracked keeps its connect time and gets the disconnect time, for example (1000, 0)
            // becomes (1000, 400000). A user never seen as a member is ignored.
            if (info.memberIds.contains(userId)) {
                connectionTimes[userId] = Pair(timestamp, 0L)
            } else {
                val times = connectionTimes[userId]
                if (times != null) {
                    connectionTimes[userId] = Pair(times.first, timestamp)
                }
            }
        }
    }

    private fun handleReportResult() {
        // Cleared first so the block dialog shows once for each report.
        returnedFromReport = false
        val user = reportTarget
        if (user != null) {
            showBlockDialog(user.id, NoOpAction)
        }
    }

    // After a call longer than IDLE_TIMEOUT_MS, collects the unfollowed participants
    // who stayed in it for at least that long.
    private fun scheduleFinishCall() {
        val now = TimeUtil.nowMillis()
        val blockTargets = mutableListOf<User>()
        // Example: a call of 600000 ms passes. A participant with (100000, 0) at now = 500000
        // counts 400000 ms, which is at least 300000, so they are added if not followed. With
        // (100000, 350000) they count 250000 and are skipped.
        if (callingManager.getCallDuration() > IDLE_TIMEOUT_MS) {
            for (entry in participants.values) {
                // Participants with no connection record are never collected.
                val times = connectionTimes[entry.id]
                if (times != null) {
                    val disconnected = if (times.second != 0L) times.second else now
                    if (disconnected - times.first >= IDLE_TIMEOUT_MS) {
                        if (!entry.following) {
                            blockTargets.add(entry)
                        }
                    }
                }
            }
        }
        // Posted on the recycler with a one second delay, so the dimmed "disconnected" state stays
        // visible before the runnable acts.
        findViewById<RecyclerView>(ViewIds.recyclerView).postDelayed(FinishCallRunnable(this, blockTargets), 1000)
    }

    private fun startStatusTimer() {
        stopStatusTimer()
        // Always true after stopStatusTimer; the timer fires first after 1000 ms and then every
        // 1000 ms on the Timer's own thread.
        if (statusTimer == null) {
            statusTimer = Timer()
            statusTimer?.scheduleAtFixedRate(StatusUpdateTimerTask(this), 1000, 1000)
        }
    }

    private fun stopStatusTimer() {
        statusTimer?.cancel()
        statusTimer = null
    }

    internal fun showParticipants(memberIds: List<Long>) {
        // The reverse of showUserCard: the single user card is hidden and the grid shown.
        findViewById<LinearLayout>(ViewIds.layoutUser).visibility = View.GONE
        findViewById<FrameLayout>(ViewIds.layoutRecyclerView).visibility = View.VISIBLE

        val recycler = findViewById<RecyclerView>(ViewIds.recyclerView)
        val adapter = recycler.adapter as ParticipantAdapter
        adapter.participantIds.clear()
        // The whole list is replaced, and notifyDataSetChanged rebinds every row. Each id must
        // appear once, because ids are also stable item ids.
        adapter.participantIds.addAll(memberIds)
        adapter.notifyDataSetChanged()

        // Only ids not yet in participants are fetched, so a later call with the same members
        // makes no new requests. Rows show the loading state until UserLoadedConsumer fills the
        // map.
        for (peerId in adapter.participantIds) {
            if (participants[peerId] == null) {
                val disposable = apiClient.api
                    .getCallParticipant(peerId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(UserLoadedConsumer(peerId, this, adapter), ErrorSwallowingConsumer)
                addDisposable(disposable)
            }
        }
    }

    /**
     * Returns null when the id has no bound holder or the holder is of another type.
     */
    private fun participantViewHolderAt(id: Long): ParticipantAdapter.ParticipantViewHolder? {
        return findViewById<RecyclerView>(ViewIds.recyclerView)
            .findViewHolderForItemId(id) as? ParticipantAdapter.ParticipantViewHolder
    }

    // ── adapter ────────────────────────────────────────────────────────

    inner class ParticipantAdapter : RecyclerView.Adapter<ParticipantAdapter.ParticipantViewHolder>() {

        /**
         * Row order for the grid; position i shows participantIds[i], and the same value is its
         * item id.
         */
        val participantIds = mutableListOf<Long>()
        private val placeholderRes: Int = R.drawable.img_avatar_placeholder_dark
        internal val activity: WebRtcActivity get() = this@WebRtcActivity

        init {
            // Stable ids let findViewHolderForItemId look up a row by user id after the list is
            // reset.
            setHasStableIds(true)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_calling_participant, parent, false)
            return ParticipantViewHolder(view)
        }

        override fun onBindViewHolder(holder: ParticipantViewHolder, position: Int) {
            val userId = participantIds[position]
            // A null user here means the profile is still loading, and bindParticipant shows the
            // placeholder.
            val user = participants[userId]
            bindParticipant(user, holder)
        }

        override fun getItemCount(): Int = participantIds.size

        override fun getItemId(position: Int): Long = participantIds[position]

        override fun onViewRecycled(holder: ParticipantViewHolder) {
            super.onViewRecycled(holder)
            // Stops an unfinished add or remove scale on the avatar so a reused holder does not
            // carry it over.
            ViewCompat.animate(holder.imageView).cancel()
        }

        override fun onViewDetachedFromWindow(holder: ParticipantViewHolder) {
            super.onViewDetachedFromWindow(holder)
            // Ends the speaking pulse when the row leaves the window, and drops the set so
            // animatorSet is null again.
            holder.cancelAnimation()
        }

        private fun bindParticipant(user: User?, holder: ParticipantViewHolder) {
            val previous = holder.animatorSet
            // A rebind stops any pulse still running from the earlier binding.
            previous?.cancel()
            if (user != null) {
                holder.nameView.text = user.nickname
                holder.imageView.loadCircleImageFromUrl(user.profileIconThumbnail, placeholderRes)
                // Clicks go through RecommendUserClickListener for this user; a loading row gets
                // no listener.
                holder.imageView.setOnClickListener(RecommendUserClickListener(this, user))
            } else {
                holder.imageView.setImageResource(placeholderRes)
                holder.nameView.text = getString(R.string.common_loading)
                holder.imageView.setOnClickListener(null)
            }
        }

        inner class ParticipantViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val imageView: ImageView = itemView.findViewById(R.id.imageview)
            val nameView: TextView = itemView.findViewById(R.id.textview)
            val indicatorView: View = itemView.findViewById(R.id.indicatorview)
            /**
             * The running pulse, if any; only this holder can replace it, through animateIndicator
             * and cancelAnimation.
             */
            var animatorSet: AnimatorSet? = null
                private set
            internal val activity: WebRtcActivity get() = this@WebRtcActivity

            fun animateIndicator(level: Float) {
                // Scale grows ten times the level and is capped at 1.23. For example, level 0.02
                // gives 1.2, and 0.05 would give 1.5 but is capped.
                val scale = Math.min(1f + 10f * level, 1.23f)
                val alpha = if (level > 0.01) 1f else 0f
                // Levels of 0.01 or less are ignored and leave any running pulse alone, so silence
                // lets the current pulse finish.
                if (alpha == 0f) return

                // Only one pulse runs at a time; a new level cancels the previous one wherever it
                // was.
                cancelAnimation()

                val onEnd: (ValueAnimator) -> Unit = ScaleAnimationListener(this@ParticipantViewHolder)

                // Only scaleX is animated; both scale animators report each frame to
                // ScaleAnimationListener.
                val scaleUp = ObjectAnimator.ofFloat(indicatorView, "scaleX", scale)
                    .apply { duration = 1000; addUpdateListener(onEnd) }
                val scaleDown = ObjectAnimator.ofFloat(indicatorView, "scaleX", 1f)
                    .apply { duration = 1000; addUpdateListener(onEnd) }

                val alphaUp = ObjectAnimator.ofFloat(indicatorView, "alpha", alpha)
                    .apply { duration = 1000 }
                val alphaDown = ObjectAnimator.ofFloat(indicatorView, "alpha", 0f)
                    .apply { duration = 1000 }

                val up = AnimatorSet().apply { play(scaleUp).with(alphaUp) }
                val down = AnimatorSet().apply { play(scaleDown).with(alphaDown) }

                // One second up to the target scale and full alpha, then one second back to scale
                // 1 and alpha 0, so a pulse lasts two seconds unless cut short.
                animatorSet = AnimatorSet().apply { play(up).before(down) }
                animatorSet?.start()
            }

            fun cancelAnimation() {
                animatorSet?.cancel()
                animatorSet = null
            }
        }
    }

    inner class CallItemAnimator : SimpleItemAnimator() {

        /**
         * The shrink starts here instead of waiting for runPendingAnimations. Removal is reported
         * only when ItemRemoveRunnable runs at its end, and false tells RecyclerView nothing is
         * waiting for runPendingAnimations.
         */
        override fun animateRemove(holder: RecyclerView.ViewHolder?): Boolean {
            if (holder is ParticipantAdapter.ParticipantViewHolder) {
                holder.imageView.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .withEndAction(ItemRemoveRunnable(this@CallItemAnimator, holder))
            } else {
                dispatchRemoveFinished(holder)
            }
            return false
        }

        override fun animateAdd(holder: RecyclerView.ViewHolder?): Boolean {
            if (holder is ParticipantAdapter.ParticipantViewHolder) {
                // Starts from zero scale so the avatar grows into place; ItemAddRunnable runs at
                // the end.
                holder.imageView.scaleX = 0f
                holder.imageView.scaleY = 0f
                holder.imageView.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .withEndAction(ItemAddRunnable(this@CallItemAnimator, holder))
            } else {
                dispatchAddFinished(holder)
            }
            return false
        }

        override fun animateMove(
            holder: RecyclerView.ViewHolder?,
            fromX: Int, fromY: Int,
            toX: Int, toY: Int
        ): Boolean {
            // Moves finish at once, so rows jump to their new grid slots.
            dispatchMoveFinished(holder)
            return false
        }

        override fun animateChange(
            oldHolder: RecyclerView.ViewHolder?,
            newHolder: RecyclerView.ViewHolder?,
            fromLeft: Int, fromTop: Int,
            toLeft: Int, toTop: Int
        ): Boolean {
            // The same holder is reported once as the new item. Different holders are each
            // reported, with true marking the old one.
            if (oldHolder == newHolder) {
                dispatchChangeFinished(newHolder, false)
            } else {
                if (oldHolder != null) {
                    dispatchChangeFinished(oldHolder, true)
                }
                if (newHolder != null) {
                    dispatchChangeFinished(newHolder, false)
                }
            }
            return false
        }

        override fun endAnimations() {
            dispatchAnimationsFinished()
        }

        override fun endAnimation(holder: RecyclerView.ViewHolder) {
            if (holder is ParticipantAdapter.ParticipantViewHolder) {
                holder.imageView.clearAnimation()
                // Restores full scale so an add or remove cut short does not leave the avatar
                // partly scaled.
                holder.imageView.scaleX = 1f
                holder.imageView.scaleY = 1f
            }
            dispatchAnimationFinished(holder)
        }

        /**
         * Empty because add and remove animations start as soon as they are requested.
         */
        override fun runPendingAnimations() {}


        /**
         * Always false, even while a scale animation is running.
         */
        override fun isRunning(): Boolean = false
    }
}
