/*
 * Error handler that drops every Throwable, for failures that need no reaction.
 */
package com.zalvaza.himabu.review.activity

import io.reactivex.functions.Consumer

internal val ignoreErrorConsumer = Consumer<Throwable> { }
