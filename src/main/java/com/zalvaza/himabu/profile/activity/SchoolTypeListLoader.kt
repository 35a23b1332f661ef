package com.zalvaza.himabu.profile.activity

import com.zalvaza.himabu.model.SchoolType

internal class SchoolTypeListLoader(private val activity: ProfileDetailActivity) :
  () -> List<SchoolType> {

  override fun invoke(): List<SchoolType> {
    val age = activity.currentUser.age()
    // Admins, officials and users with no known age get NONE plus every type; everyone else gets
    // only the types for their age.
    return if (activity.currentUser.isAdminOrOfficial() || age == null) {
      listOf(SchoolType.NONE) + activity.schoolTypeHelper.allTypes()
    } else {
      activity.schoolTypeHelper.typesForAge(age)
    }
  }

}
