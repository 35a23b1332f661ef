/*
 * Lists the kinds of identity document a user can submit. Each kind pairs the string sent to the
 * server as the card type with a string resource for its display label.
 */
package app.idcard

import com.zalvaza.himabu.R

/**
 * SubmitIdCardMapper sends apiName unchanged, so editing an apiName changes what the server
 * receives, while renaming a constant does not.
 */
enum class CardType(val apiName: String, val itemNameResId: Int) {
    DriverLicense("driver_license", R.string.id_card_check_type_item_driver_license),
    InsuranceCard("insurance_card", R.string.id_card_check_type_item_insurance_card),
    StudentCard("student_card", R.string.id_card_check_type_item_student_card),
    ResidenceCard("residence_card", R.string.id_card_check_type_item_residence_card),
    InsuranceDoc("insurance_doc", R.string.id_card_check_type_item_insurance_doc),
    MyNumber("my_number", R.string.id_card_check_type_item_my_number),
    Passport("passport", R.string.id_card_check_type_item_passport),
    MutualAidCard("mutual_aid_card", R.string.id_card_check_type_item_mutual_aid_card),
    BasicResidenceCard("basic_residence_card", R.string.id_card_check_type_item_basic_residence_card),
    PensionBook("pension_book", R.string.id_card_check_type_item_pension_book),
    DisabilityCard("disability_card", R.string.id_card_check_type_item_disability_card),
    Other("other", R.string.id_card_check_type_item_other),

}
