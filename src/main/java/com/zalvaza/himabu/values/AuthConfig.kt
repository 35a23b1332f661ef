/*
 * An empty class with no members, state or behaviour of its own.
 */
package com.zalvaza.himabu.values

internal class AuthConfig
