/*
 * Dialog that lets the user choose which users to mention in a reply. newInstance serialises the
 * replied-to user, the candidate users and the current selection to JSON arguments, and onCreate
 * decodes them. onViewCreated shows the replied-to user's name, avatar and status above a
 * selectable list of candidates. Every selection change in that list replaces
 * selectedMentionUsers, and on dismissal that list goes to the host activity if it implements
 * OnMentionUsersSelectedListener.
 */
package com.zalvaza.himabu.post.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.base.fragment.BaseFragment
import com.zalvaza.himabu.extension.buildStatusText
import com.zalvaza.himabu.extension.getColor
import com.zalvaza.himabu.extension.nameWithBadge
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.userlist.UserSelectionAdapter
import com.zalvaza.himabu.util.AppUtils
import com.zalvaza.himabu.util.loadUserAvatar
import jp.bralevio.android.utils.view.GridDividerDecoration

class PostMentionUsersDialog : BaseFragment() {
    companion object {
        /**
         * The three argument keys must match the ones read in onCreate; each value is a JSON
         * string from AppUtils.toJsonForRealm.
         */
        fun newInstance(replyPostUser: User, mentionUsers: List<User>, selectedMentionUsers: List<User>): PostMentionUsersDialog {
            return PostMentionUsersDialog().apply {
                arguments = Bundle().apply {
                    putString("reply_post_user", AppUtils.toJsonForRealm(replyPostUser))
                    putString("mention_users", AppUtils.toJsonForRealm(mentionUsers))
                    putString("selected_mention_users", AppUtils.toJsonForRealm(selectedMentionUsers))
                }
            }
        }
    }

    /**
     * These are set in onCreate from the arguments, so reading them earlier throws because they
     * are lateinit.
     */
    private lateinit var replyPostUser: User
    private lateinit var mentionUsers: List<User>
    /**
     * Replaced as a whole by the adapter's selection callback, and this list is what gets reported
     * on dismiss.
     */
    private lateinit var selectedMentionUsers: List<User>

    override val themeResId: Int = R.style.BottomSheetDialogCorner

    /**
     * The status line combines the current account user with the replied-to user's school type,
     * grade and prefecture, and its colour follows the school type. This must run after the view
     * exists, since requireView throws otherwise.
     */
    private fun bindUserInfo() {
        requireView().findViewById<TextView>(R.id.textNickname).text = replyPostUser.nameWithBadge(requireContext())
        requireView().findViewById<ImageView>(R.id.imageProfileIcon).loadUserAvatar(replyPostUser)
        requireView().findViewById<TextView>(R.id.textStatus).text = resources.buildStatusText(
            account.currentUser,
            replyPostUser.schoolType(),
            replyPostUser.schoolGrade(),
            replyPostUser.prefecture
        )
        requireView().findViewById<TextView>(R.id.textStatus).setTextColor(getColor(replyPostUser.schoolType(), requireContext()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the fragment was created without newInstance, because the arguments and each
        // key are asserted non-null; the lists are decoded as arrays and then converted to List.
        arguments!!.apply {
            replyPostUser = AppUtils.fromJsonWithRealm(getString("reply_post_user")!!, User::class.java)
            mentionUsers = AppUtils.fromJsonWithRealm(getString("mention_users")!!, Array<User>::class.java).toList()
            selectedMentionUsers = AppUtils.fromJsonWithRealm(getString("selected_mention_users")!!, Array<User>::class.java).toList()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.dialog_post_mention_users, container)
    }

    /**
     * The selection is reported even when unchanged, and nothing is reported if the activity does
     * not implement the listener.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? OnMentionUsersSelectedListener)?.onSelectedMentionUsersChanged(selectedMentionUsers)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CheckBox>(R.id.checkbox).visibility = View.GONE
        bindUserInfo()

        // The subtitle is hidden when there are no candidate users.
        requireView().findViewById<TextView>(R.id.textSubtitle).visibility = if (mentionUsers.isEmpty()) View.GONE else View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recyclerMentionUsers).also {
            it.setHasFixedSize(true)
            it.layoutManager = LinearLayoutManager(requireContext())
            it.addItemDecoration(GridDividerDecoration(R.color.divider, 1f, 16f))
            // The adapter starts with the users passed in as already selected marked.
            it.adapter = UserSelectionAdapter(account.currentUser).apply {
                setItems(mentionUsers)
                setSelectedUsers(selectedMentionUsers)
                setOnSelectionChanged { selectedMentionUsers = it }
            }
        }
    }

    interface OnMentionUsersSelectedListener {
        fun onSelectedMentionUsersChanged(users: List<User>)
    }
}
