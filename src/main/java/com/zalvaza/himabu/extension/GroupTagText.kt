/*
 * Builds a localized target label for a group from optional place, school and gender. It picks a
 * string template by which of the three are present and returns null when none are.
 */
package com.zalvaza.himabu.extension

import android.content.res.Resources
import com.zalvaza.himabu.R

fun formatGroupTag(
    resources: Resources,
    place: String?,
    school: String?,
    gender: String?
): String? {
    // A blank string, such as one made only of spaces, counts as absent, the same as null.
    val existsPlace = !place.isNullOrBlank()
    val existsSchool = !school.isNullOrBlank()
    val existsGender = !gender.isNullOrBlank()

    // Example: place "Tokyo", a blank school and gender "Female" take the third branch, which
    // fills the two-argument template with place and gender.
    return when {
        // 地域もあり、学校名もあり、性別もある
        existsPlace && existsSchool && existsGender -> {
            resources.getString(
                R.string.group_tag_target_to_place_school_gender,
                place, school, gender
            )
        }
        // 地域もあり、学校名もあり、性別はない
        existsPlace && existsSchool && !existsGender -> {
            resources.getString(R.string.group_tag_target_to_place_and_another, place, school)
        }
        // 地域もあり、学校名はなく、性別もある
        existsPlace && !existsSchool && existsGender -> {
            resources.getString(R.string.group_tag_target_to_place_and_another, place, gender)
        }
        // 地域はなく、学校名もあり、性別もある
        !existsPlace && existsSchool && existsGender -> {
            resources.getString(R.string.group_tag_target_to_school_gender, school, gender)
        }
        // 地域もあり、学校名はなく、性別もない
        existsPlace && !existsSchool && !existsGender -> {
            resources.getString(R.string.group_tag_target_to, place)
        }
        // 地域はなく、学校名もあり、性別はない
        !existsPlace && existsSchool && !existsGender -> {
            resources.getString(R.string.group_tag_target_to, school)
        }
        // 地域はなく、学校名はなく、性別もある
        !existsPlace && !existsSchool && existsGender -> {
            resources.getString(R.string.group_tag_target_to, gender)
        }
        else -> null
    }
}

/**
 * JvmName is needed because this extension and the top-level function both compile to
 * formatGroupTag(Resources, String, String, String) in the same file class.
 */
@JvmName("formatGroupTagOn")
fun Resources.formatGroupTag(place: String?, school: String?, gender: String?): String? =
    formatGroupTag(this, place, school, gender)
