/*
 * Holds a required word and a definition that may be null.
 */
package com.zalvaza.himabu.values

internal class WordPair(val word: String, val definition: String?)
