/*
 * One table indexed by BottomSheetMenuDialog.ActionType ordinal, sized from values().length and
 * filled once when the class is first initialized.
 */
package com.zalvaza.himabu.profile.activity;

import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog;

// Maps BottomSheetMenuDialog.ActionType ordinals to switch case indices.
public final class ProfileBlockReportSwitchMap {
    public static final int[] $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType = new int[BottomSheetMenuDialog.ActionType.values().length];

    static {
        // PROFILE_BLOCK becomes 1 and PROFILE_REPORT becomes 2; any other action reads 0, the
        // array default.
        $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.PROFILE_BLOCK.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.PROFILE_REPORT.ordinal()] = 2;
    }
}
