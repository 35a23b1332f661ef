/*
 * Maps YesNoDialog.Answer ordinals to case numbers, YES to 1 and NO to 2, so branches can index
 * this array with answer.ordinal().
 */
package com.zalvaza.himabu.base;

// Ordinal-to-case table for switches over YesNoDialog.Answer.
public final class YesNoSwitchMap {
    public static final int[] $SwitchMap$com$zalvaza$himabu$ui$YesNoDialog$Answer = new int[YesNoDialog.Answer.values().length];

    static {
        $SwitchMap$com$zalvaza$himabu$ui$YesNoDialog$Answer[YesNoDialog.Answer.YES.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$ui$YesNoDialog$Answer[YesNoDialog.Answer.NO.ordinal()] = 2;
    }
}
