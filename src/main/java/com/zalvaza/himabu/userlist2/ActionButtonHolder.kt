/*
 * Drives a follow-style action button. The constructor sizes the padding and text once and wires
 * the click callback. setState then restyles the same view for one FollowState, turning its label,
 * text colour, icon, icon tint and background and border colours into view properties. The icon
 * and background drawables are built the first time a state is shown and reused on later calls.
 * FollowState.fromUser maps a User's flags to one of four follow states; the other states are
 * reached only by passing them to setState directly.
 */
package com.zalvaza.himabu.userlist2

import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.ui.shape.ScaledDrawable
import app.ui.shape.SelectorDrawable
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.model.realm.User
import jp.bralevio.android.utils.view.color
import jp.bralevio.android.utils.view.dpToPx
import jp.bralevio.android.utils.view.getIcon
import jp.bralevio.android.utils.view.onClick
import kotlinx.android.extensions.LayoutContainer

class ActionButtonHolder(
        override val containerView: View,
        small: Boolean,
        onClick: () -> Unit
) : LayoutContainer {

    private val resources = containerView.resources
    /**
     * Caches keyed by state, so switching back and forth between states reuses the same Drawable
     * objects instead of rebuilding them; each holder has its own pair of caches.
     */
    private val iconDrawables = mutableMapOf<FollowState, Drawable>()
    private val backgroundDrawables = mutableMapOf<FollowState, Drawable>()

    init {
        // Small buttons get the larger values here: small means 11dp vertical padding, 16dp
        // horizontal padding and 14sp text, otherwise 7dp, 12dp and 12sp.
        val sv = if (small) 11f else 7f
        val v = resources.dpToPx(sv)
        val hv = resources.dpToPx(if (small) 16f else 12f)
        containerView.setPadding(hv, v, hv, v)

        // The callback is attached only once, here, and setState never touches the listener, so
        // the same callback runs whatever state is shown.
        containerView.onClick(onClick)

        // text size
        val textText: TextView = containerView.findViewById(ViewIds.textText)
        textText.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (small) 14f else 12f)
    }

    fun setState(type: FollowState) {
        val textText: TextView = containerView.findViewById(ViewIds.textText)

        // Text
        textText.text = textText.resources.getString(type.textRes)
        // textColor holds a colour resource id, which is resolved through the view rather than
        // used as a colour value.
        textText.setTextColor(textText.color(type.textColor))

        // Icon
        val textDrawable = iconDrawables.getOrPut(type) {
            val icon = textText.context.getIcon(type.iconRes,
                    type.iconTint
            )

            ScaledDrawable(icon, 0.8f)
        }
        // Puts the icon on the left of the label, with its intrinsic size as bounds, and clears
        // the other three drawable slots.
        textText.setCompoundDrawablesWithIntrinsicBounds(textDrawable, null, null, null)

        // Background
        containerView.background = backgroundDrawables.getOrPut(type) {
            // A pill in the state's background colour with a 1dp border in its border colour.
            SelectorDrawable(containerView.resources,
                    baseRes = type.backgroundRes,
                    borderRes = type.borderRes,
                    strokeWidthDp = 1f
            )
        }
    }

    /**
     * All six fields are Android resource ids: a string for the label, a drawable for the icon,
     * and colour resources for everything else.
     */
    enum class FollowState(
            val textRes: Int,
            val textColor: Int,
            val iconRes: Int,
            val iconTint: Int,
            val backgroundRes: Int,
            val borderRes: Int) {
        Follow(
                textRes = R.string.follow,
                textColor = R.color.text_blue,
                iconRes = R.drawable.ic_plus,
                iconTint = R.color.ic_blue,
                backgroundRes = R.color.transparent,
                borderRes = R.color.button_border_blue
        ),
        /**
         * Identical to Follow except for the lock icon.
         */
        FollowPrivate(
                textRes = R.string.follow,
                textColor = R.color.text_blue,
                iconRes = R.drawable.ic_lock,
                iconTint = R.color.ic_blue,
                backgroundRes = R.color.transparent,
                borderRes = R.color.button_border_blue
        ),
        Following(
                textRes = R.string.follow_added,
                textColor = R.color.text_yellow,
                iconRes = R.drawable.ic_check,
                iconTint = R.color.ic_dark_yellow,
                backgroundRes = R.color.button_bg_dark_yellow_transparent,
                borderRes = R.color.button_border_yellow
        ),
        FollowPending(
                textRes = R.string.follow_requesting,
                textColor = R.color.ic_2,
                iconRes = R.drawable.ic_clock_circle,
                iconTint = R.color.ic_2,
                backgroundRes = R.color.button_bg_light_grey,
                borderRes = R.color.button_border_grey
        ),
        Block(
                textRes = R.string.common_block,
                textColor = R.color.text_red,
                iconRes = R.drawable.ic_stop,
                iconTint = R.color.ic_red,
                backgroundRes = R.color.transparent,
                borderRes = R.color.button_border_red
        ),
        /**
         * Unblock and GroupMemberBanned share every visual field except the label: a filled red
         * background whose border uses the same red.
         */
        Unblock(
                textRes = R.string.common_unblock,
                textColor = R.color.text_1_on_dark,
                iconRes = R.drawable.ic_stop,
                iconTint = R.color.ic_1_on_dark,
                backgroundRes = R.color.button_bg_red,
                borderRes = R.color.button_bg_red
        ),
        RemoveFootprint(
                textRes = R.string.footprint_remove,
                textColor = R.color.text_red,
                iconRes = R.drawable.ic_clean,
                iconTint = R.color.ic_red,
                backgroundRes = R.color.transparent,
                borderRes = R.color.button_border_red
        ),
        Chat(
                textRes = R.string.common_chat,
                textColor = R.color.text_1_on_dark,
                iconRes = R.drawable.ic_chat,
                iconTint = R.color.ic_1_on_dark,
                backgroundRes = R.color.button_bg_blue,
                borderRes = R.color.button_border_blue
        ),
        GroupMemberBanned(
                textRes = R.string.group_banned_member_banned,
                textColor = R.color.text_1_on_dark,
                iconRes = R.drawable.ic_stop,
                iconTint = R.color.ic_1_on_dark,
                backgroundRes = R.color.button_bg_red,
                borderRes = R.color.button_bg_red
        );

        companion object {
            /**
             * Flags are checked in this order, so following wins over the others. A private user
             * who is already followed gives Following, and a private user with a pending request
             * gives FollowPending; FollowPrivate results only when neither flag is set.
             */
            fun fromUser(user: User) = when {
                user.following -> Following
                user.followPending -> FollowPending
                user.isPrivate -> FollowPrivate
                else -> Follow
            }
        }
    }

}
