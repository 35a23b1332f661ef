/*
 * Keeps four separate ordinal tables over IdCardCheckStep. Each one numbers a different subset of
 * steps in its own order, so the same step maps to different numbers depending on which table is
 * read. Only the first is built at its declaration; the other three are blank finals that the
 * static initializer must allocate before it writes into them.
 */
package com.zalvaza.himabu.idcardcheck;

public final class IdCardStepMap {
  public static final int[] $SwitchMap$com$zalvaza$himabu$idcardcheck$IdCardCheckStep = new int[IdCardCheckStep.values().length];

  /**
   * Covers CardType, SchoolType, BirthDate and CardIssueDate as 1 to 4, so BirthDate gives 3 here
   * against 2 in the first table.
   */
  public static final int[] $SwitchMap$com$zalvaza$himabu$idcardcheck$IdCardCheckStep$;

  /**
   * Covers just CardIssueDate as 1 and BirthDate as 2; every other step, CardType included, reads
   * 0.
   */
  public static final int[] $SwitchMap$com$zalvaza$himabu$idcardcheck$IdCardCheckStep$$;

  /**
   * The only table that holds CardPhoto and Confirm, numbered 1 and 6; BirthDate gives 5 here.
   */
  public static final int[] $SwitchMap$com$zalvaza$himabu$idcardcheck$IdCardCheckStep$$$;

  static {
    $SwitchMap$com$zalvaza$himabu$idcardcheck$IdCardCheckStep[IdCardCheckStep.CardType.ordinal()] = 1;
    $SwitchMap$com$zalvaza$himabu$idcardcheck$IdCardCheckStep[IdCardCheckStep.BirthDate.ordinal()] = 2;
    $SwitchMap$com$zalvaza$himabu$idcardcheck$IdCardCheckStep[IdCardCheckStep.CardIssueDate.ordinal()] = 3;
    $SwitchMap$com$zalvaza$himabu$idcardcheck$IdCardCheckStep[IdCardCheckStep.SchoolType.ordinal()] = 4;
    $SwitchMap$com$zalvaza$himabu$idcardcheck$IdCardCheckStep$ = new int[IdCardCheckStep.values().length];
    $SwitchMap$com$zalvaza$himabu$idcardcheck$IdCardCheckStep$[IdCardCheckStep.CardType.ordinal()] = 1;
    $SwitchMap$com$zalvaza$himabu$idcardcheck$IdCardCheckStep$[IdCardCheckStep.SchoolType.ordinal()] = 2;
    $SwitchMap$com$zalvaza$himabu$idcardcheck$IdCardCheckStep$[IdCardCheckStep.BirthDate.ordinal()] = 3;
    $SwitchMap$com$zalvaza$himabu$idcardcheck$IdCardCheckStep$[IdCardCheckStep.CardIssueDate.ordinal()] = 4;
    $SwitchMap$com$zalvaza$himabu$idcardcheck$IdCardCheckStep$$ = new int[IdCardCheckStep.values().length];
    $SwitchMap$com$zalvaza$himabu$idcardcheck$IdCardCheckStep$$[IdCardCheckStep.CardIssueDate.ordinal()] = 1;
    $SwitchMap$com$zalvaza$himabu$idcardcheck$IdCardCheckStep$$[IdCardCheckStep.BirthDate.ordinal()] = 2;
    $SwitchMap$com$zalvaza$himabu$idcardcheck$IdCardCheckStep$$$ = new int[IdCardCheckStep.values().length];
    $SwitchMap$com$zalvaza$himabu$idcardcheck$IdCardCheckStep$$$[IdCardCheckStep.CardPhoto.ordinal()] = 1;
    $SwitchMap$com$zalvaza$himabu$idcardcheck$IdCardCheckStep$$$[IdCardCheckStep.CardIssueDate.ordinal()] = 2;
    $SwitchMap$com$zalvaza$himabu$idcardcheck$IdCardCheckStep$$$[IdCardCheckStep.SchoolType.ordinal()] = 3;
    $SwitchMap$com$zalvaza$himabu$idcardcheck$IdCardCheckStep$$$[IdCardCheckStep.CardType.ordinal()] = 4;
    $SwitchMap$com$zalvaza$himabu$idcardcheck$IdCardCheckStep$$$[IdCardCheckStep.BirthDate.ordinal()] = 5;
    $SwitchMap$com$zalvaza$himabu$idcardcheck$IdCardCheckStep$$$[IdCardCheckStep.Confirm.ordinal()] = 6;
  }
}
