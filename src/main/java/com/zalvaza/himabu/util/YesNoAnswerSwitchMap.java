/*
 * One table indexed by YesNoQuestion.Answer ordinal, referenced by its full package path: YES maps
 * to 1 and every other answer reads 0.
 */
package com.zalvaza.himabu.util;

// Maps YesNoQuestion.Answer ordinals to switch case indices.
public final class YesNoAnswerSwitchMap {
    public static final int[] $SwitchMap$com$zalvaza$himabu$question$YesNoQuestion$Answer = new int[com.zalvaza.himabu.question.YesNoQuestion.Answer.values().length];

    static {
        $SwitchMap$com$zalvaza$himabu$question$YesNoQuestion$Answer[com.zalvaza.himabu.question.YesNoQuestion.Answer.YES.ordinal()] = 1;
    }
}
