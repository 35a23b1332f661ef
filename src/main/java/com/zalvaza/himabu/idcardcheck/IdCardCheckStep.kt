/*
 * Steps of the ID card check form, each with its title string; declaration order is not the form
 * order, which the presenter's steps list sets.
 */
package com.zalvaza.himabu.idcardcheck

import androidx.annotation.StringRes
import com.zalvaza.himabu.R

enum class IdCardCheckStep(@StringRes val titleRes: Int) {
  CardPhoto(R.string.id_card_check_photo_title),
  CardIssueDate(R.string.id_card_check_issue_date_title),
  SchoolType(R.string.id_card_check_school_type_title),
  CardType(R.string.id_card_check_type_title),
  BirthDate(R.string.id_card_check_birthdate_title),
  Confirm(R.string.id_card_check_confirm_title)
}
