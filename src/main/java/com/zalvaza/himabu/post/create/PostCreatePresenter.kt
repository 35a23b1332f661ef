/*
 * Presenter for the post-compose screen, driving CreatePostActivity through the
 * CreatePostCallbacks interface. initialize must run first: it records the reply, repost or group
 * mode and creates the lateinit toolsHelper, which almost every other method reads. The picked
 * media list, hashtag matches, mention selection and loaded YouTube video are held in mutable
 * fields and feed updateSubmitEnabled and onSubmitClick. On submit, one Post draft is built,
 * decorated by exactly one attach* helper chosen in a fixed priority order, and handed to the view
 * or sent through the composer. Call posts instead go straight to the repository asynchronously.
 */
package com.zalvaza.himabu.post.create

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import app.util.text.cleanUp
import app.device.TimeUtil
import com.zalvaza.himabu.R
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.analytic.AnalyticsTracker
import com.zalvaza.himabu.api.HimabuApi
import com.zalvaza.himabu.data.RealmStore
import com.zalvaza.himabu.extension.isBanWord
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.model.PostTag
import com.zalvaza.himabu.model.Shareable
import com.zalvaza.himabu.model.Survey
import com.zalvaza.himabu.model.Video
import com.zalvaza.himabu.model.realm.ConferenceInfo
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.navigation.ActivityRequest
import com.zalvaza.himabu.navigation.Navigator
import com.zalvaza.himabu.post.create.CreatePostTool.CAMERA
import com.zalvaza.himabu.post.create.CreatePostTool.SURVEY
import com.zalvaza.himabu.post.create.CreatePostTool.VIDEO_CALL
import com.zalvaza.himabu.post.create.CreatePostTool.VOICE_CALL
import com.zalvaza.himabu.post.create.CreatePostTool.YOUTUBE
import com.zalvaza.himabu.post.tag.HashtagUtil
import com.zalvaza.himabu.post.tag.PostTagSearchActivity
import com.zalvaza.himabu.postmanagement.PostComposer
import com.zalvaza.himabu.repository.PostRepository
import com.zalvaza.himabu.util.AppUtils
import com.zalvaza.himabu.util.MediaPicker
import com.zalvaza.himabu.util.SoundPlayer
import com.zalvaza.himabu.util.VideoCache
import com.zalvaza.himabu.webrtc.CallManager
import com.zalvaza.himabu.youtube.YoutubePickerActivity
import com.zalvaza.himabu.youtube.YoutubeRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.RealmObject
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Every UI change goes through view. Disposables from async work are handed to view.addDisposable,
 * so their lifetime follows the screen.
 */
