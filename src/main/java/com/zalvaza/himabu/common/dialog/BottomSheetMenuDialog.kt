/*
 * Shows a bottom-sheet list of menu actions and reports the one the user taps. A caller builds it
 * with createDialog, which parcels the chosen ActionType values into the arguments. onCreate reads
 * them back into menus, and onViewCreated hands that list to a RecyclerView whose rows are
 * MenuAdapter holders. A tapped row calls onBottomMenuItemClick, which posts a
 * DismissAndNotifyAction to the view, so the sheet closes and the host that implements
 * OnMenuItemClickListener then gets the choice. ActionType carries its own title and icon and
 * parcels itself by constant name.
 */
package com.zalvaza.himabu.common.dialog

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.base.fragment.BaseFragment
import jp.bralevio.android.utils.view.getIcon
import jp.bralevio.android.utils.view.ItemAdapter
import jp.bralevio.android.utils.view.ItemHolder

class BottomSheetMenuDialog : BaseFragment() {
    /**
     * Style resource that this fragment passes to BaseFragment through this override.
     */
    override val themeResId: Int = R.style.BottomSheetDialog

    /**
     * Empty until onCreate fills it from the arguments, and onViewCreated reads it. If no "menus"
     * argument is present, the list shows no rows.
     */
    private var menus: List<ActionType> = emptyList()

    /**
     * The host parent fragment or activity implements this to learn which action was picked.
     * DismissAndNotifyAction checks the parent fragment first and then the activity.
     */
    interface OnMenuItemClickListener {
        fun onItemClick(typeAction: ActionType)
    }

    /**
     * Each constant pairs a title string with an icon drawable for its row. The menu's order comes
     * from the caller's list, not from the order of the constants.
     */
    enum class ActionType(@StringRes val titleRes: Int, @DrawableRes val iconRes: Int) : Parcelable {
        POST_BLOCK(R.string.post_menu_block, R.drawable.ic_user_remove),
        POST_REPORT(R.string.post_menu_report, R.drawable.ic_report),
        POST_CHAT(R.string.post_menu_chat, R.drawable.ic_chat_dots),
        POST_SHARE(R.string.post_menu_share, R.drawable.ic_share),
        POST_COPY(R.string.post_menu_copy, R.drawable.ic_copy),
        POST_PIN(R.string.post_menu_pin, R.drawable.ic_pin),
        POST_REMOVE(R.string.post_menu_remove, R.drawable.ic_delete),
        CHAT_INVITE(R.string.chat_menu_invite, R.drawable.ic_user_plus),
        CHAT_EDIT(R.string.chat_menu_edit, R.drawable.ic_settings),
        CHAT_REPORT(R.string.chat_menu_report, R.drawable.ic_report),
        CHAT_BLOCK(R.string.chat_menu_block, R.drawable.ic_user_remove),
        CHAT_LEAVE(R.string.chat_menu_leave, R.drawable.ic_delete),
        CHAT_GROUP_INVITE(R.string.chat_menu_group_invite, R.drawable.ic_user_plus),
        CHAT_GROUP_EDIT(R.string.chat_menu_group_edit, R.drawable.ic_settings),
        CHAT_GROUP_MEMBER(R.string.chat_menu_group_member, R.drawable.ic_user_list),
        CHAT_GROUP_REPORT(R.string.chat_menu_group_report, R.drawable.ic_report),
        CHAT_GROUP_LEAVE(R.string.chat_menu_group_leave, R.drawable.ic_leave),
        CHAT_GROUP_DELETE(R.string.chat_menu_group_delete, R.drawable.ic_delete),
        GROUP_INFO(R.string.group_menu_info, R.drawable.ic_info_circle),
        GROUP_EDIT(R.string.group_menu_setting, R.drawable.ic_settings),
        GROUP_MEMBER(R.string.group_menu_members, R.drawable.ic_user_list),
        GROUP_INVITE(R.string.group_menu_invite, R.drawable.ic_user_plus),
        GROUP_REPORT(R.string.group_menu_report, R.drawable.ic_report),
        GROUP_REQUEST(R.string.group_menu_request, R.drawable.ic_inbox),
        GROUP_SHARE_TIMELINE(R.string.group_menu_share_timeline, R.drawable.ic_box_out_up),
        GROUP_SHARE(R.string.group_menu_share, R.drawable.ic_share),
        GROUP_NOTIFICATION(R.string.group_menu_notification, R.drawable.ic_notification),
        PROFILE_BLOCK(R.string.profile_menu_block, R.drawable.ic_user_remove),
        PROFILE_REPORT(R.string.profile_menu_report, R.drawable.ic_report),
        PROFILE_CHAT(R.string.profile_menu_chat, R.drawable.ic_chat_dots),
        CONFERENCE_INFO_REPORT(R.string.conference_info_menu_report, R.drawable.ic_report),
        CONFERENCE_INFO_BLOCK(R.string.conference_info_menu_block, R.drawable.ic_user_remove),
        CONFERENCE_INFO_DETAIL(R.string.conference_info_menu_detail, R.drawable.ic_info_circle),
        VIP_MANAGEMENT(R.string.vip_menu_management, R.drawable.ic_settings),
        VIP_STRUCTURE(R.string.vip_menu_structure, R.drawable.ic_vip),
        REMOVE_AD(R.string.ads_how_to_remove, R.drawable.ic_delete);

