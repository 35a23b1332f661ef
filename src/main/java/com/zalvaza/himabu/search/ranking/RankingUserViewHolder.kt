/*
 * Binds one ranking row from a RankingUser: a medal image or a plain number for the rank, then the
 * user's nickname, avatar, status line and follower count. The click callback is attached once in
 * onViewCreated. bindItem runs on every bind, so it sets each view, its visibility included, from
 * scratch.
 */
package com.zalvaza.himabu.search.ranking

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.extension.buildStatusText
import com.zalvaza.himabu.extension.getColor
import com.zalvaza.himabu.extension.nameWithBadge
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.util.ImageLoader
import jp.bralevio.android.utils.view.ItemHolder

class RankingUserViewHolder(
    private val user: User?,
    private val onItemClick: (RankingUser) -> Unit
) : ItemHolder<RankingUser>(R.layout.item_search_ranking_user) {
    override fun isItemOf(item: Any?): Boolean {
        return item is RankingUser
    }

    override fun onViewCreated() {
        containerView.onItemClick(onItemClick)
    }

    /**
     * Ranks 1 to 3 show their image and hide the number; any other rank, such as 7, hides the
     * image and shows the number. Both visibilities are set on every bind because a recycled row
     * may still show the image of an earlier rank.
     */
    private fun bindRank(rank: Int) {
        val rankingNumber = containerView!!.findViewById<TextView>(ViewIds.rankingNumber)
        rankingNumber.text = rank.toString()
        val rankingIconResource: Int? = when (rank) {
            1 -> R.drawable.img_user_ranking_1
            2 -> R.drawable.img_user_ranking_2
            3 -> R.drawable.img_user_ranking_3
            else -> null
        }
        if (rankingIconResource != null) {
            containerView!!.findViewById<ImageView>(ViewIds.rankingIcon)
                .setImageResource(rankingIconResource)
        }
        val rankingIcon = containerView!!.findViewById<ImageView>(ViewIds.rankingIcon)
        rankingIcon.visibility = if (rankingIconResource != null) View.VISIBLE else View.INVISIBLE
        rankingNumber.visibility = if (rankingIcon.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
    }

    override fun bindItem(item: RankingUser) {
        bindRank(item.rank)
        bindUser(item.user)

    }

    private fun bindUser(user: User) {
        val nickname = containerView!!.findViewById<TextView>(ViewIds.nickname)
        nickname.text = user.nameWithBadge(context)
        val profileIcon = containerView!!.findViewById<ImageView>(ViewIds.profileIcon)
        ImageLoader.loadUserAvatar(profileIcon, user)
        val textStatus = containerView!!.findViewById<TextView>(ViewIds.textStatus)
        // The status text is built from the viewer passed to the constructor, together with the
        // ranked user's school type, grade and prefecture.
        textStatus.text = buildStatusText(resources, this.user, user.schoolType(), user.schoolGrade(), user.prefecture)
        containerView!!.findViewById<TextView>(ViewIds.textStatus).setTextColor(user.schoolType().getColor(context))
        val followerCount = containerView!!.findViewById<TextView>(ViewIds.followerCount)
        followerCount.text = user.followersCount.toString()
    }

}
