/*
 * Holds two tables, one for SchoolType and one for SchoolGrade, and each marks only its NONE
 * constant as 1. A lookup therefore separates NONE from every other value, which reads 0.
 */
package com.zalvaza.himabu.idcardcheck;

import com.zalvaza.himabu.model.SchoolGrade;
import com.zalvaza.himabu.model.SchoolType;

public final class SchoolEnumMap {
  public static final int[] $SwitchMap$com$zalvaza$himabu$model$SchoolType = new int[SchoolType.values().length];

  public static final int[] $SwitchMap$com$zalvaza$himabu$model$SchoolGrade;

  static {
    $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.NONE.ordinal()] = 1;
    $SwitchMap$com$zalvaza$himabu$model$SchoolGrade = new int[SchoolGrade.values().length];
    $SwitchMap$com$zalvaza$himabu$model$SchoolGrade[SchoolGrade.NONE.ordinal()] = 1;
  }
}
