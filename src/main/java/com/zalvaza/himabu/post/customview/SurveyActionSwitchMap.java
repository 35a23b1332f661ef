/*
 * Gives the ADD item type case number 1 in two separate arrays, each indexed by the item type's
 * ordinal and filled once when the class is initialized.
 */
package com.zalvaza.himabu.post.customview;

// Maps enum ordinals to switch case labels.
public final class SurveyActionSwitchMap {
    public static final int[] $SwitchMap$com$zalvaza$himabu$post$customview$PostCreateSurveyView$ItemType = new int[PostCreateSurveyView.ItemType.values().length];
    /**
     * Has no initializer, so it is set only in the static block below. Any item type other than
     * ADD keeps the int default 0 in both arrays.
     */
    public static final int[] $SwitchMap$com$zalvaza$himabu$post$customview$PostCreateSurveyView$ItemType$;

    static {
        $SwitchMap$com$zalvaza$himabu$post$customview$PostCreateSurveyView$ItemType[PostCreateSurveyView.ItemType.ADD.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$post$customview$PostCreateSurveyView$ItemType$ = new int[PostCreateSurveyView.ItemType.values().length];
        $SwitchMap$com$zalvaza$himabu$post$customview$PostCreateSurveyView$ItemType$[PostCreateSurveyView.ItemType.ADD.ordinal()] = 1;
    }
}
