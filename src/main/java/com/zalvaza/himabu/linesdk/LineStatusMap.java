/*
 * Marks only LineApiResponseCode.SUCCESS as 1 by ordinal; every other response code reads the
 * default 0.
 */
package com.zalvaza.himabu.linesdk;

import com.linecorp.linesdk.LineApiResponseCode;

public final class LineStatusMap {
  public static final int[] $SwitchMap$com$linecorp$linesdk$LineApiResponseCode = new int[LineApiResponseCode.values().length];

  static {
    $SwitchMap$com$linecorp$linesdk$LineApiResponseCode[LineApiResponseCode.SUCCESS.ordinal()] = 1;
  }
}
