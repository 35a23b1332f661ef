/*
 * Holds one boxed Boolean constant, enabled, set to false.
 */
package com.zalvaza.himabu;

public final class Flags {
    public static final Boolean enabled = false;
}
