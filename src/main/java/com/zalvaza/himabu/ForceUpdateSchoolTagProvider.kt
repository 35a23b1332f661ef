/*
 * A no-argument function object that always returns the fixed tag string "ForceUpdateSchool".
 */
package com.zalvaza.himabu

internal object ForceUpdateSchoolTagProvider : () -> String {

    override fun invoke(): String {
        return "ForceUpdateSchool"
    }
}
