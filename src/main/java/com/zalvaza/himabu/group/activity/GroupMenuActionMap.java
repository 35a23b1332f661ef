/*
 * Holds one table that turns each BottomSheetMenuDialog.ActionType constant into a small case
 * number by indexing with its ordinal(). The static initializer fills it once, when the class
 * first loads, and any constant not listed there keeps the default 0.
 */
package com.zalvaza.himabu.group.activity;

import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog;

public final class GroupMenuActionMap {
  /**
   * Sized to the enum's constant count, so every ordinal is a valid index. The numbers 1 to 9
   * follow the listing order below; for example, GROUP_SHARE_TIMELINE gives 7.
   */
  public static final int[] $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType = new int[BottomSheetMenuDialog.ActionType.values().length];

  static {
    $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.GROUP_INFO.ordinal()] = 1;
    $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.GROUP_EDIT.ordinal()] = 2;
    $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.GROUP_MEMBER.ordinal()] = 3;
    $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.GROUP_INVITE.ordinal()] = 4;
    $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.GROUP_REPORT.ordinal()] = 5;
    $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.GROUP_REQUEST.ordinal()] = 6;
    $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.GROUP_SHARE_TIMELINE.ordinal()] = 7;
    $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.GROUP_SHARE.ordinal()] = 8;
    $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.GROUP_NOTIFICATION.ordinal()] = 9;
  }
}
