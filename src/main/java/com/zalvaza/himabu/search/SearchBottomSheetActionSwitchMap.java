/*
 * One table indexed by BottomSheetMenuDialog.ActionType ordinal, built once during class
 * initialization.
 */
package com.zalvaza.himabu.search;

import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog;

// Maps BottomSheetMenuDialog.ActionType ordinals to switch case indices.
public final class SearchBottomSheetActionSwitchMap {
    public static final int[] $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType = new int[BottomSheetMenuDialog.ActionType.values().length];

    static {
        // PROFILE_BLOCK, PROFILE_CHAT and PROFILE_REPORT get 1, 2 and 3; other actions stay 0, so
        // looking up VIP_MANAGEMENT yields 0.
        $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.PROFILE_BLOCK.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.PROFILE_CHAT.ordinal()] = 2;
        $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.PROFILE_REPORT.ordinal()] = 3;
    }
}
