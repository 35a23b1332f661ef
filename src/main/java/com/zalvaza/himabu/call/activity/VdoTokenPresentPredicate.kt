/*
 * Rx filter that passes only token responses whose vdoToken is non-null, which
 * TwilioConnectConsumer's !! requires.
 */
package com.zalvaza.himabu.call.activity

import com.zalvaza.himabu.api.response.GetTwilioTokenResponse
import io.reactivex.functions.Predicate

internal object VdoTokenPresentPredicate : Predicate<GetTwilioTokenResponse> {
        override fun test(t: GetTwilioTokenResponse): Boolean {
            return t.vdoToken != null
        }
    }
