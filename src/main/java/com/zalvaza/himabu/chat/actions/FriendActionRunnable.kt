/*
 * Passes an incoming-message holder's profile icon view and its friend to the adapter's
 * onProfileClick callback; the holder must be a LeftMessageViewHolder or the cast throws.
 */
package com.zalvaza.himabu.chat.actions

import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.model.realm.Friend

/**
 * 受信メッセージのプロフィールアイコンと友達をコールバックに渡す
 */
internal class FriendActionRunnable(
        private val presenter: ChatMessageAdapter,
        private val holder: RecyclerView.ViewHolder,
        private val friend: Friend
): () -> Unit {
    override fun invoke() {
        presenter.callbacks.onProfileClick((holder as ChatMessageAdapter.LeftMessageViewHolder).profileIconView, friend)
    }
}
