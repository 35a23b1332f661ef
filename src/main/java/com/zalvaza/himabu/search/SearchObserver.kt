package com.zalvaza.himabu.search

/**
 * Declares no members; implementing it adds no obligations.
 */
interface SearchObserver {
}
