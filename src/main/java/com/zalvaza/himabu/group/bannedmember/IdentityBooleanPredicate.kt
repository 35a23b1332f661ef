/*
 * Returns its Boolean input unchanged, so filter(INSTANCE) in unban lets only a true alert result
 * go on to the request.
 */
package com.zalvaza.himabu.group.bannedmember

internal class IdentityBooleanPredicate : io.reactivex.functions.Predicate<Boolean> {
    @Throws(Exception::class)
    override fun test(ignored: Boolean): Boolean {
        return passThrough(ignored)
    }

    fun passThrough(ignored: Boolean): Boolean {
        return ignored
    }

    companion object {
        val INSTANCE = IdentityBooleanPredicate()
    }
}
