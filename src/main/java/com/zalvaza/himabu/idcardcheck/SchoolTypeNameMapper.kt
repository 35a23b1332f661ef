/*
 * Maps a SchoolType to its display name by resolving its nameStringId string resource through the
 * activity.
 */
package com.zalvaza.himabu.idcardcheck

import com.zalvaza.himabu.extension.nameStringId
import com.zalvaza.himabu.model.SchoolType

internal class SchoolTypeNameMapper(
    private val activity: IdCardCheckSubmitActivity
) : (SchoolType) -> String {

    override fun invoke(schoolType: SchoolType): String {
        return activity.getString(schoolType.nameStringId)
    }
}
