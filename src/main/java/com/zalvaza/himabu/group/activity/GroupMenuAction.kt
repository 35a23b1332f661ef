/*
 * Builds the group action menu for the current user and shows it as a bottom sheet; nothing is
 * shown until a group is loaded.
 */
package com.zalvaza.himabu.group.activity

import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog

// ユーザーがオーナー・管理者か否かを判断し、処理選択ダイアログを表示する
internal class GroupMenuAction(private val activity:GroupActivity) : () -> Unit
{
    override fun invoke()
    {
        activity.group?.let{ group ->
            // 現在のユーザーがこのグループのオーナーであるかを判断する
            val isOwner = group.owner?.let{ it == activity.currentUser } ?: false
            // 現在のユーザーがこのグループの管理者であるかを判断する
            val isAdmin = group.moderatorIds.contains(activity.currentUser!!.id)

            // Items are added in display order. For a joined moderator of a private group who is
            // not the owner, the list is info, edit, members, invite, notifications, report,
            // timeline share and share. The joined owner of that group gets request instead of
            // report.
            val menuItems = ArrayList<BottomSheetMenuDialog.ActionType>().apply{
                add(BottomSheetMenuDialog.ActionType.GROUP_INFO)
                // 管理者の場合のみ
                if (isOwner || isAdmin)
                {
                    // 「グループ情報編集」を追加する
                    add(BottomSheetMenuDialog.ActionType.GROUP_EDIT)
                }
                // 全員の場合のみ
                // 「メンバー一覧」を追加する
                add(BottomSheetMenuDialog.ActionType.GROUP_MEMBER)

                // グループに参加済みの場合のみ
                if (group.isJoined)
                {
                    // 「ユーザー招待」を追加する
                    add(BottomSheetMenuDialog.ActionType.GROUP_INVITE)
                    // 「グループ通知設定」を追加する
                    add(BottomSheetMenuDialog.ActionType.GROUP_NOTIFICATION)
                }

                // メンバーの場合のみ
                if (!isOwner)
                {
                    // 「グループプ通報」を追加する
                    add(BottomSheetMenuDialog.ActionType.GROUP_REPORT)
                }
                // オーナーの場合のみ
                if (isOwner)
                {
                    // 非公開グループの場合のみ
                    if (group.isPrivate)
                    {
                        // 「参加リクエスト」を追加する
                        add(BottomSheetMenuDialog.ActionType.GROUP_REQUEST)
                    }
                }

                // 無条件
                // 「タイムラインシェア」を追加する
                add(BottomSheetMenuDialog.ActionType.GROUP_SHARE_TIMELINE)
                // 「シェア」を追加する
                add(BottomSheetMenuDialog.ActionType.GROUP_SHARE)
            }

            // 処理選択ダイアログを表示する
            val bottomSheetDialog = BottomSheetMenuDialog.createDialog(menuItems)
            // The "menu" tag names the dialog within the activity's fragment manager.
            bottomSheetDialog.show(activity.supportFragmentManager, "menu")
        }
    }
}
