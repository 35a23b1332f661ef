/*
 * Looks up BottomSheetMenuDialog.ActionType ordinals for the profile block and report actions,
 * giving 1 and 2. Any other action, REMOVE_AD included, reads the default 0.
 */
package com.zalvaza.himabu.himachat;

import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog;

public final class HimachatMenuActionMap {
  public static final int[] $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType = new int[BottomSheetMenuDialog.ActionType.values().length];

  static {
    $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.PROFILE_BLOCK.ordinal()] = 1;
    $SwitchMap$com$zalvaza$himabu$common$dialog$BottomSheetMenuDialog$ActionType[BottomSheetMenuDialog.ActionType.PROFILE_REPORT.ordinal()] = 2;
  }
}
