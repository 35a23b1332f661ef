/*
 * Binds one Group into the item_group row layout. The row shows the topic, description, member and
 * post counts, relative update time, unread badge, cover and owner images, a tag line of place,
 * school and gender limits, and a category label. The constructor fixes the row's callbacks and
 * category list. init attaches the static icons once, including a single oval drawable that every
 * later bind recolors for the category label. onBind resets or overwrites each view, so a holder
 * can be reused for another group. It routes row, owner-avatar and action-button taps to the
 * matching callback.
 */
package com.zalvaza.himabu.ui.groupitem

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import app.ui.shape.ScaledDrawable
import app.device.DateHelper
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.base.BaseViewHolder
import com.zalvaza.himabu.extension.formatGroupTag
import com.zalvaza.himabu.extension.getNameStringId
import com.zalvaza.himabu.model.Gender
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.model.SchoolType
import com.zalvaza.himabu.model.realm.GroupCategory
import com.zalvaza.himabu.profile.EducationSystem
import com.zalvaza.himabu.util.ImageLoader
import jp.bralevio.android.utils.view.dpToPx
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.getIcon

class GroupViewHolder(
    parent: ViewGroup,
    private val serverType: HimabuConfig.ServerType,
    private val schoolSystem: EducationSystem,
    private var small: Boolean,
    private var categories: List<GroupCategory>,
    private val onProfileClick: (Group) -> Unit,
    private val onGroupClick: (Group) -> Unit,
    private val onPopupClick: (Group) -> Unit,
    private val cleanUnreadCount: (Group) -> Unit
) : BaseViewHolder<Group>(R.layout.item_group, parent) {

    /**
     * A single oval shared by this holder's category label. onBind changes its color instead of
     * creating a new drawable.
     */
    private val categoryDrawable: GradientDrawable

    init {
        itemView.findViewById<TextView>(ViewIds.post_count).setIcon(R.drawable.ic_chat)
        itemView.findViewById<TextView>(ViewIds.member_count).setIcon(R.drawable.ic_user)
        itemView.findViewById<TextView>(ViewIds.limitationText).setCompoundDrawablesWithIntrinsicBounds(
            ScaledDrawable(context.getIcon(R.drawable.ic_lock, R.color.ic_blue), 0.6f),
            null,
            null,
            null
        )
        categoryDrawable = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            // The oval is 10dp on each side, converted to pixels for the current screen density.
            setSize(context.resources.dpToPx(10f), context.resources.dpToPx(10f))
        }
        itemView.findViewById<TextView>(ViewIds.category_name).setCompoundDrawablesWithIntrinsicBounds(categoryDrawable, null, null, null)
    }

    /**
     * Tints the icon with R.color.ic_2 and draws it at half scale as the left compound drawable.
     */
    private fun TextView.setIcon(@DrawableRes iconRes: Int) {
        val drawable = context.getIcon(iconRes, R.color.ic_2)
        setCompoundDrawablesWithIntrinsicBounds(ScaledDrawable(drawable, 0.5f), null, null, null)
    }

    override fun onBind(item: Group) {
        itemView.findViewById<TextView>(ViewIds.name).text = item.topic
        if (item.description.isNullOrBlank()) {
            itemView.findViewById<TextView>(ViewIds.text).text = context.getString(R.string.group_no_description)
        } else {
            itemView.findViewById<TextView>(ViewIds.text).text = item.description
        }
        itemView.findViewById<TextView>(ViewIds.member_count).text =
            context.getString(R.string.group_amount_people, item.groupsUsersCount)
        itemView.findViewById<TextView>(ViewIds.post_count).text =
            context.getString(R.string.group_amount_count, item.postsCount)
        itemView.findViewById<TextView>(ViewIds.time).text =
            DateHelper.getRelativeTimeFromSeconds(item.updatedAt)

        // The badge stays in the layout but is invisible when the count is null or 0, so the text
        // set below is not shown in those cases.
        itemView.findViewById<TextView>(ViewIds.unread).apply {
            visibility = if (item.unreadCounts == null || item.unreadCounts == 0)  View.INVISIBLE else View.VISIBLE
        }

        itemView.findViewById<TextView>(ViewIds.unread).apply {
            text = "${item.unreadCounts}"
        }
        // The small flag selects the smaller dimensions for the group icon, its private cover and
        // the owner icon. It also selects a 10dp corner radius instead of 15dp for the cover
        // image.
        val groupIconSize = context.resources.getDimensionPixelSize(
            if (small) R.dimen.group_icon_small_size else R.dimen.group_icon_size
        )

        itemView.findViewById<ImageView>(ViewIds.groupIcon).layoutParams.width = groupIconSize
        itemView.findViewById<ImageView>(ViewIds.groupIcon).layoutParams.height = groupIconSize

        itemView.findViewById<ImageView>(ViewIds.privateCover).layoutParams.width = groupIconSize
        itemView.findViewById<ImageView>(ViewIds.privateCover).layoutParams.height = groupIconSize

        val ownerIconSize = context.resources.getDimensionPixelSize(
            if (small) R.dimen.group_owner_icon_small_size else R.dimen.group_owner_icon_size
        )
        itemView.findViewById<ImageView>(ViewIds.ownerIcon).layoutParams.width = ownerIconSize
        itemView.findViewById<ImageView>(ViewIds.ownerIcon).layoutParams.height = ownerIconSize

        // The private cover uses INVISIBLE rather than GONE, so public groups keep the same layout
        // space.
        itemView.findViewById<ImageView>(ViewIds.privateCover).apply {
            visibility = if (item.isPrivate) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
        ImageLoader.loadRoundImageFromUrl(
            itemView.findViewById<ImageView>(ViewIds.groupIcon),
            item.coverImageThumbnail,
            context.dpToPx(if (small) 10f else 15f),
            R.drawable.img_group_placeholder,
            groupIconSize,
            groupIconSize
        )

        val hasPlace = !item.place.isNullOrBlank()
        val hasSchool = item.schoolType() != SchoolType.NONE
        val hasGender = item.gender() != Gender.NONE
        // The tag line is shown when at least one of place, school type or gender is set. Each
        // missing part is passed to formatGroupTag as an empty string.
        itemView.findViewById<TextView>(ViewIds.limitationText).visibility = if (hasPlace || hasSchool || hasGender) View.VISIBLE else View.GONE
        if (itemView.findViewById<TextView>(ViewIds.limitationText).getVisibility() == View.VISIBLE) {
            val place = if (hasPlace) "${item.place}" else ""
            val school = if (hasSchool) {
                context.resources.getString(getNameStringId(item.schoolType()))
            } else {
                ""
            }
            val gender = if (hasGender) {
                // The sex array is read at the gender value plus one, so value 0 reads index 1.
                // getOrNull yields null instead of throwing when the index is outside the array.
                context.resources.getStringArray(R.array.sex).getOrNull(item.gender().value + 1)
            } else {
                ""
            }
            itemView.findViewById<TextView>(ViewIds.limitationText).text = context.resources.formatGroupTag(
                place,
                school,
                gender
            )
        }
        // The image and click listener are cleared first so a reused holder does not keep the
        // previous group's owner when this group has none.
        itemView.findViewById<ImageView>(ViewIds.ownerIcon).setImageDrawable(null)
        itemView.findViewById<ImageView>(ViewIds.ownerIcon).setOnClickListener(null)
        item.owner?.let {
            ImageLoader.loadUserAvatar(itemView.findViewById<ImageView>(ViewIds.ownerIcon), it)
            itemView.findViewById<ImageView>(ViewIds.ownerIcon).onClick {
                onProfileClick(item)
            }
        }
        // The first category whose id matches is used. A null groupCategoryId or no match hides
        // the label.
        val category = item.groupCategoryId?.let { categoryId ->
            categories.firstOrNull {
                it.id == categoryId
            }
        }
        itemView.findViewById<TextView>(ViewIds.category_name).visibility = if (category == null) View.GONE else View.VISIBLE
        itemView.findViewById<TextView>(ViewIds.category_name).text = category?.name
        // The label text and the shared oval take the same color, and only when the category
        // provides one.
        category?.getColor()?.let {
            itemView.findViewById<TextView>(ViewIds.category_name).setTextColor(it)
            categoryDrawable.setColor(it)
        }

        // A row tap opens the group before asking for its unread count to be cleared.
        itemView.onClick {
            onGroupClick(item)
            cleanUnreadCount(item)
        }
        // The action button calls only onPopupClick.
        itemView.findViewById<ImageView>(ViewIds.action_button).onClick {
            onPopupClick(item)
        }
    }

}
