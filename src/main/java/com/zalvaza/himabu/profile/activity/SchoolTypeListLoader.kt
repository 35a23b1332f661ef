/*
 * Builds the school type choices. Users with isAdminOrOfficial set, or with no known age, get NONE
 * followed by all types. Everyone else gets only the types for their age.
 */
package com.zalvaza.himabu.profile.activity

import com.zalvaza.himabu.model.SchoolType

internal class SchoolTypeListLoader(private val activity: ProfileDetailActivity) :
  () -> List<SchoolType> {

  override fun invoke(): List<SchoolType> {
    val age = activity.user.age()
    return if (activity.user.isAdminOrOfficial || age == null) {
      listOf(SchoolType.NONE) + activity.schoolSystem.getAllTypes()
    } else {
      activity.schoolSystem.getTypesForAge(age)
    }
  }

}
