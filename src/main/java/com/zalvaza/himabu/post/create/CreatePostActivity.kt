/*
 * Builds the post composer screen from the intent's extras and passes each user action to
 * PostCreatePresenter, which drives the screen back through the public methods below. onCreate
 * must bind every view first, then create the presenter, then wire the listeners and read the
 * extras, because the listeners, MediaPicker's callback and the touch helper all reach the
 * presenter. selectedColorIndex, the media list and the presenter's tool state together decide
 * which colour items are enabled, so each change to them redraws the colour list. showPostCreated
 * ends the screen: it either returns the post as JSON or sends it through postManager.
 */
package com.zalvaza.himabu.post.create

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.api.response.GetPostTagsResponse
import com.zalvaza.himabu.extension.realmFromJson
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.items.PostColorHolder
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.model.Survey
import com.zalvaza.himabu.model.YoutubeItem
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.post.customview.ColorGradientDrawable
import com.zalvaza.himabu.post.customview.PostCreateSurveyView
import com.zalvaza.himabu.post.dialog.PostMentionUsersDialog
import com.zalvaza.himabu.post.tag.PostTagAdapter
import com.zalvaza.himabu.postmanagement.PostComposer
import com.zalvaza.himabu.util.MediaPicker
import com.zalvaza.himabu.webrtc.CallManager
import com.zalvaza.himabu.util.SoundPlayer
import com.zalvaza.himabu.youtube.YoutubeRepository
import jp.bralevio.android.utils.view.ItemAdapter
import org.koin.android.ext.android.inject

/**
 * The post composer. Text with a colour or a background, mentions (replies), hashtag suggestions,
 * media, a survey, a YouTube link or a call. PostCreatePresenter holds the logic and calls this
 * screen back under the names below. A finished post is sent through PostComposer (which keeps a
 * failed one for resend or removal), except for a group share, which goes back to the caller as
 * JSON under "request_post" for the caller to send.
 */
