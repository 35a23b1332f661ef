/*
 * Tracks posts being sent in a newest-first list and reports each step as a (post, event) pair on
 * actions. send emits CREATE or RESEND, then runs createPost on the io scheduler. The result
 * consumers run on the main thread: on failure they flag the post and emit FAILURE, leaving it
 * listed for a resend; on success they remove it and emit REMOVE, then SUCCESS. The companion
 * styles post text from the palette and the preferences.
 */
package com.zalvaza.himabu.postmanagement

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.R
import com.zalvaza.himabu.analytic.AnalyticsTracker
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.post.customview.ColorGradientDrawable
import com.zalvaza.himabu.post.tag.HashtagUtil
import com.zalvaza.himabu.repository.PostRepository
import com.zalvaza.himabu.util.SoundPlayer
import io.reactivex.subjects.PublishSubject
import jp.bralevio.android.utils.view.color
import app.util.EmojiUtil
import jp.bralevio.android.utils.view.dpToPx
import jp.bralevio.android.utils.view.screenSize

// Class for sending post- and show post- related actions
class PostComposer(
        private val postInteractor: PostRepository,
        val prefs: AppPreferences,
        val effectSoundsManager: SoundPlayer,
        val analytics: AnalyticsTracker,
        config: HimabuConfig
) {

    /**
     * As a PublishSubject it replays nothing, so a subscriber sees only events emitted after it
     * subscribes; send emits on the caller's thread, the consumers on the main thread.
     */
    val actions = PublishSubject.create<Pair<Post, PostEventType>>()

    /**
     * Posts added through addPending; isHidden exempts them whatever their report count.
     */
    private val pendingPosts = mutableSetOf<Post>()
    /**
     * Posts still sending or failed, newest first because send inserts at index 0.
     */
    private val posts = mutableListOf<Post>()

    val contentText: String

    val titleText: String

    val subtitleText: String

    /**
     * Holds eight color resources; a post.color beyond them selects a gradient style instead of a
     * text color.
     */
    companion object ColorPalette {
        private val postColors = listOf(
            R.color.post_0,
            R.color.post_1,
            R.color.post_2,
            R.color.post_3,
            R.color.post_4,
            R.color.post_5,
            R.color.post_6,
            R.color.post_7
        )

        val colors: List<Int>
            get() = postColors

        /**
         * Out-of-range indexes, negative or 8 and above, fall back to the first entry; for
         * example, colorFor(9) gives R.color.post_0.
         */
        fun colorFor(index: Int): Int {
            return colors.getOrNull(index) ?: colors[0]
        }

        fun applyStyle(textView: TextView, post: Post, grid: Boolean, prefs: AppPreferences) {
            val context = textView.context
            var textColor: Int
            // With eight entries, color 8 or higher counts as special.
            val specialColor = post.color >= ColorPalette.colors.size

            var textSize = if (grid) 14f else 16f
            var defaultTextSize = 14f
            val padding = if (specialColor) textView.dpToPx(if (grid) 20f else 40f) else 0
            // Special posts get 20dp padding in grid or 40dp otherwise, and a minimum height of a
            // third or half of screenSize.x; for example, 1080 gives 360 or 540.
            val minHeight = if (specialColor) {
                val landscapeWidth = context.screenSize.x
                if (grid) landscapeWidth / 3 else landscapeWidth / 2
            } else {
                0
            }

            if (grid) defaultTextSize = 12f

            val specialEmojiTextSize = if (grid) 50f else 100f
            // Special colors with flat font size keep the base size
            if (!specialColor || !prefs.flatFontSizeEnabled) {
                if (specialColor) {
                    // Base plus 4 per fontSize step; for example, fontSize 2 in list mode gives 16
                    // + 8 = 24sp.
                    textSize += (4 * post.fontSize).toFloat()
                } else {
                    val text = post.text
                    if (text != null && EmojiUtil.isEmojiOnly(text)) {
                        textSize = specialEmojiTextSize
                    } else if (prefs.flatFontSizeEnabled) {
                        textSize = defaultTextSize
                    } else {
                        // For example, fontSize 2 gives 8 + 14 = 22sp in a list or 8 + 12 = 20sp
                        // in grid.
                        textSize = post.fontSize * 4 + defaultTextSize
                    }
                }
            }

            // Special posts use the on-dark color, and flat font color overrides the palette; the
            // value is a resource id passed through color() before use.
            textColor = if (specialColor) {
                R.color.text_1_on_dark
            } else {
                if (prefs.flatFontColorEnabled) {
                    R.color.text_1
                } else {
                    colorFor(post.color)
                }
            }

            val textBackground = when {
                // Non-special posts get a null background, which clears any gradient left from a
                // previous style.
                specialColor -> ColorGradientDrawable(context, post.color - 1000)
                else -> null
            }
            // Null or whitespace-only text hides the view, but the text is still assigned.
            textView.visibility = if (post.text.orEmpty().isNotBlank()) View.VISIBLE else View.GONE
            textView.text = post.text
            textView.setPadding(
                    if (specialColor) padding else 0,
                    if (specialColor) padding else 0,
                    if (specialColor) padding else 0,
                    if (specialColor) padding else 0
            )
            textView.gravity = if (specialColor) Gravity.CENTER else Gravity.START
            textView.typeface = if (specialColor) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            textView.minHeight = if (specialColor) minHeight else 0
            textView.setTextColor(textView.color(textColor))

            textView.background = textBackground
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)

            if (!grid && post.text.orEmpty().isNotBlank()) {
                HashtagUtil.linkifyHashtags(textView)
            }

        }
    }

    enum class PostEventType {
        CREATE,
        RESEND,
        REMOVE,
        SUCCESS,
        FAILURE
    }

    /**
     * Each when has no else, so it must cover every ServerType; adding a server type stops
     * compilation until texts are given here.
     */
    init {
        contentText = when (config.serverType) {
            HimabuConfig.ServerType.JP -> """
                |ひま部に入部しました。よろしくお願いします！
                |#初めての投稿""".trimMargin()
            HimabuConfig.ServerType.THAI -> """
                |เข้าร่วม himabu แล้ว ยินดีที่ได้รู้จักนะ!
                |#โพสต์แรก""".trimMargin()
        }
        titleText = when (config.serverType) {
            HimabuConfig.ServerType.JP -> "初めての投稿"
            HimabuConfig.ServerType.THAI -> "โพสต์แรก"
        }

        subtitleText = when (config.serverType) {
            // Raw string without trimMargin, so the unindented second line must stay that way, or
            // its spaces would enter the text.
            HimabuConfig.ServerType.JP -> """ひま部に入部しました。
よろしくお願いします！"""
            HimabuConfig.ServerType.THAI -> """เข้าร่วม himabu แล้ว
ยินดีที่ได้รู้จักนะ！"""
        }
    }

    fun addPending(post: Post) {
        this.pendingPosts += post
    }

    /**
     * Emits REMOVE even when the post was not in the list.
     */
    fun removePost(requestPost: Post) {
        posts -= requestPost
        actions.onNext(requestPost to PostEventType.REMOVE)
    }

    /**
     * For example, reportedCount 3 hides a post and 2 does not, unless the post is pending.
     */
    fun isHidden(post: Post): Boolean {
        val blockThreshold = 3
        return post.reportedCount >= blockThreshold && post !in pendingPosts
    }

    /**
     * Compares groupId by equality, so null returns the posts that have no group.
     */
    fun postsForGroup(groupId: Long?): List<Post> {
        return posts.filter { it.groupId == groupId }
    }

    @SuppressLint("CheckResult")
    fun send(requestPost: Post, resend: Boolean = false) {
        var post = requestPost
        // A resend clears the failure flag on the listed post with the same id without
        // re-inserting it; if no post matches, only RESEND is emitted.
        if (resend) {
            posts.firstOrNull { it.id == post.id }?.apply {
                isFailToSend = false
            }
            actions.onNext(post to PostEventType.RESEND)
        } else {
            // The post is listed and CREATE is emitted before the request starts.
            posts.add(0, post)
            actions.onNext(post to PostEventType.CREATE)
        }
        // The result arrives on the main thread; the Disposable is discarded, as the CheckResult
        // suppression allows, so this request cannot be cancelled from here.
        postInteractor.createPost(post)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        CreatePostSuccessConsumer(
                                presenter = this,
                                post = post
                        ),
                        CreatePostErrorConsumer(
                                presenter = this,
                                post = post
                        )
                )
    }
}
