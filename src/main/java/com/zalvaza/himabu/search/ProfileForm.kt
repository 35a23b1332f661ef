/*
 * Keeps the last search filters in AppPreferences and turns the stored indexes back into values.
 * The school type, grade and place option lists each start with a null entry, so index 0 means no
 * filter. saveSearch writes indexes and trimmed text, and the getters look indexes up with
 * getOrNull. An index past the end of its list reads back as null.
 */
package com.zalvaza.himabu.search

import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.model.SchoolGrade
import com.zalvaza.himabu.model.SchoolType
import com.zalvaza.himabu.profile.EducationSystem
import com.zalvaza.himabu.profile.RegionNames

class ProfileForm(
        private val prefs: AppPreferences,
        private val account: SessionManager,
        private val prefectureSource: RegionNames,
        private val schoolSystem: EducationSystem
){
    /**
     * A null type gives an empty list, so grade() is null whenever schoolType() is. With three
     * grades, for example, index 0 is null, 1 is NONE and 2 to 4 are the grades.
     */
    fun gradesFor(type: SchoolType?): List<SchoolGrade?> {
        type ?: return emptyList()
        return listOf(null , SchoolGrade.NONE) + schoolSystem.getGradesForType(type)
    }

    fun bio() = prefs.lastSearchBio
    fun grade() = gradesFor(schoolType()).getOrNull(prefs.lastSearchSchoolYearIndex)
    fun nickname() = prefs.lastSearchNickname
    /**
     * Users who are not VIP always get null here, even when a place index is saved.
     */
    fun placeName() = if (isVip()) placeNames().getOrNull(prefs.lastSearchPlaceIndex) else null
    fun schoolType() = schoolTypes().getOrNull(prefs.lastSearchSchoolTypeIndex)
    fun placeNames() = listOf(null, "") + prefectureSource.regions

    fun schoolTypes() = listOf(null, SchoolType.NONE) + schoolSystem.getAllTypes()
    fun isVip() = account.currentUser?.vip == true
    fun clearSearchText(){
        prefs.lastSearchNickname = ""
        prefs.lastSearchBio = ""
    }

    fun saveSearch(nickname: String,
                   bio: String,
                   placeIndex: Int,
                   schoolTypeIndex: Int,
                   schoolYearIndex: Int) {
        // Indexes are stored without checks; an out-of-range one later reads back as null.
        prefs.lastSearchPlaceIndex = placeIndex
        prefs.lastSearchSchoolTypeIndex = schoolTypeIndex
        prefs.lastSearchSchoolYearIndex = schoolYearIndex
        prefs.lastSearchNickname = nickname.trim()
        prefs.lastSearchBio = bio.trim()
    }
}
