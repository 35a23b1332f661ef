/*
 * Converts each IdCardCheckRequestStatus into a case number through its ordinal, and fills the
 * table once when the class initialises.
 */
package com.zalvaza.himabu.idcardcheck;

import com.zalvaza.himabu.api.response.IdCardCheckRequestStatus;

public final class IdCardRequestStatusMap {
  /**
   * The eight listed statuses get 1 to 8 in the order written, so ALREADY_SUCCESS yields 4 and
   * NONE yields 8. The array is sized from values(), so a constant not listed here still has a
   * slot, but it reads 0.
   */
  public static final int[] $SwitchMap$com$zalvaza$himabu$api$response$IdCardCheckRequestStatus = new int[IdCardCheckRequestStatus.values().length];

  static {
    $SwitchMap$com$zalvaza$himabu$api$response$IdCardCheckRequestStatus[IdCardCheckRequestStatus.CHECKING.ordinal()] = 1;
    $SwitchMap$com$zalvaza$himabu$api$response$IdCardCheckRequestStatus[IdCardCheckRequestStatus.ALREADY_CHECKING.ordinal()] = 2;
    $SwitchMap$com$zalvaza$himabu$api$response$IdCardCheckRequestStatus[IdCardCheckRequestStatus.SUCCESS.ordinal()] = 3;
    $SwitchMap$com$zalvaza$himabu$api$response$IdCardCheckRequestStatus[IdCardCheckRequestStatus.ALREADY_SUCCESS.ordinal()] = 4;
    $SwitchMap$com$zalvaza$himabu$api$response$IdCardCheckRequestStatus[IdCardCheckRequestStatus.FAILED.ordinal()] = 5;
    $SwitchMap$com$zalvaza$himabu$api$response$IdCardCheckRequestStatus[IdCardCheckRequestStatus.ERROR.ordinal()] = 6;
    $SwitchMap$com$zalvaza$himabu$api$response$IdCardCheckRequestStatus[IdCardCheckRequestStatus.PENDING.ordinal()] = 7;
    $SwitchMap$com$zalvaza$himabu$api$response$IdCardCheckRequestStatus[IdCardCheckRequestStatus.NONE.ordinal()] = 8;
  }
}