class CreatePostActivity : BaseActivity(), PostCreateSurveyView.SurveyEditListener,
        PostMentionUsersDialog.OnMentionUsersSelectedListener {

    // The presenter's dependencies, under the names CreatePostPresenterProvider reads.
    internal val preferences get() = dataStore
    /**
     * Each of these is a getter, so it reads the BaseActivity field again on every access instead
     * of keeping a copy from construction.
     */
    internal val accountManager get() = account
    internal val himabuClient get() = apiClient
    internal val postStore: PostComposer get() = postManager
    /** The calling manager: a call post is refused while a call is going on. */
    internal val featureFlags: CallManager get() = callingManager
    /**
     * The effect-sound player, handed to the presenter under this name and type.
     */
    internal val mediaResolver: SoundPlayer get() = effectSoundsManager
    /**
     * Koin resolves this lazily on first access, not when the activity is constructed.
     */
    internal val youtubeService: YoutubeRepository by inject()
    internal val analyticsTracker get() = analytics

    /**
     * Assigned in onCreate before any listener, adapter holder or touch helper can call it;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: PostCreatePresenter

    private lateinit var textInput: EditText
    private lateinit var textCount: TextView
    private lateinit var textMentions: TextView
    private lateinit var textShared: TextView
    private lateinit var surveyView: PostCreateSurveyView
    private lateinit var youtubeLayout: View
    private lateinit var youtubeTitle: TextView
    private lateinit var tagLayout: View
    private lateinit var tagList: RecyclerView
    lateinit var buttonSend: View
    lateinit var previewTextSizeLayout: ViewGroup
    private lateinit var sendTouchHelper: SendButtonTouchHelper
    private lateinit var mediaPicker: MediaPicker

    /**
     * Filled in onCreate with the five tools. updateTools walks this map, so a tool missing from
     * it is never shown, hidden or activated.
     */
    private val toolButtons = mutableMapOf<CreatePostTool, View>()

    /** Palette colours first, then the selectable backgrounds (gradients 1 to 7). */
    private val colorIndexes = (0 until PostComposer.colors.size + BACKGROUND_COUNT).toList()
    /**
     * Each holder gets callbacks rather than values: whether its index is a background, whether
     * backgrounds may be chosen now, whether it is selected, and its drawable. These are read
     * again on every notifyDataSetChanged, which is why updateTextStyle, updateTools and
     * showMediaList call it.
     */
    val colorAdapter = ItemAdapter({
        // presenter::onBackgroundChanged is bound when a holder is created, which happens after
        // onCreate has assigned presenter.
        PostColorHolder(presenter::onBackgroundChanged, ::isBgColorIndex, ::isBackgroundColorEnabled,
                { it == selectedColorIndex }, ::getBgDrawable)
    })
    /**
     * Each of the three factories gets this screen, so the media rows call back into
     * onImageRemoveClick, onImageEditClick, onVideoClick and onVideoRemoveClick.
     */
    private val mediaAdapter = ItemAdapter(PostPresenterFactory(this), ImageCounterFactory(this), MediaCallbacksFactory(this))
    private val tagAdapter = ItemAdapter(TagPresenterProvider(this))

    /**
     * An index into colorIndexes. Values below PostComposer.colors.size are text colours; values
     * from that size upward are backgrounds. Only setBackground changes it.
     */
    var selectedColorIndex: Int = 0
        private set
    /**
     * A non-null group marks a group share: showPostCreated then returns the post instead of
     * sending it.
     */
    private var group: Group? = null
    /**
     * Only routes a normal post into a group. It stays null when the extra is absent.
     */
    private var groupId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_post)
        textInput = findViewById(R.id.text)
        textCount = findViewById(R.id.count)
        textMentions = findViewById(R.id.textReply)
        textShared = findViewById(R.id.textRepostText)
        surveyView = findViewById(R.id.createSurveyView)
        youtubeLayout = findViewById(R.id.youtubeThumbnailViewLayout)
        youtubeTitle = findViewById(R.id.youtubeTitle)
        tagLayout = findViewById(R.id.tagSwitch)
        tagList = findViewById(R.id.recommendTagRecyclerView)
        buttonSend = findViewById(R.id.buttonSend)
        previewTextSizeLayout = findViewById(R.id.previewTextSizeLayout)
        // Created before the presenter, but its callback reads presenter only when media come
        // back, and by then onCreate has set it.
        mediaPicker = MediaPicker(this) { presenter.onMediaPicked(it) }

        // Comes after the views are bound and before any listener is set.
        presenter = CreatePostPresenterProvider(this).invoke()

        findViewById<RecyclerView>(R.id.recyclerColorChooser).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = colorAdapter
        }
        // With a palette of 10 colours, the items are 0 to 16: ten colours, then seven
        // backgrounds.
        colorAdapter.items = colorIndexes
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = mediaAdapter
        }
        tagList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        tagList.adapter = tagAdapter

        toolButtons[CreatePostTool.CAMERA] = findViewById(R.id.buttonMedia)
        toolButtons[CreatePostTool.YOUTUBE] = findViewById(R.id.buttonYoutube)
        toolButtons[CreatePostTool.SURVEY] = findViewById(R.id.buttonSurvey)
        toolButtons[CreatePostTool.VOICE_CALL] = findViewById(R.id.buttonVoiceCall)
        toolButtons[CreatePostTool.VIDEO_CALL] = findViewById(R.id.buttonVideoCall)
        toolButtons.getValue(CreatePostTool.CAMERA).setOnClickListener { presenter.onAttachVideo() }
        toolButtons.getValue(CreatePostTool.YOUTUBE).setOnClickListener {
            if (presenter.isToolEnabled(CreatePostTool.YOUTUBE)) presenter.reload() else presenter.showLoading()
        }
        toolButtons.getValue(CreatePostTool.SURVEY).setOnClickListener {
            if (presenter.isToolEnabled(CreatePostTool.SURVEY)) presenter.onRemoveSurvey() else presenter.onAttachPhoto()
        }
        // A selectable background is what turns the voice call on (see onBackgroundChanged).
        toolButtons.getValue(CreatePostTool.VOICE_CALL).setOnClickListener {
            // PostComposer.colors.size is the first background index, which getBgDrawable maps to
            // gradient 1.
            presenter.onBackgroundChanged(PostComposer.colors.size)
        }
        toolButtons.getValue(CreatePostTool.VIDEO_CALL).setOnClickListener { presenter.onVideoCallToolClick() }
        (toolButtons.getValue(CreatePostTool.VOICE_CALL) as ImageView).setImageDrawable(CallOnIconProvider(this).invoke())
        (toolButtons.getValue(CreatePostTool.VIDEO_CALL) as ImageView).setImageDrawable(VideoOnIconFactory(this).invoke())
        findViewById<View>(R.id.buttonHashtag).setOnClickListener { presenter.openTagSearch() }
        findViewById<View>(R.id.youtubeCloseButton).setOnClickListener { presenter.reload() }
        youtubeTitle.setOnClickListener { presenter.clear() }
        textMentions.setOnClickListener { presenter.onMentionClick() }

        // Takes the presenter, so it must be built after it.
        sendTouchHelper = SendButtonTouchHelper(presenter, previewTextSizeLayout, buttonSend)
        sendTouchHelper.observeTouches()

        textInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // The text is copied into the helper's preview before the presenter sees it, so
                // the preview shown while holding send matches the input.
                sendTouchHelper.textView.text = s
                presenter.onTextChanged(s.toString())
            }
        })
        // Reports the cursor on taps only. Cursor moves made by the keyboard do not reach the
        // presenter.
        textInput.setOnClickListener { presenter.onSelectionChanged(textInput.selectionStart) }

        val extras = intent
        group = extras.getStringExtra(EXTRA_GROUP)?.let { Group().realmFromJson(it) }
        // hasExtra is checked so that a missing id stays null instead of becoming the default 0.
        groupId = if (extras.hasExtra(EXTRA_GROUP_ID)) extras.getLongExtra(EXTRA_GROUP_ID, 0) else null
        val replyTo = extras.getStringExtra(EXTRA_REPLY_TO)?.let { Post().realmFromJson(it) }
        val repost = extras.getStringExtra(EXTRA_REPOST)?.let { Post().realmFromJson(it) }
        // The reply's id is passed on its own and is null when this is not a reply; the last
        // argument is always false here.
        presenter.initialize(group, replyTo, repost, replyTo?.id, false)
        // Set after initialize, so the TextWatcher reports the starting text to a ready presenter.
        extras.getStringExtra(EXTRA_TEXT)?.let { setText(it) }
        // Applies the current index: 0, the first palette colour, unless initialize already called
        // setBackground.
        updateTextStyle()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both receive every result. The picker handles its own requests, and picked media reach
        // the presenter through the callback given at construction.
        mediaPicker.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    /** The composer's settings: the analysis consent. */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_post_create, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any other item, such as home, goes to the default handling.
        if (item.itemId != R.id.action_setting) return super.onOptionsItemSelected(item)
        presenter.onSettingsClick()
        return true
    }

    override fun onBackPressed() {
        // The presenter learns of the cancel before super finishes the screen.
        presenter.onCancel()
        super.onBackPressed()
    }

    override fun onSupportNavigateUp(): Boolean {
        presenter.onCancel()
        return super.onSupportNavigateUp()
    }

    // region colour palette

    fun isBgColorIndex(index: Int): Boolean = index >= PostComposer.colors.size

    /** Backgrounds are for a text alone: not with media or a survey. */
    fun isBackgroundColorEnabled(): Boolean =
        mediaAdapter.items.isEmpty() && !presenter.isToolEnabled(CreatePostTool.SURVEY)

    /**
     * With 10 palette colours, index 10 gives gradient 1 and index 16 gives gradient 7. A colour
     * index gives null.
     */
    fun getBgDrawable(index: Int): GradientDrawable? =
        if (isBgColorIndex(index)) ColorGradientDrawable(this, index - PostComposer.colors.size + 1) else null

    /** Shows the text in the chosen colour, or light on the chosen background. */
    fun updateTextStyle() {
        val background = getBgDrawable(selectedColorIndex)
        // A null drawable clears the input's background when the choice returns to a plain colour.
        textInput.background = background
        textInput.setTextColor(ContextCompat.getColor(this,
                if (background != null) R.color.text_1_on_dark else PostComposer.colorFor(selectedColorIndex)))
        colorAdapter.notifyDataSetChanged()
    }

    fun getTintedDrawable(drawableId: Int, colorId: Int): Drawable {
        // mutate keeps the tint from changing other drawables loaded from the same resource. The
        // !! throws if the id has no drawable.
        val drawable = DrawableCompat.wrap(ContextCompat.getDrawable(this, drawableId)!!.mutate())
        DrawableCompat.setTint(drawable, ContextCompat.getColor(this, colorId))
        return drawable
    }

    /**
     * Returns the same result as getTintedDrawable.
     */
    fun createTintedDrawable(drawableId: Int, colorId: Int): Drawable = getTintedDrawable(drawableId, colorId)

    // endregion

    // region calls from the media list

    fun onImageRemoveClick(model: MediaViewModel) = presenter.onMediaRemoved(model)

    fun onImageEditClick(model: ImageViewModel) = presenter.onImageSelected(model)

    /**
     * Opens the player at position 0.
     */
    fun onVideoClick(model: VideoViewModel) = navigator.openVideoPlayer(model.filePath, 0)

    fun onVideoRemoveClick(model: MediaViewModel) = presenter.onMediaRemoved(model)

    // endregion

    // region the presenter's view

    fun getHostActivity(): Activity = this

    fun getText(): String = textInput.text.toString()

    fun setText(text: String) {
        textInput.setText(text)
        // Puts the cursor at the end of the new text.
        textInput.setSelection(text.length)
    }

    fun updateCharCount(count: Int) {
        textCount.text = count.toString()
    }

    /**
     * Returns the same value as selectedColorIndex; any index from isBackgroundSelectable's range
     * is a background.
     */
    fun getBackgroundIndex(): Int = selectedColorIndex

    fun isBackgroundSelectable(index: Int): Boolean = isBgColorIndex(index)

    fun setBackground(index: Int) {
        selectedColorIndex = index
        updateTextStyle()
    }

    /** The text size step chosen by holding the send button (0 for a plain tap). */
    fun getSelectedColor(): Int = sendTouchHelper.holdLevel

    fun setSubmitEnabled(enabled: Boolean) {
        buttonSend.isEnabled = enabled
        // A disabled button stays visible at 30% opacity.
        buttonSend.alpha = if (enabled) 1f else 0.3f
    }

    fun updateTools(tools: ToolSelectionState) {
        toolButtons.forEach { (tool, button) ->
            button.visibility = if (tools.hasTool(tool)) View.VISIBLE else View.GONE
            // hasTool decides whether the button appears; isToolEnabled decides its activated
            // look. The colour list is redrawn after this because backgrounds depend on the survey
            // tool.
            button.isActivated = tools.isToolEnabled(tool)
        }
        colorAdapter.notifyDataSetChanged()
    }

    fun updateToolbar() {
        // Makes the system call onCreateOptionsMenu again.
        invalidateOptionsMenu()
    }

    fun showVipAlert(messageId: Int) {
        AlertDialog.Builder(this)
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok) { _, _ -> navigator.openVip() }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    /** A call post while a call is going on. */
    fun showError() {
        Toast.makeText(this, R.string.call_fail, Toast.LENGTH_SHORT).show()
    }

    /** The same text was posted too often in a row. */
    fun showBanned() {
        Toast.makeText(this, R.string.common_text_same_text, Toast.LENGTH_SHORT).show()
    }

    fun showProgressDialog() {
        // hideProgressDialog, finishUpload and showPostCreated all close this dialog.
        progressDialogManager.showMessage(R.string.post_create_sending)
    }

    fun hideProgressDialog() {
        progressDialogManager.dismiss()
    }

    fun finishUpload() {
        hideProgressDialog()
    }

    fun closeScreen() {
        finish()
    }

    /**
     * The post is ready (null when the presenter already sent it). A group share goes back to the
     * caller; any other post is sent from here, into the group when one was given.
     */
    fun showPostCreated(post: Post?) {
        hideProgressDialog()
        hideKeyboard()
        // Three cases. A group share with a post returns its JSON and sends nothing. A null post
        // only sets RESULT_OK. A non-call post without a group is sent, then RESULT_OK is set.
        if (post != null && group != null) {
            setResult(Activity.RESULT_OK, Intent().putExtra("request_post", post.toJson()))
        } else {
            // A call post was already created by the presenter.
            if (post != null && post.postType != Post.TYPE_CALL) {
                // The copy carries groupId, which is null unless the intent had the group id
                // extra.
                postManager.send(post.copy(groupId = groupId))
            }
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    private fun hideKeyboard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(textInput.windowToken, 0)
    }

    // media
    fun openCameraRoll() = presenter.onAttachVideo()

    /** The image to replace was chosen: pick the one that takes its place. */
    fun showImage(filePath: String) {
        // Asks for a single image; the result comes through onActivityResult and MediaPicker's
        // callback to presenter.onMediaPicked.
        mediaPicker.pickImages(1)
    }

    fun pickImages(maxCount: Int, minDurationMs: Int, maxDurationMs: Int, keepAudio: Boolean) {
        hideProgressDialog()
        // Clears any progress dialog before the picker opens, then passes the count, duration
        // limits and audio choice on to it.
        mediaPicker.pickVideoForTrim(maxCount, minDurationMs, maxDurationMs, keepAudio)
    }

    fun showRemainingImages(count: Int) {
        hideProgressDialog()
        // count is how many more images the picker may return.
        mediaPicker.pickImages(count)
    }

    fun showMediaList(media: List<MediaViewModel>) {
        mediaAdapter.items = media
        // The list takes no space when empty. The colour list is redrawn because backgrounds are
        // allowed only without media.
        findViewById<View>(R.id.recyclerView).visibility = if (media.isEmpty()) View.GONE else View.VISIBLE
        colorAdapter.notifyDataSetChanged()
    }

    // hashtags
    fun showTagSuggestions() {
        tagLayout.visibility = View.VISIBLE
        // The tags are requested again each time the row is shown.
        presenter.loadRecommendedTags()
    }

    fun hideTagSuggestions() {
        tagLayout.visibility = View.GONE
    }

    fun showRecommendedTags(response: GetPostTagsResponse) {
        tagAdapter.items = response.tags
        // An empty answer hides the list but leaves the tag row visible.
        tagList.visibility = if (response.tags.isEmpty()) View.GONE else View.VISIBLE
    }

    fun hideTagList() {
        tagAdapter.items = emptyList()
        tagList.visibility = View.GONE
    }

    // reply, repost, group share
    fun showReplyTo(post: Post) {
        showSharedText(post.text)
    }

    fun showRepost(post: Post) {
        showSharedText(post.text)
    }

    fun showGroupMode() {
        title = getString(R.string.post_show_group)
    }

    fun showSharedPost() {
        textShared.visibility = View.VISIBLE
    }

    fun showGroup(group: Group) {
        showSharedText(group.topic)
    }

    private fun showSharedText(text: String?) {
        textShared.text = text
        textShared.visibility = View.VISIBLE
    }

    fun showMentionOf(nickname: String, users: List<User>) {
        // Users "b" and "c" with nickname "a" give "@a @b @c"; a user with a null nickname shows
        // as a bare "@".
        textMentions.text = (listOf(nickname) + users.map { it.nickname.orEmpty() }).joinToString(" ") { "@$it" }
        textMentions.visibility = View.VISIBLE
    }

    /** The replied user is always mentioned; the others can be picked or left out. */
    fun showMentionPicker(user: User, users: List<User>, selected: List<User>) {
        // The sheet reports back through onSelectedMentionUsersChanged.
        PostMentionUsersDialog.newInstance(user, users, selected).show(supportFragmentManager, "mention_users")
    }

    /** The mention sheet closed with these users picked. */
    override fun onSelectedMentionUsersChanged(users: List<User>) = presenter.onMentionedUsers(users)

    // youtube
    fun showYoutubeVideo(item: YoutubeItem, videoId: String) {
        // Shows the video id when the item has no snippet or no title.
        youtubeTitle.text = item.snippet?.title ?: videoId
        youtubeLayout.visibility = View.VISIBLE
    }

    fun resetAll() {
        youtubeTitle.text = null
        youtubeLayout.visibility = View.GONE
    }

    // survey
    fun showEmpty() {
        surveyView.visibility = View.VISIBLE
    }

    fun hideSurvey() {
        surveyView.visibility = View.GONE
    }

    /**
     * Answers "Yes", "" and "No" give two choices, so the survey counts as valid.
     */
    fun hasValidSurvey(): Boolean = getSurveyChoices().size >= 2

    /**
     * Blank answers are dropped, so each choice has a non-empty label.
     */
    fun getSurveyChoices(): List<Survey.Choices> =
        surveyView.surveyAnswers.filter { it.isNotEmpty() }.map { Survey.Choices(label = it) }

    override fun onChanged() = presenter.onTextReset()

    override fun onReset() = presenter.onRemoveSurvey()

    // endregion

    /** Intents for the composer; the extras are read in onCreate. */
    object Factory {
        /** Opens the composer with the text already written, e.g. "#tag". */
        fun createTextIntent(context: Context, text: String): Intent =
            CreatePostActivity.createTextIntent(context, text)
    }

    /**
     * Its one method delegates to createIntent, so the group goes in the "group" extra.
     */
    object IntentFactory {
        /** Shares a group to the timeline; the post comes back under "request_post". */
        fun createGroupShareIntent(activity: Activity, group: Group): Intent =
            CreatePostActivity.createIntent(activity, group)
    }

    companion object {
        /**
         * These keys must match between the intent builders below and onCreate's reads.
         */
        private const val EXTRA_GROUP = "group"
        private const val EXTRA_GROUP_ID = "group_id"
        private const val EXTRA_REPLY_TO = "reply_to"
        private const val EXTRA_REPOST = "repost"
        private const val EXTRA_TEXT = "text"
        /** ColorGradientDrawable draws gradients 1 to 7. */
        private const val BACKGROUND_COUNT = 7

        /** Shares the group: the post comes back to the caller under "request_post". */
        fun createIntent(context: Context, group: Group): Intent =
            Intent(context, CreatePostActivity::class.java).putExtra(EXTRA_GROUP, group.toJson())

        /** A new post, with a starting text and into a group when given. */
        fun createTextIntent(context: Context, text: String? = null, groupId: Long? = null): Intent =
            Intent(context, CreatePostActivity::class.java).apply {
                // Extras are put only when non-null, so onCreate finds them absent instead of
                // empty.
                text?.let { putExtra(EXTRA_TEXT, it) }
                groupId?.let { putExtra(EXTRA_GROUP_ID, it) }
            }

        /**
         * The replied post travels as JSON and onCreate rebuilds it with realmFromJson.
         */
        fun createReplyIntent(context: Context, post: Post): Intent =
            Intent(context, CreatePostActivity::class.java).putExtra(EXTRA_REPLY_TO, post.toJson())

        /**
         * Read back in onCreate and given to initialize as the repost.
         */
        fun createRepostIntent(context: Context, post: Post): Intent =
            Intent(context, CreatePostActivity::class.java).putExtra(EXTRA_REPOST, post.toJson())
    }
}
