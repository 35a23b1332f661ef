/*
 * Bundles a ServerError with the request path, the method and optional nullable detail.
 */
package com.zalvaza.himabu.values

import com.zalvaza.himabu.api.error.ServerError

internal class ServerErrorInfo(
  val serverError: ServerError,
  val path: String,
  val method: String,
  val detail: String?
)
