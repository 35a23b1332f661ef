/*
 * Selection callback that stores the chosen SchoolType on the activity, replacing any previous
 * choice.
 */
package com.zalvaza.himabu.idcardcheck

import com.zalvaza.himabu.model.SchoolType

internal class SchoolTypeSelectHandler(
    private val activity: IdCardCheckSubmitActivity
) : (SchoolType) -> Unit {

    override fun invoke(schoolType: SchoolType) {
        activity.schoolType = schoolType
    }
}
