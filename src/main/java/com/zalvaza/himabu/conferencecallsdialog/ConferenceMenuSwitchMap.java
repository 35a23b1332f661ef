/*
 * Maps the conference menu's BottomSheetMenuDialog.ActionType ordinals to case numbers: report 1,
 * block 2, detail 3 and REMOVE_AD 4. The table shares ActionType with the chat menu table yet
 * numbers its own subset from 1, so each table serves only its own branch.
 */
package com.zalvaza.himabu.conferencecallsdialog;

import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog;

// Ordinal-to-case table for switches over the conference menu actions.
public final class ConferenceMenuSwitchMap {
    public static final int[] $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType = new int[BottomSheetMenuDialog.ActionType.values().length];

    static {
        $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.CONFERENCE_INFO_REPORT.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.CONFERENCE_INFO_BLOCK.ordinal()] = 2;
        $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.CONFERENCE_INFO_DETAIL.ordinal()] = 3;
        $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.REMOVE_AD.ordinal()] = 4;
    }
}
