/*
 * Binds one footprint row: the avatar, the name with its badge, a status line coloured by school
 * type, the relative visit time and an action button. Row clicks go to onItemClick. The button
 * holder is created lazily by ActionButtonHolderLambda, and its clicks reach onActionClick through
 * currentItem.
 */
package com.zalvaza.himabu.notification.footprint

import app.device.DateHelper
import com.zalvaza.himabu.R
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.userlist2.ActionButtonHolder
import com.zalvaza.himabu.extension.buildStatusText
import com.zalvaza.himabu.extension.getColor
import com.zalvaza.himabu.extension.nameAndBadge
import com.zalvaza.himabu.model.Footprint
import com.zalvaza.himabu.util.loadUserAvatar
import jp.bralevio.android.utils.view.ItemHolder
import jp.bralevio.android.utils.view.lazyNone
import kotlinx.android.synthetic.main.item_footprint.*

class FootprintViewHolder(
    private val account: SessionManager,
    private val getActionButtonType: (Footprint) -> ActionButtonHolder.FollowState,
    private val onItemClick: (Footprint) -> Unit,
    internal val onActionClick: (Footprint) -> Unit
) : ItemHolder<Footprint>(R.layout.item_footprint) {

    // Created the first time bindItem reads it.
    private val actionButtonHolder: ActionButtonHolder by lazyNone(ActionButtonHolderLambda(this))

    override fun isItemOf(item: Any?): Boolean = item is Footprint

    // Null when no item is bound, which makes ActionClickLambda ignore the click.
    internal fun currentItem(): Footprint? = getItem()

    override fun onViewCreated() {
        containerView.onItemClick(onItemClick)
    }

    override fun bindItem(item: Footprint) {
        // A footprint without a user throws here.
        val other = item.user!!
        imageAvatar.loadUserAvatar(other)
        textName.text = other.nameAndBadge(context)
        // The status line is built relative to the signed-in user, who may be null.
        textStatus.text = buildStatusText(
            resources,
            account.currentUser,
            other.schoolType(),
            other.schoolGrade(),
            other.prefecture
        )
        textStatus.setTextColor(other.schoolType().getColor(context))
        // visitedAt is read as seconds.
        val visitTime = DateHelper.getRelativeTimeFromSeconds(item.visitedAt)
        textVisitTime.text = context.getString(R.string.footprint_visited_time, visitTime)
        // The state is set again on every bind because the row can be rebound to another
        // footprint.
        actionButtonHolder.setState(getActionButtonType(item))
    }
}
