/*
 * Same ActionType table shape as the group activity map, but with only two entries: GROUP_INFO
 * gives 1 and GROUP_REPORT gives 2, while GROUP_EDIT or any other constant reads 0.
 */
package com.zalvaza.himabu.group.fragment;

import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog;

public final class GroupFragmentMenuMap {
  public static final int[] $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType = new int[BottomSheetMenuDialog.ActionType.values().length];

  static {
    $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.GROUP_INFO.ordinal()] = 1;
    $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.GROUP_REPORT.ordinal()] = 2;
  }
}
