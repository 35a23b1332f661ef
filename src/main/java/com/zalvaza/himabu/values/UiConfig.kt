/*
 * An empty class with no properties or functions; it holds nothing.
 */
package com.zalvaza.himabu.values

internal class UiConfig
