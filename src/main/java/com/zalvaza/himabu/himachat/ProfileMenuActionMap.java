/*
 * Like the block and report table beside it, but with REMOVE_AD added as 3. The numbers come from
 * the listing order here, not the enum's own order, so PROFILE_REPORT gives 2 wherever it sits in
 * the enum, and unlisted actions read 0.
 */
package com.zalvaza.himabu.himachat;

import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog;

public final class ProfileMenuActionMap {
  public static final int[] $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType = new int[BottomSheetMenuDialog.ActionType.values().length];

  static {
    $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.PROFILE_BLOCK.ordinal()] = 1;
    $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.PROFILE_REPORT.ordinal()] = 2;
    $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.REMOVE_AD.ordinal()] = 3;
  }
}
