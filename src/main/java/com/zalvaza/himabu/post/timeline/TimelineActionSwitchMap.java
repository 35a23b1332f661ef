/*
 * Turns post task event types into case numbers 1 to 5 and bottom sheet menu action types into
 * case numbers 1 to 7. Each lookup indexes an array with the constant's ordinal. Both arrays are
 * filled in one static block when the class is first initialized, the EventType array before the
 * ActionType array is even created.
 */
package com.zalvaza.himabu.post.timeline;

import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog;

// Maps enum ordinals to switch case labels.
public final class TimelineActionSwitchMap {
    /**
     * The array gets its size from values().length at class initialization. A constant added to
     * EventType gets its own slot, which stays 0 unless a line below assigns it. A 0 matches none
     * of the labels 1 to 5.
     */
    public static final int[] $SwitchMap$com$zalvaza$himabu$postmanagement$PostTaskManager$EventType = new int[com.zalvaza.himabu.postmanagement.PostTaskManager.EventType.values().length];
    /**
     * Has no initializer and is assigned only inside the static block, after the EventType entries
     * are written.
     */
    public static final int[] $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType;

    static {
        // Positions come from ordinal() at run time, so reordering EventType keeps the lookups
        // right. For example, if CREATE moved to ordinal 3, slot 3 would hold 1.
        $SwitchMap$com$zalvaza$himabu$postmanagement$PostTaskManager$EventType[com.zalvaza.himabu.postmanagement.PostTaskManager.EventType.CREATE.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$postmanagement$PostTaskManager$EventType[com.zalvaza.himabu.postmanagement.PostTaskManager.EventType.RESEND.ordinal()] = 2;
        $SwitchMap$com$zalvaza$himabu$postmanagement$PostTaskManager$EventType[com.zalvaza.himabu.postmanagement.PostTaskManager.EventType.FAILURE.ordinal()] = 3;
        $SwitchMap$com$zalvaza$himabu$postmanagement$PostTaskManager$EventType[com.zalvaza.himabu.postmanagement.PostTaskManager.EventType.REMOVE.ordinal()] = 4;
        $SwitchMap$com$zalvaza$himabu$postmanagement$PostTaskManager$EventType[com.zalvaza.himabu.postmanagement.PostTaskManager.EventType.SUCCESS.ordinal()] = 5;
        $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType = new int[BottomSheetMenuDialog.ActionType.values().length];
        // The seven action types take labels 1 through 7 in the order written here. A null action
        // type fails at the ordinal() call before any lookup happens.
        $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.POST_BLOCK.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.POST_REPORT.ordinal()] = 2;
        $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.POST_CHAT.ordinal()] = 3;
        $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.POST_SHARE.ordinal()] = 4;
        $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.POST_COPY.ordinal()] = 5;
        $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.POST_REMOVE.ordinal()] = 6;
        $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.POST_PIN.ordinal()] = 7;
    }
}