class PostCreatePresenter(
    private val resources: Resources,
    private val navigator: Navigator,
    private val dataStore: RealmStore<RealmObject>,
    private val account: SessionManager,
    private val api: HimabuApi,
    private val postInteractor: PostRepository,
    private val postManager: PostComposer,
    private val callingManager: CallManager,
    private val effectSoundsManager: SoundPlayer,
    private val youtube: YoutubeRepository,
    private val analytics: AnalyticsTracker,
    private val view: CreatePostActivity
) : CreatePostCallbacks {

    /**
     * Comes from the postId argument. Survey, repost, group and call posts keep it as inReplyTo,
     * but copyReplyFields overwrites inReplyTo with replyToPost?.id for image, video, YouTube and
     * plain posts.
     */
    private var parentPostId: Long? = null
    /**
     * The hashtag match the caret is in, or the one that ends the text. Tag picks from suggestions
     * or search replace its start..end range.
     */
    private var selectedHashtag: HashtagUtil.HashtagMatch? = null
    /**
     * Set by onImageSelected; when non-null, the next pick replaces that slot instead of
     * appending. onMediaPicked resets it right away, so the asynchronous video branch reaches
     * addMedia with null and appends.
     */
    private var selectedMediaIndex: Int? = null
    private var isEditing: Boolean = false

    /**
     * Rebuilt from the whole text on every text change; onSelectionChanged searches it by caret
     * position.
     */
    private val hashtagMatches = mutableListOf<HashtagUtil.HashtagMatch>()

    /**
     * Assigned only in initializeArgs; reading it before initialize throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var toolsHelper: ToolSelectionState

    /**
     * Ordered attachment list, always swapped for a new list rather than mutated. Images stay
     * below 9 through canAddMedia, and a video is only added to an empty list.
     */
    private var mediaViewModels: List<MediaViewModel> = listOf()
    /**
     * At most four users from the replied post, excluding the current user and that post's author.
     */
    private var mentionUsers: List<User> = listOf()
    private var replyToPost: Post? = null
    private var repostedPost: Post? = null
    private var sharedGroup: Group? = null
    private var selectedMentionedUsers: List<User> = listOf()
    /**
     * Set together with youtubeVideoId by loadYoutubeVideo and cleared by reload. A non-null id
     * alone is enough to enable submit.
     */
    private var youtubeVideoTitle: String? = null
    private var youtubeVideoId: String? = null
    /**
     * Throws IllegalStateException when no session user exists, so any method reading it fails
     * while logged out.
     */
    private val currentUser: User
        get() = account.currentUser ?: error("User must log in")

    // Shows at most four tiles; the fourth becomes a counter when there are more items
    private fun updateImageCounter() {
        var mediaList = mediaViewModels.take(4)
        val overflowCount = mediaViewModels.size - 4
        if (overflowCount > 0) {
            val lastFilePath = mediaList.last().filePath
            // Example: 6 items gives overflowCount 2, so tiles 1–3 are kept and the fourth becomes
            // a counter showing 3 with item 4's path, covering items 4–6.
            mediaList = mediaList.take(3) + ImageCounterViewModel(lastFilePath, overflowCount + 1)
        }
        view.showMediaList(mediaList)
    }

    /**
     * Video paths win: if both kinds are present, the images are ignored. Each duration is read
     * with blockingGet on the io thread. finishUpload runs in doFinally on success or error, and
     * errors are only printed.
     */
    override fun onMediaPicked(mediaFilePaths: MediaPicker.MediaPickResult) {
        if (mediaFilePaths.videoPaths.isNotEmpty()) {
            val disposable =
                Observable.fromIterable(mediaFilePaths.videoPaths)
                    .map { VideoViewModel(it, VideoCache.getVideoDuration(it).blockingGet()) }
                    .toList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { view.finishUpload() }
                    .subscribe({ videos -> addMedia(videos) }, { error -> error.printStackTrace() })
            view.addDisposable(disposable)
        } else if (mediaFilePaths.imagePaths.isNotEmpty()) {
            val images = mediaFilePaths.imagePaths.map { ImageViewModel(it) }
            addMedia(images)
            view.finishUpload()
        } else {
            view.finishUpload()
        }
        selectedMediaIndex = null
    }

    /**
     * check throws IllegalStateException on an empty list. In replace mode only the first new item
     * is used and any others are dropped. If the index matches no slot (indexOf gave -1), the list
     * comes back unchanged.
     */
    private fun addMedia(medias: List<MediaViewModel>) {
        check(medias.isNotEmpty())
        val selectIndex = selectedMediaIndex
        if (selectIndex != null) {
            // replace the media that was selected for editing
            val selectedMedia = medias.first()
            val newMediaList = mutableListOf<MediaViewModel>()
            for ((index, item) in mediaViewModels.withIndex()) {
                newMediaList.add(if (selectIndex == index) selectedMedia else item)
            }
            mediaViewModels = newMediaList
            refreshState()
        } else {
            mediaViewModels += medias
            refreshState()
        }
    }

    override fun initialize(group: Group?, replyTo: Post?, repost: Post?, postId: Long?, isEditing: Boolean) {
        initializeArgs(group, replyTo, repost, postId, isEditing)
    }

    private fun refreshState() {
        // Tool state is updated from the media first, so updateTools and the submit check below
        // see the new list.
        toolsHelper.updateFromMedia(mediaViewModels)

        view.updateTools(toolsHelper)
        updateSubmitEnabled()
        updateImageCounter()
    }

    override fun refresh() {
        view.openCameraRoll()
    }

    override fun onImageSelected(image: ImageViewModel) {
        // indexOf uses equality and gives -1 when the image isn't in the list.
        selectedMediaIndex = mediaViewModels.indexOf(image)
        view.showImage(image.filePath)
    }

    // mention
    override fun onMentionedUsers(users: List<User>) {
        selectedMentionedUsers = users
        // Only valid in reply mode: checkNotNull throws when no reply post is set.
        view.showMentionOf(checkNotNull(replyToPost).user?.nickname.orEmpty(), selectedMentionedUsers)
    }

    override fun onMediaRemoved(media: MediaViewModel) {
        if (media is VideoViewModel) {
            // Picked video files are deleted from disk as well as from the list. minus removes
            // only the first equal element.
            deleteVideoFile(media)
        }
        mediaViewModels = mediaViewModels - media
        refreshState()
    }

    override fun onTextReset() {
        updateSubmitEnabled()
    }

    override fun setMediaViewModels(media: List<MediaViewModel>) {
        mediaViewModels = media
        refreshState()
    }

    override fun onMentionClick() {
        // Throws unless a reply post with a non-null user is set.
        view.showMentionPicker(checkNotNull(replyToPost?.user), mentionUsers, selectedMentionedUsers)
    }

    override fun onBackgroundChanged(index: Int) {
        // Selectable backgrounds require VIP. Choosing one toggles the voice call tool, and moving
        // from a selectable background to a plain one turns the YouTube tool off.
        val isBackgroundSelectable = view.isBackgroundSelectable(index)
        if (isBackgroundSelectable && !currentUser.vip) {
            view.showVipAlert(R.string.vip_alert_post_background)
        } else {
            if (isBackgroundSelectable) {
                toolsHelper.toggleVoiceCall()

            }
            // the currently shown background is being replaced by a plain one
            else if (view.isBackgroundSelectable(view.getBackgroundIndex())) {
                toolsHelper.toggleYoutube(false)

            }
            view.updateTools(toolsHelper)
            view.setBackground(index)
        }
    }

    fun onYoutubeTextChanged(string: String) {
        // Runs only while the YouTube tool is offered but not yet active, and only the first URL
        // in the text is checked. With no URL an empty string is tested, and only short URLs
        // trigger a load.
        if (!isYoutubeToolOnly()) {
            return
        }

        val extractUrls = AppUtils.extractUrls(string)
        val url = extractUrls.firstOrNull() ?: ""
        if (youtube.isShortUrl(url)) {
            val fullUnshortenUrl = youtube.extractShortUrlId(url)
            loadYoutubeVideo(fullUnshortenUrl)
        }
    }

    override fun onTextChanged(string: String) {
        onYoutubeTextChanged(string)
        view.updateCharCount(string.length)
        updateSubmitEnabled()

        // The match list is rebuilt and the selection cleared on every edit; a match is reselected
        // only if the text ends with it.
        selectedHashtag = null
        hashtagMatches.clear()
        hashtagMatches.addAll(HashtagUtil.findHashtags(string))

        // A trailing "#" opens suggestions with no selected match, so recommended tags then hide
        // the list and a search result is appended.
        if (string.endsWith("#")) {
            view.showTagSuggestions()
        } else if (hashtagMatches.lastOrNull()?.tag?.isNotEmpty() == true && string.endsWith(hashtagMatches.last().tag)) {
            selectedHashtag = hashtagMatches.last()
            view.showTagSuggestions()
        } else {
            view.hideTagSuggestions()
            view.hideTagList()
        }
    }

    override fun onSelectionChanged(position: Int) {
        // Both bounds are strict. With start 3 and end 7, carets 4–6 select the tag, while 3 and 7
        // hide the suggestions. The return leaves the whole method, so the hide calls below run
        // only when no match contains the caret.
        hashtagMatches.firstOrNull { position > it.start && position < it.end }
            ?.let {
                selectedHashtag = it
                loadRecommendedTags()
                view.showTagSuggestions()
                return
            }

        view.hideTagList()
        view.hideTagSuggestions()
    }

    override fun loadRecommendedTags() {
        selectedHashtag?.let {
            // Every "#" is stripped before the query. If no hashtag is selected, the tag list is
            // hidden instead.
            val disposable = api.getRecommendedPostTags(it.tag.replace("#", ""))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ tags -> view.showRecommendedTags(tags) }, { error -> error.printStackTrace() })
            view.addDisposable(disposable)
        } ?: view.hideTagList()
    }

    override fun onRecommendTagSelected(recommendTag: PostTag) {
        selectedHashtag?.let {
            val text = view.getText()
            // A trailing space is added only when the hashtag being replaced ends the text, so
            // typing can continue after it.
            val replacement = "#${recommendTag.tag}${if (text.endsWith(it.tag)) " " else ""}"
            // replaceRange swaps start inclusive to end exclusive, so the match offsets must still
            // fit the current text.
            val newText = text.replaceRange(it.start, it.end, replacement).toString()
            view.setText(newText)
        }
    }

    override fun openTagSearch() {
        val activity = view.getHostActivity()
        // Null when no hashtag is selected; otherwise the tag without "#".
        val hashtag = selectedHashtag?.tag?.replace("#", "")
        activity.startActivityForResult(
            PostTagSearchActivity.createIntent(activity, hashtag),
            ActivityRequest.POST_TAG_SEARCH.requestCode
        )
    }

    override fun clear() {
        // Opens the player at position 0 for the loaded video; does nothing when none is loaded.
        youtubeVideoId?.let { navigator.openVideoPlayerAlt(it, 0) }
    }

    /**
     * Both request checks are independent ifs. On RESULT_OK a null data intent throws at the !!.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == ActivityRequest.YOUTUBE_PICK.requestCode && resultCode == Activity.RESULT_OK) {
            val youtubeUrl = YoutubePickerActivity.extractVideoId(data!!)
            loadYoutubeVideo(youtubeUrl)
        }
        if (requestCode == ActivityRequest.POST_TAG_SEARCH.requestCode && resultCode == Activity.RESULT_OK) {
            val tag = PostTagSearchActivity.getResultTag(data!!)
            val text = view.getText()
            val hashtag = selectedHashtag
            val newText = if (hashtag != null) {
                val replacement = "#$tag${if (text.endsWith(hashtag.tag)) " " else ""}"
                text.replaceRange(hashtag.start, hashtag.end, replacement).toString()
            } else {
                // Without a selected hashtag, the returned tag is appended as given, followed by a
                // space.
                text + tag + " "
            }
            view.setText(newText)
        }
    }

    override fun onVideoCallToolClick() {
        // Lacking the permission only shows the VIP alert and leaves the tools unchanged.
        if (!currentUser.canVideoCall) {
            view.showVipAlert(R.string.vip_alert_post_video_call)
            return
        }

        toolsHelper.toggleVideoCall()
        view.updateTools(toolsHelper)
        updateSubmitEnabled()
    }

    override fun isToolEnabled(tool: CreatePostTool): Boolean {
        return toolsHelper.isToolEnabled(tool)
    }

    private fun updateSubmitEnabled() {
        // textEmpty is true when the trimmed text is not blank.
        val textEmpty = view.getText().trim().isNotEmpty()
        val hasImages = mediaViewModels.isNotEmpty()
        // In survey mode, submit needs text or media and a valid survey. Otherwise any one of
        // text, an active call tool, a loaded YouTube video or media is enough.
        val enableSubmit = if (isToolEnabled(SURVEY)) {
            (textEmpty || hasImages) && view.hasValidSurvey()
        } else {
            textEmpty || isToolEnabled(VOICE_CALL) || isToolEnabled(VIDEO_CALL) || youtubeVideoId != null || hasImages
        }
        view.setSubmitEnabled(enableSubmit)
    }

    override fun onImageClick(image: ImageViewModel) {
        val filePaths = mediaViewModels.map { it.filePath }
        // The index is -1 if the image isn't in the list.
        navigator.openImageViewer(filePaths, mediaViewModels.indexOf(image))
    }

    override fun onCancel() {
        val videos = mediaViewModels.filterIsInstance<VideoViewModel>()
        // Picked video files are deleted so an abandoned draft leaves none behind.
        videos.forEach { deleteVideoFile(it) }
    }

    override fun onSettingsClick() {
        navigator.openAnalysisSetting()
    }

    override fun onAttachPhoto() {
        // Switches the survey tool on, then shows the empty state and refreshes the toolbar and
        // submit state.
        val isEnabled = true
        toolsHelper.toggleSurvey(isEnabled)

        view.updateTools(toolsHelper)
        view.showEmpty()
        view.updateToolbar()
        updateSubmitEnabled()
    }

    override fun onRemoveSurvey() {
        toolsHelper.toggleSurvey(false)

        view.updateTools(toolsHelper)
        view.hideSurvey()
        view.updateToolbar()
        updateSubmitEnabled()
    }

    override fun onCameraToolClick() {
        // Resets all tool state, then refreshes tools and submit.
        toolsHelper.reset()

        view.updateTools(toolsHelper)
        updateSubmitEnabled()
    }

    override fun onAttachVideo() {
        // Three outcomes: no permission shows an alert. An empty list with no survey opens the
        // picker with limit 9. Otherwise, if media can still be added, the remaining count is
        // shown, for example 4 images give 5.
        if (!currentUser.canPostImage) {
            view.showVipAlert(R.string.vip_alert_post_image)
        } else if (canAddVideo()) {
            view.showProgressDialog()
            val vip = currentUser.vip
            // The delays pass as 3000 ms and either 180000 ms for VIP or 15000 ms otherwise.
            view.pickImages(9, SHORT_DELAY_MS.toInt(), if (vip) VIP_DELAY_MS.toInt() else LONG_DELAY_MS.toInt(), true)
        } else if (canAddMedia()) {
            view.showProgressDialog()
            val imageCount = countImages()
            val imageLimit = 9 - imageCount
            view.showRemainingImages(imageLimit)
        }
    }

    override fun onSelectedImagesClick() {
        navigator.openShowSelectedImagesForResult(
            mediaViewModels.filterIsInstance<ImageViewModel>(),
            ActivityRequest.POST_SHOW_SELECTED_IMAGES
        )
    }

    override fun onSubmitClick() {
        // A call can't be posted while the calling manager is busy
        val isCall = toolsHelper.isToolEnabled(VOICE_CALL) || toolsHelper.isToolEnabled(VIDEO_CALL)
        if (isCall && !callingManager.isIdle()) {
            view.showError()
            return
        }

        var inputText = view.getText().trim().cleanUp()

        // A banned word ends the submit without any message to the user.
        if (inputText.isBanWord(dataStore, resources.getString(R.string.common_text_ban_word))) {
            return
        }

        // A duplicate text shows the banned notice and stops.
        if (postInteractor.isDuplicatePost(inputText)) {
            view.showBanned()
            return
        }

        val postBgIndex = view.getBackgroundIndex()
        // selectable backgrounds are sent as an index offset by 1000 past the color palette
        val bgIndex = if (view.isBackgroundSelectable(postBgIndex)) {
            // Example: with 10 palette colors, index 12 becomes 12 - 10 + 1 + 1000 = 1003.
            postBgIndex - PostComposer.colors.size + 1 + 1000
        } else {
            postBgIndex
        }
        val now = TimeUtil.nowMillis()
        // The negated current time gives the draft a negative id, set apart from positive ids.
        // attachVideo reuses it as the video id.
        val tempId = -now
        val user = currentUser
        val emptyMentions = emptyList<User>()
        val dynamicColorIndex = view.getSelectedColor()
        // The value from getSelectedColor is stored in fontSize.
        val postDraft = Post(id = tempId, text = inputText, inReplyTo = parentPostId, createdAt = now, mentions = emptyMentions, color = bgIndex, user = user, fontSize = dynamicColorIndex)

        if (isCall) {
            // Calls skip the attachment chain and the editing branch; the repository posts them
            // asynchronously.
            attachPlainCall(postDraft)
            return
        }

        val isImage = mediaViewModels.any { it is ImageViewModel }
        val isVideo = mediaViewModels.any { it is VideoViewModel }

        // First match wins: survey, images, video, repost, group, YouTube, then plain. For
        // example, a repost that also has images is sent as an image post.
        val readyPost = when {
            isToolEnabled(SURVEY) -> attachSurvey(postDraft)
            isImage -> attachImage(postDraft)
            isVideo -> attachVideo(postDraft)
            repostedPost != null -> attachRepost(postDraft)
            sharedGroup != null -> attachGroup(postDraft)
            youtubeVideoId != null -> attachYoutube(postDraft)
            else -> attachPlain(postDraft)
        }

        // In editing mode the post goes through the composer and the view gets null; otherwise the
        // view receives the finished post.
        if (isEditing) {
            postManager.send(readyPost, false)
            view.showPostCreated(null)
        } else {
            view.showPostCreated(readyPost)
        }
    }

    override fun hasSharedPost(): Boolean {
        return repostedPost != null
    }

    override fun hasReplyTo(): Boolean {
        return replyToPost != null
    }

    override fun publish() {
        view.closeScreen()
    }

    override fun showLoading() {
        val activity = view.getHostActivity()
        // The chosen video comes back through onActivityResult under YOUTUBE_PICK.
        activity.startActivityForResult(YoutubePickerActivity.createIntent(activity), ActivityRequest.YOUTUBE_PICK.requestCode)
    }

    override fun reload() {
        // Clears the loaded video and turns the YouTube tool off, so submit may disable again when
        // no other content remains.
        youtubeVideoId = null
        youtubeVideoTitle = null
        toolsHelper.toggleYoutube(false)
        view.updateTools(toolsHelper)
        updateSubmitEnabled()
        view.resetAll()
    }

    override fun hideLoading() {
        view.hideProgressDialog()
    }

    override fun onResume() {
        updateSubmitEnabled()
    }

    override fun updateImageCount() {
        updateImageCounter()
    }

    override fun showEmpty() {
        view.showEmpty()
    }

    override fun showMentionUsers(items: List<User>) {
        onMentionedUsers(items)
    }

    override fun onImageViewClick(image: ImageViewModel) {
        onImageClick(image)
    }

    override fun onSendClicked() {
        onSubmitClick()
    }

    fun onRecommendedTagClick(tag: PostTag) {
        onRecommendTagSelected(tag)
    }

    private fun attachGroup(draft: Post): Post {
        return draft.copy(
            postType = "shareable_group",
            shareable = Shareable(group = sharedGroup!!)
        )
    }

    private fun attachPlainCall(draft: Post) {
        val conferenceInfo = ConferenceInfo()
        // "vdo" marks a video call; a voice call leaves callType null.
        val callType = if (toolsHelper.isToolEnabled(VIDEO_CALL)) "vdo" else null
        conferenceInfo.callType = callType
        conferenceInfo.active = true
        val callDraft = draft.copy(
            postType = "call",
            mentions = emptyList(),
            conferenceCall = conferenceInfo
        )
        view.showProgressDialog()
        val disposable =
            postInteractor.createPost(callDraft)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.showProgressDialog()  }
                .subscribe({ view.showPostCreated(callDraft) }, { view.finishUpload() })
        view.addDisposable(disposable)
    }

    private fun attachSurvey(draft: Post): Post {
        // Reply fields aren't copied, so inReplyTo stays parentPostId. createSurvey isn't null
        // here because this branch needs SURVEY enabled.
        return copyMedia(draft).copy(postType = "survey", survey = createSurvey())
    }

    private fun attachImage(draft: Post): Post {
        return copyMedia(copyReplyFields(draft)).copy(postType = "image")
    }

    private fun attachPlain(draft: Post): Post {
        return copyReplyFields(draft)
    }

    private fun attachVideo(draft: Post): Post {
        val copyReplyFields = copyReplyFields(draft)
        // Only the first media item is used, and its file URI serves as both video and thumbnail
        // URL.
        val videoPath = Uri.fromFile(File(mediaViewModels[0].filePath)).toString()
        val video = Video(id = draft.id, completed = false, videoUrl = videoPath, thumbnailUrl = videoPath)
        return copyReplyFields.copy(postType = "video", videos = listOf(video))
    }

    private fun attachYoutube(draft: Post): Post {
        val copyReplyFields = copyReplyFields(draft)

        return copyReplyFields.copy(
            text = resolveYoutubeText(draft.text!!),
            postType = "youtube"
        )
    }

    private fun attachRepost(draft: Post): Post {
        return draft.copy(shareable = Shareable(repostedPost!!), postType = "repost")
    }

    private fun copyReplyFields(draft: Post): Post {
        // Replaces inReplyTo from initialize with the replied post's id, or null when not
        // replying. Mentions become the author first, then the selected users.
        return draft.copy(
            inReplyTo = replyToPost?.id,
            inReplyToPost = replyToPost,
            mentions = getMentionCandidates()
        )
    }

    private fun copyMedia(draft: Post): Post {
        // Up to nine paths fill the slots in order; missing slots stay null and any extra path is
        // ignored.
        val urls = mediaViewModels.map { it.filePath }
        return draft.copy(
            attachmentThumbnail = urls.getOrNull(0),
            attachment_2Thumbnail = urls.getOrNull(1),
            attachment_3Thumbnail = urls.getOrNull(2),
            attachment_4Thumbnail = urls.getOrNull(3),
            attachment_5Thumbnail = urls.getOrNull(4),
            attachment_6Thumbnail = urls.getOrNull(5),
            attachment_7Thumbnail = urls.getOrNull(6),
            attachment_8Thumbnail = urls.getOrNull(7),
            attachment_9Thumbnail = urls.getOrNull(8)
        )
    }

    private fun initializeArgs(group: Group?, replyTo: Post?, repost: Post?, postId: Long?, isEditing: Boolean) {
        this.parentPostId = postId
        this.isEditing = isEditing

        // Modes are exclusive, checked as group, reply, repost, then a plain post with every tool
        // offered.
        if (group != null) {
            sharedGroup = group
            toolsHelper = ToolSelectionState(emptySet(), false)

            view.showGroupMode()
            view.showSharedPost()
            view.showGroup(sharedGroup!!)
        } else if (replyTo != null) {
            replyToPost = replyTo
            val replyFeedMentions = replyTo.mentions
            val mentions = replyFeedMentions ?: emptyList()
            // mention everyone from the replied post except the current user and the post's author
            val users = ArrayList<User>()
            for (user in mentions) {
                if (user.id != currentUser.id) {
                    val replyUser = replyTo.user
                    if (replyUser == null || user.id != replyUser.id) {
                        users.add(user)
                    }
                }
            }
            // Example: mentions [A, me, author, B, A, C, D] filter to [A, B, A, C, D], then
            // distinct and take(4) give [A, B, C, D].
            mentionUsers = users.distinct().take(4)
            selectedMentionedUsers = mentionUsers
            toolsHelper = ToolSelectionState(setOf(CAMERA, YOUTUBE), true)

            view.showReplyTo(replyTo)
            view.showMentionOf(replyTo.user?.nickname.orEmpty(), selectedMentionedUsers)
        } else if (repost != null) {
            repostedPost = repost
            toolsHelper = ToolSelectionState(emptySet(), false)

            view.showRepost(repost)
        } else {
            toolsHelper = ToolSelectionState(CreatePostTool.values().toSet(), true)
        }

        view.updateTools(toolsHelper)
        updateSubmitEnabled()
    }

    private fun getMentionCandidates(): List<User> {
        // Starts with the replied post's author when present, followed by the selected users.
        return listOfNotNull(replyToPost?.user) + selectedMentionedUsers
    }

    fun loadYoutubeVideo(videoId: String) {
        // There's no subscribeOn or observeOn here, so the success callback updates the view on
        // whatever thread the repository's stream emits on. On error the YouTube state is left
        // unchanged.
        val disposable = youtube.fetchYoutubeItem(videoId)
            .subscribe({ youtubeItem ->
                youtubeVideoTitle = youtubeItem.snippet?.title
                youtubeVideoId = videoId
                toolsHelper.toggleYoutube(true)
                view.updateTools(toolsHelper)
                updateSubmitEnabled()
                view.showYoutubeVideo(youtubeItem, videoId)
            }, { error -> error.printStackTrace() })
        view.addDisposable(disposable)
    }

    private fun resolveYoutubeText(text: String): String {
        // Text is returned unchanged when no video is loaded.
        return youtubeVideoId?.let { youtube.appendLinkTag(text, youtubeVideoTitle, it) } ?: text
    }

    private fun canAddVideo(): Boolean {
        // A video only goes into an empty list with no survey, so it is always the only media.
        return mediaViewModels.isEmpty() && !isToolEnabled(SURVEY)
    }

    override fun canAddMedia(): Boolean {
        // False once any video is present or nine images are reached.
        return mediaViewModels.none { it is VideoViewModel } && countImages() < 9
    }

    private fun deleteVideoFile(video: VideoViewModel) {
        val file = File(video.filePath)
        VideoCache.deleteFileAsync(file)
    }

    private fun createSurvey(): Survey? {
        // Null unless the survey tool is enabled; choices are read from the view at submit time.
        return if (isToolEnabled(SURVEY)) Survey(choices = view.getSurveyChoices()) else null
    }

    private fun isYoutubeToolOnly(): Boolean {
        // True when the YouTube tool is offered but not yet active.
        return toolsHelper.hasTool(YOUTUBE) && !toolsHelper.isToolEnabled(YOUTUBE)
    }

    private fun countImages(): Int {
        return mediaViewModels.count { it is ImageViewModel }
    }

    companion object {
        /**
         * Passed to pickImages by onAttachVideo; the VIP delay is used only for VIP users.
         */
        private val SHORT_DELAY_MS = TimeUnit.SECONDS.toMillis(3)
        private val LONG_DELAY_MS = TimeUnit.SECONDS.toMillis(15)
        private val VIP_DELAY_MS = TimeUnit.MINUTES.toMillis(3)
    }
}
