/*
 * File-private Rx consumer that ignores any EmptyResponse it gets; only code in this file can
 * reference it.
 */
package com.zalvaza.himabu.call.activity

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

private object EmptyResponseIgnorer: Consumer<EmptyResponse> {
  override fun accept(t: EmptyResponse?) = Unit// ignore
}
