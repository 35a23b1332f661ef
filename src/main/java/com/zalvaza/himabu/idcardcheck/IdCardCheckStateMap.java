package com.zalvaza.himabu.idcardcheck;

/**
 * Checking, Success and Failed get 1, 2 and 3 from their order here. Reordering Mode keeps these
 * numbers because slots are found by ordinal.
 */
public final class IdCardCheckStateMap {
  public static final int[] $SwitchMap$com$zalvaza$himabu$idcardcheck$IdCardCheckStatusActivity$Status = new int[IdCardCheckStatusActivity.Mode.values().length];

  static {
    $SwitchMap$com$zalvaza$himabu$idcardcheck$IdCardCheckStatusActivity$Status[IdCardCheckStatusActivity.Mode.Checking.ordinal()] = 1;
    $SwitchMap$com$zalvaza$himabu$idcardcheck$IdCardCheckStatusActivity$Status[IdCardCheckStatusActivity.Mode.Success.ordinal()] = 2;
    $SwitchMap$com$zalvaza$himabu$idcardcheck$IdCardCheckStatusActivity$Status[IdCardCheckStatusActivity.Mode.Failed.ordinal()] = 3;
  }
}