        override fun describeContents(): Int = 0

        /**
         * Only the constant's name is written, so reordering constants keeps parcels readable, but
         * renaming one makes valueOf throw when an older parcel is read.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }

        /**
         * Named CREATOR so the platform's lookup of a static CREATOR field finds this companion.
         */
        companion object CREATOR : Parcelable.Creator<ActionType> {
            override fun createFromParcel(parcel: Parcel): ActionType {
                // A null string throws here, and an unknown name makes valueOf throw
                // IllegalArgumentException.
                val name = parcel.readString()!!
                return ActionType.valueOf(name)
            }

            override fun newArray(size: Int): Array<ActionType?> = arrayOfNulls(size)
        }
    }

    /**
     * Row holder for one ActionType. It is built once per row view and gets its click callback
     * from the dialog.
     */
    private class MenuAdapter(private val onItemClick: (ActionType) -> Unit) :
        ItemHolder<ActionType>(R.layout.item_bottom_sheet_menu) {

        override fun isItemOf(item: Any?): Boolean {
            return item is ActionType
        }

        override fun onViewCreated() {
            // The click hook is set once when the view is made, not on every bind.
            containerView.onItemClick(onItemClick)
        }

        override fun bindItem(item: ActionType) {
            // Title and icon both come from the constant, so every use of one ActionType looks the
            // same.
            containerView.findViewById<TextView>(R.id.title).text = context.getString(item.titleRes)
            containerView.findViewById<ImageView>(R.id.icon).setImageDrawable(
                context.getIcon(item.iconRes, R.color.ic_1)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The array comes back untyped, so filterIsInstance keeps only ActionType entries in the
        // caller's order.
        arguments?.getParcelableArray("menus")?.let {
            menus = it.filterIsInstance<ActionType>()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.dialog_bottom_sheet_menu, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The factory lambda builds a new MenuAdapter for each row. Each row's click goes to
        // onBottomMenuItemClick.
        val adapter = ItemAdapter({
            MenuAdapter {
                onBottomMenuItemClick(it)
            }
        })
        adapter.items = menus

        // The layout manager is set before the adapter, so the list lays out vertically as soon as
        // it has items.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun onBottomMenuItemClick(typeAction: ActionType) {
        // Posting defers dismissal and notification until after the current click dispatch
        // returns, instead of running them inside the RecyclerView's touch handling.
        requireView().post(DismissAndNotifyAction(this, typeAction))
    }

    companion object Companion {
        /**
         * The types are stored under the "menus" key, which onCreate must read with the same key.
         * An empty list gives an empty sheet.
         */
        fun createDialog(types: List<ActionType>): BottomSheetMenuDialog {
            val bundle = Bundle()
            val dialog = BottomSheetMenuDialog()
            bundle.putParcelableArray("menus", types.toTypedArray())
            dialog.arguments = bundle
            return dialog
        }
    }
}
