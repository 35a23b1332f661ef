/*
 * Holds one read-only count. The companion object is declared but empty.
 */
package com.zalvaza.himabu.values

internal class CountHolder(val count: Int) {
  companion object
}
