/*
 * Binds user rows that can slide open to show a swipe action button, and can also show a per-row
 * action button. The caller passes in the click callbacks. Every bound row's slide layout is
 * attached to one shared SlideStateController. selectable and selectedUser decide whether a row
 * shows its action button.
 */
package com.zalvaza.himabu.navigation.userlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.common.custom.SlideStateController
import com.zalvaza.himabu.R
import com.zalvaza.himabu.adapter.UserListAdapter as BaseUserListAdapter
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.userholder.UserViewHolder

/**
 * ユーザリストアダプタ
 */
open class UserListAdapter(
        protected val onItemClick: (User) -> Unit = {},
        protected val onActionClick: (User, UserViewHolder) -> Unit = { _, _ -> },
        protected val onSwipeActionClick: (User) -> Unit = {},
        private val actionTextRes: Int? = null
) : BaseUserListAdapter() {
    // スワイプ状態
    protected val swipeHelper = SlideStateController()

    // 選択中のユーザ
    var selectedUser: User? = null

    // 選択可能かどうか
    var selectable = false

    // スワイプの有効化
    var swipeEnabled = false

    // Holders that aren't UserViewHolder get no binding here.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // ユーザを取得
        val user = getUser(position)

        // スワイプ処理
        if (holder is UserViewHolder) {
            holder.swipeLayout?.setEnable(swipeEnabled)
            holder.swipeLayout?.let { swipeHelper.attachSlide(it) }
            holder.onItemClick = onItemClick
            holder.bind(user)

            // ボタンテキストの設定
            holder.swipeActionView?.let { view ->
                if (actionTextRes != null) view.text =
                        holder.itemView.resources.getString(actionTextRes)
                // The row slides closed first, then the callback gets the user bound to this row.
                view.setOnClickListener {
                    holder.swipeLayout?.close()
                    onSwipeActionClick(user)
                }
            }
        }

        if (holder is UserViewHolder) {
            // 選択不可、または選択中のユーザは、ボタン非表示。
            if (selectable && (selectedUser?.id ?: 0L) != user.id) {
                holder.actionButton.visibility = View.VISIBLE
                holder.actionButton.setOnClickListener { onActionClick(user, holder) }
            } else {
                holder.actionButton.visibility = View.GONE
            }
        }
    }

    // View type Int.MIN_VALUE goes to the base adapter; every other type inflates
    // item_user_action.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = if (viewType == Int.MIN_VALUE) super.onCreateViewHolder(parent, viewType) else {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_user_action, parent, false)
        UserViewHolder(view)
    }
}
