/*
 * One shared no-op action; invoking it runs an empty lambda.
 */
package com.zalvaza.himabu.util

object EmptyAction : () -> Unit by {}
