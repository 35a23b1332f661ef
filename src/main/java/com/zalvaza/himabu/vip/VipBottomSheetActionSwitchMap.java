/*
 * One table indexed by BottomSheetMenuDialog.ActionType ordinal: VIP_MANAGEMENT maps to 1 and
 * VIP_STRUCTURE to 2.
 */
package com.zalvaza.himabu.vip;

import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog;

// Maps BottomSheetMenuDialog.ActionType ordinals to switch case indices.
public final class VipBottomSheetActionSwitchMap {
    public static final int[] $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType = new int[BottomSheetMenuDialog.ActionType.values().length];

    static {
        // Profile actions such as PROFILE_BLOCK stay at 0 here, outside both numbered cases.
        $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.VIP_MANAGEMENT.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.VIP_STRUCTURE.ordinal()] = 2;
    }
}
