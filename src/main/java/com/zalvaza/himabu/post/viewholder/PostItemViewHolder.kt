package com.zalvaza.himabu.post.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.device.DateHelper
import com.google.android.exoplayer2.upstream.DataSource
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.R
import com.zalvaza.himabu.extension.buildStatusText
import com.zalvaza.himabu.extension.getColor
import com.zalvaza.himabu.extension.nameAndBadge
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.model.Survey
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.navigation.Navigator
import com.zalvaza.himabu.post.customview.PostSurveyView
import com.zalvaza.himabu.post.tag.HashtagUtil
import com.zalvaza.himabu.postmanagement.PostComposer
import com.zalvaza.himabu.util.loadImageFromUrl
import com.zalvaza.himabu.util.loadUserAvatar
import com.zalvaza.himabu.video.VideoPlayback
import com.zalvaza.himabu.youtube.YoutubeRepository
import io.reactivex.Observable
import jp.bralevio.android.utils.view.onClick

/**
 * One post row of the timelines: the author, the text, the images or a video's thumbnail, a
 * survey, the post it reposts, and the like/reply/repost/share/other buttons. Every tap is handed
 * to the callbacks the adapter passes in, with the post bound last.
 */
class PostItemViewHolder(
        parent: ViewGroup,
        private val focusChanges: Observable<Long>,
        private val youtube: YoutubeRepository,
        private val lifecycle: Lifecycle,
        internal val navigator: Navigator,
        private val videoDataSourceFactory: DataSource.Factory,
        private val postManager: PostComposer,
        internal val replyInfoHolder: ReplyInfoPopup,
        private val prefs: AppPreferences,
        internal val videoPlayback: VideoPlayback,
        private val isReported: (Post) -> Boolean,
        internal val onReportedClick: (Post) -> Unit,
        internal val onReplyClick: (Post) -> Unit,
        internal val onRepostClick: (Post) -> Unit,
        internal val onItemClick: (Post) -> Unit,
        internal val onCallClick: (Post) -> Unit,
        internal val onProfileClick: (User) -> Unit,
        internal val onLikeClick: (Post, PostItemViewHolder) -> Unit,
        internal val onShareClick: (Post) -> Unit,
        internal val onDeletePinClick: () -> Unit,
        private val onSurveyVoteClick: (PostSurveyView, Survey, Long) -> Unit,
        internal val onOtherButtonClick: (Post) -> Unit,
        internal val onPostingResendClick: (Post) -> Unit,
        internal val onPostingRemoveClick: (Post) -> Unit,
) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_post, parent, false)) {

    internal val context = itemView.context

    /** The group of the timeline this row is shown in; null outside group timelines. */
    internal var group: Group? = null
        private set

    /** The signed-in user, who may unpin a group post as its owner or a moderator. */
    internal var user: User? = null
        private set

    private var threaded = false
    private var nextPost: Post? = null
    private var prevPost: Post? = null
    private var post: Post? = null

    private val imageProfileIcon: ImageView = itemView.findViewById(R.id.imageProfileIcon)
    private val textName: TextView = itemView.findViewById(R.id.textName)
    private val textStatus: TextView = itemView.findViewById(R.id.textStatus)
    private val textTime: TextView = itemView.findViewById(R.id.textTime)
    private val textText: TextView = itemView.findViewById(R.id.textText)
    private val imagePin: ImageView = itemView.findViewById(R.id.imagePin)
    private val viewMedia: ViewGroup = itemView.findViewById(R.id.viewMedia)
    private val images: List<ImageView> = listOf(R.id.image1, R.id.image2, R.id.image3, R.id.image4).map { itemView.findViewById<ImageView>(it) }
    private val surveyContainer: FrameLayout = itemView.findViewById(R.id.viewSurvey)
    private val viewRepost: View = itemView.findViewById(R.id.viewRepost)
    private val imageRepostProfileIcon: ImageView = itemView.findViewById(R.id.imageRepostProfileIcon)
    private val textRepostName: TextView = itemView.findViewById(R.id.textRepostName)
    private val textRepostText: TextView = itemView.findViewById(R.id.textRepostText)
    private val textRepostTime: TextView = itemView.findViewById(R.id.textRepostTime)
    private val layoutIncall: View = itemView.findViewById(R.id.layoutIncall)
    private val textReported: TextView = itemView.findViewById(R.id.textReported)
    private val viewPostContent: View = itemView.findViewById(R.id.viewPostContent)
    private val viewPostingFail: View = itemView.findViewById(R.id.viewPostingFail)
    private val imageResend: ImageView = itemView.findViewById(R.id.imageResend)
    private val imageRemove: ImageView = itemView.findViewById(R.id.imageRemove)
    private val viewLike: View = itemView.findViewById(R.id.viewLike)
    private val textLikeCount: TextView = itemView.findViewById(R.id.textLikeCount)
    private val imageReply: ImageView = itemView.findViewById(R.id.imageReply)
    private val imageRepost: ImageView = itemView.findViewById(R.id.imageRepost)
    private val textRepostCount: TextView = itemView.findViewById(R.id.textRepostCount)
    private val imageShare: ImageView = itemView.findViewById(R.id.imageShare)
    private val imageOther: ImageView = itemView.findViewById(R.id.imageOther)
    private val viewReplyTopLine: View = itemView.findViewById(R.id.viewReplyTopLine)
    private val viewReplyBottomLine: View = itemView.findViewById(R.id.viewReplyBottomLine)

    private val surveyView = PostSurveyView(context).also { surveyContainer.addView(it) }

    /** A video post's player (its thumbnail; a tap on it opens the video in VideoPlayerActivity), as the adapter's focus drives it. */
    private val layoutVideo: ViewGroup = itemView.findViewById(R.id.layoutVideo)
    private val videoHolder = PostVideoHolder(context, navigator, videoPlayback, videoDataSourceFactory, focusChanges).also {
        lifecycle.addObserver(it)
        layoutVideo.addView(it.container)
    }

    /** A YouTube post's player (its title and thumbnail; a tap on it opens the video in VideoPlayerActivity), as the video's. */
    private val layoutYoutube: ViewGroup = itemView.findViewById(R.id.layoutYoutube)
    private val youtubeHolder = PostYoutubeHolder(context, navigator, videoPlayback, videoDataSourceFactory, focusChanges, youtube).also {
        lifecycle.addObserver(it)
        layoutYoutube.addView(it.container)
    }

    /** The post bound last, or null before the first bind. */
    fun getPostItem(): Post? = post

    /**
     * Called by the adapter before [bind]: the neighbouring posts decide the reply lines, and the
     * group and user decide who may unpin.
     */
    fun setUserContext(threaded: Boolean, user: User?, group: Group?, nextPost: Post?, prevPost: Post?) {
        this.threaded = threaded
        this.user = user
        this.group = group
        this.nextPost = nextPost
        this.prevPost = prevPost
    }

    /**
     * In a threaded list a reply sits directly above the post it replies to: the line below
     * joins it to the next row when that row is its parent, the line above joins it to the
     * previous row when that row replies to it.
     */
    fun updateReplyLines(post: Post?) {
        val repliesToNext = threaded && post?.inReplyTo != null && post.inReplyTo == nextPost?.id
        val previousRepliesToThis = threaded && post != null && prevPost?.inReplyTo == post.id
        viewReplyBottomLine.visibility = if (repliesToNext) View.VISIBLE else View.INVISIBLE
        viewReplyTopLine.visibility = if (previousRepliesToThis) View.VISIBLE else View.INVISIBLE
    }

    fun bind(post: Post) {
        this.post = post
        val author = post.user
        author?.let {
            textName.text = it.nameAndBadge(context)
            textStatus.text = buildStatusText(context.resources, user, it.schoolType(), it.schoolGrade(), it.prefecture)
            textStatus.setTextColor(it.schoolType().getColor(context))
        }
        imageProfileIcon.loadUserAvatar(author)
        imageProfileIcon.onClick(UserClickAction(this))
        textTime.text = DateHelper.getRelativeTimeFromSeconds(post.createdAt)
        imagePin.visibility = if (post.isPinned) View.VISIBLE else View.GONE
        // The pin icon unpins: in a group timeline only the group's owner or a moderator may,
        // elsewhere only the author, whose profile pin it is.
        imagePin.onClick(ModeratorCheckAction(this, user != null && post.user?.id == user?.id))

        // A YouTube post's text ends in the video's title and link, which its player shows instead.
        val youtubeLink = if (post.postType == Post.TYPE_YOUTUBE) youtube.findLastShortUrl(post.text) else null
        val text = youtubeLink?.let { post.text!!.replace("\n$it", "").let { t -> youtube.stripLinkTag(t, youtube.extractTextUrl(t)) } } ?: post.text
        textText.text = text ?: ""
        textText.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        HashtagUtil.linkifyHashtags(textText)
        // A reply shows whom it answers when its text is tapped.
        if (post.inReplyToPost != null) textText.setOnClickListener(PostClickListener(this, post))
        else textText.onClick(PostClickAction(this, post))

        bindMedia(post)
        bindSurvey(post)
        layoutVideo.visibility = if (post.videos.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!post.videos.isNullOrEmpty()) videoHolder.bind(post)
        layoutYoutube.visibility = if (youtubeLink == null) View.GONE else View.VISIBLE
        if (youtubeLink != null) youtubeHolder.bind(post)
        bindRepost(post)
        layoutIncall.visibility = if (post.conferenceCall != null) View.VISIBLE else View.GONE
        post.conferenceCall?.let { layoutIncall.onClick(ConferenceAction(this, it, post)) }

        // A reported post hides its content behind a message; tapping the message reveals it.
        val reported = isReported(post)
        textReported.visibility = if (reported) View.VISIBLE else View.GONE
        viewPostContent.visibility = if (reported) View.GONE else View.VISIBLE
        textReported.onClick(PostRefreshAction(this, post))

        // A post that failed to send offers resend and remove instead of the action buttons.
        viewPostingFail.visibility = if (post.isFailToSend) View.VISIBLE else View.GONE
        imageResend.onClick(PostMenuAction(this, post))
        imageRemove.onClick(PostShareAction(this, post))

        viewLike.isActivated = post.liked
        textLikeCount.text = if (post.likesCount > 0) post.likesCount.toString() else ""
        viewLike.onClick(PostReactionAction(this, post))
        imageReply.onClick(PostHideAction(this, post))
        imageRepost.isActivated = post.reposted
        textRepostCount.text = if (post.repostsCount > 0) post.repostsCount.toString() else ""
        imageRepost.onClick(ShareTargetAction(this, post))
        imageShare.onClick(PostActionLambda(this, post))
        imageOther.onClick(PostDeleteAction(this, post))
        itemView.setOnLongClickListener(PostLongClickListener(this, post))
        itemView.onClick(PostClickAction(this, post))
    }

    /**
     * Up to four image slots; a video or YouTube post shows its thumbnail in the first slot and
     * opens the post when tapped.
     */
    private fun bindMedia(post: Post) {
        val urls = listOfNotNull(
                post.attachmentThumbnail ?: post.attachment,
                post.attachment_2Thumbnail ?: post.attachment_2,
                post.attachment_3Thumbnail ?: post.attachment_3,
                post.attachment_4Thumbnail ?: post.attachment_4)
        viewMedia.visibility = if (urls.isEmpty()) View.GONE else View.VISIBLE
        images.forEachIndexed { index, imageView ->
            val url = urls.getOrNull(index)
            imageView.visibility = if (url == null) View.GONE else View.VISIBLE
            if (url != null) {
                imageView.loadImageFromUrl(url)
                imageView.onClick(PostClickAction(this, post))
            }
        }
    }

    private fun bindSurvey(post: Post) {
        val survey = post.survey
        surveyContainer.visibility = if (survey == null) View.GONE else View.VISIBLE
        survey ?: return
        surveyView.bindSurvey(survey)
        surveyView.callback = object : PostSurveyView.VoteCallback {
            override fun onVote(view: PostSurveyView, survey: Survey, answerId: Long) {
                onSurveyVoteClick(view, survey, answerId)
            }
        }
    }

    private fun bindRepost(post: Post) {
        val original = post.shareable?.post
        viewRepost.visibility = if (original == null) View.GONE else View.VISIBLE
        original ?: return
        imageRepostProfileIcon.loadUserAvatar(original.user)
        textRepostName.text = original.user?.nameAndBadge(context) ?: ""
        textRepostText.text = original.text ?: ""
        textRepostTime.text = DateHelper.getRelativeTimeFromSeconds(original.createdAt)
        viewRepost.onClick(PostClickAction(this, original))
    }
}
