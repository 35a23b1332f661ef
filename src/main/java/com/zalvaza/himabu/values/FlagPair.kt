/*
 * Holds two read-only flags; the second defaults to false when omitted.
 */
package com.zalvaza.himabu.values

internal class FlagPair(val first: Boolean, val second: Boolean = false)
