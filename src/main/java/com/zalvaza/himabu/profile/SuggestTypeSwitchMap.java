/*
 * Gives suggestion types Recommended and Everyday case numbers 1 and 2, found by the type's
 * ordinal once class initialization fills the array; an unlisted type would read 0.
 */
package com.zalvaza.himabu.profile;

import com.zalvaza.himabu.model.SuggestedUsers;

// Maps enum ordinals to switch case labels.
public final class SuggestTypeSwitchMap {
    public static final int[] $SwitchMap$com$zalvaza$himabu$model$SuggestedUsers$SuggestType = new int[SuggestedUsers.SuggestType.values().length];

    static {
        $SwitchMap$com$zalvaza$himabu$model$SuggestedUsers$SuggestType[SuggestedUsers.SuggestType.Recommended.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$model$SuggestedUsers$SuggestType[SuggestedUsers.SuggestType.Everyday.ordinal()] = 2;
    }
}
