/*
 * Maps each ServerError constant's ordinal to a small case number, so code can branch on
 * ServerError by indexing this array rather than comparing constants.
 */
package com.zalvaza.himabu.activity;

import com.zalvaza.himabu.api.error.ServerError;

// Ordinal-to-case table for switches over ServerError.
public final class ServerErrorSwitchMap {
    public static final int[] $SwitchMap$com$zalvaza$himabu$api$error$ServerError = new int[ServerError.values().length];

    static {
        $SwitchMap$com$zalvaza$himabu$api$error$ServerError[ServerError.Custom.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$api$error$ServerError[ServerError.SchoolInfoChange.ordinal()] = 2;
    }
}
