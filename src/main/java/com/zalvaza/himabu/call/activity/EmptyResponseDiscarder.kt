/*
 * Rx success consumer that takes an EmptyResponse, or null, and does nothing with it.
 */
package com.zalvaza.himabu.call.activity

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

internal object EmptyResponseDiscarder: Consumer<EmptyResponse> {
  override fun accept(t: EmptyResponse?) {
  }
}
