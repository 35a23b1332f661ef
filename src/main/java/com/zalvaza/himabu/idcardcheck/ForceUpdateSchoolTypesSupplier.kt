/*
 * Returns the school types the grade formatter gives for the current user's age; a missing user or
 * a null age throws NullPointerException.
 */
package com.zalvaza.himabu.idcardcheck

import com.zalvaza.himabu.model.SchoolType

internal class ForceUpdateSchoolTypesSupplier(
    private val activity: ForceUpdateSchoolActivity
) : () -> List<SchoolType> {

    override fun invoke(): List<SchoolType> {
        val grade = activity.gradeFormatter
        val user = activity.currentUser ?: throw NullPointerException()
        return grade.getTypesForAge(user.age() ?: throw NullPointerException())
    }
}
