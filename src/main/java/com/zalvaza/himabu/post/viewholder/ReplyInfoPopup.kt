/*
 * Shows the post that a reply answers as a dropdown under a given view. With one mention it shows
 * a profile row with name, status, time and avatar; with more it shows a horizontal mention list
 * and a summary line instead. Only one PopupWindow is kept, in popupWindow, and each call
 * dismisses the previous one first. The click listeners in this package read context, navigator
 * and popupWindow back from this instance.
 */
package com.zalvaza.himabu.post.viewholder

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.extension.buildStatusText
import com.zalvaza.himabu.extension.nameAndBadge
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.navigation.Navigator
import com.zalvaza.himabu.util.loadUserAvatar
import app.device.DateHelper
import jp.bralevio.android.utils.view.ItemAdapter

class ReplyInfoPopup(internal val navigator: Navigator, private val account: SessionManager, internal val context: Context) {

    /**
     * [PopupWindow] ... 返信先の投稿の情報を表示するポップアップ
     */
    internal var popupWindow: PopupWindow? = null

    /**
     * 投稿が返信の場合、返信先の投稿の情報を[fromView]の下にポップアップで表示する
     */
    fun showReplyInfo(parentPost: Post, fromView: View) {
        // Dismissed before the early returns, so showing a non-reply still closes the old popup.
        popupWindow?.dismiss()

        // Nothing is shown when the post is not a reply, or when the replied-to post has no user.
        val inReplyToPost = parentPost.inReplyToPost ?: return
        val user = inReplyToPost.user ?: return

        val view = View.inflate(context, R.layout.part_post_reply_info, null)

        val textText = view.findViewById<TextView>(ViewIds.textText)

        // A null mention list counts as 0 and takes the single-user layout; 2 or more mentions
        // give the list.
        val mentionCount = parentPost.mentions?.size ?: 0
        // 返信先が複数
        val hasMultipleMentions = mentionCount > 1

        // 返信先が一人の場合、プロフィール欄を表示
        view.findViewById<RelativeLayout>(ViewIds.viewUserInfo).visibility = if (hasMultipleMentions) View.GONE else View.VISIBLE
        // 返信先が複数の場合メンションリストでユーザの一覧を表示
        view.findViewById<RecyclerView>(ViewIds.recyclerMentions).apply {
            visibility = if (hasMultipleMentions) View.VISIBLE else View.GONE
            if (hasMultipleMentions) {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                setHasFixedSize(true)
                adapter = ItemAdapter(MentionAdapterFactory(this@ReplyInfoPopup, hasMultipleMentions, user, parentPost)).apply {
                    // The replied-to user comes first, followed by the other mentions with that id
                    // removed. For example, mentions [A, B] with user B give [B, A].
                    items = listOf(user) + (parentPost.mentions ?: listOf()).filterNot { it.id == user.id }
                }
            }
        }

        // Shown when there are several mentions, or when the replied-to text has non-whitespace
        // content; null text counts as blank.
        textText.visibility = if (hasMultipleMentions || !(inReplyToPost.text ?: "").isBlank()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        textText.text = if (hasMultipleMentions) {
            // The count is minus one to leave out the named user. With 3 mentions, the string gets
            // the nickname and 2.
            textText.context.getString(R.string.post_talk_with_other_amount_people, user.nickname, mentionCount - 1)
        } else {
            inReplyToPost.text
        }

        // 相手が一人の場合だけ以下のプロフィール情報欄を表示
        if (!hasMultipleMentions) {
            // name
            view.findViewById<TextView>(ViewIds.textName).text = user.nameAndBadge(context)

            // status
            view.findViewById<TextView>(ViewIds.textStatus).text = buildStatusText(context.resources, account.currentUser, user.schoolType(), user.schoolGrade(), user.prefecture)

            // time
            view.findViewById<TextView>(ViewIds.textTime).text = DateHelper.getRelativeTimeFromSeconds(inReplyToPost.createdAt)

            // icon
            view.findViewById<ImageView>(ViewIds.imageProfileIcon).let {
                it.loadUserAvatar(user)
                it.setOnClickListener(UserProfileClickListener(this, user))
            }
        }

        // Any tap on the content that a child such as the avatar does not consume opens the
        // conversation for parentPost.
        view.setOnClickListener(ConversationClickListener(this, parentPost))

        popupWindow = PopupWindow(context).apply {
            isOutsideTouchable = true
            setBackgroundDrawable(null)
            contentView = view
        }
        popupWindow?.showAsDropDown(fromView)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The content has not been laid out yet at this point, so the reveal waits for the
            // layout callback.
            animateOnLayout(view)
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun animateOnLayout(view: View) {
        view.addOnLayoutChangeListener(CircularRevealListener(this, view))
    }
}
