/*
 * Maps each chat-related BottomSheetMenuDialog.ActionType ordinal to a case number from 1 to 11,
 * so the chosen menu action can be dispatched by indexing this array. It covers one-to-one chat
 * actions (invite, edit, report, block, leave) and group actions (edit, leave, delete, invite,
 * report, member). ActionType constants not listed, such as the conference and ad actions, keep 0
 * and match no case.
 */
package com.zalvaza.himabu.chat.activity;

import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog;

// Ordinal-to-case table for switches over the chat menu actions.
public final class ChatMenuSwitchMap {
    /**
     * Sized from ActionType.values(), so it has one slot per constant, including the conference
     * entries this table never sets.
     */
    public static final int[] $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType = new int[BottomSheetMenuDialog.ActionType.values().length];

    static {
        $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.CHAT_INVITE.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.CHAT_EDIT.ordinal()] = 2;
        $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.CHAT_GROUP_EDIT.ordinal()] = 3;
        $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.CHAT_REPORT.ordinal()] = 4;
        $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.CHAT_BLOCK.ordinal()] = 5;
        $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.CHAT_LEAVE.ordinal()] = 6;
        $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.CHAT_GROUP_LEAVE.ordinal()] = 7;
        // These numbers only need to match the branch that reads this table, not the enum's own
        // declaration order.
        $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.CHAT_GROUP_DELETE.ordinal()] = 8;
        $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.CHAT_GROUP_INVITE.ordinal()] = 9;
        $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.CHAT_GROUP_REPORT.ordinal()] = 10;
        $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.CHAT_GROUP_MEMBER.ordinal()] = 11;
    }
}
