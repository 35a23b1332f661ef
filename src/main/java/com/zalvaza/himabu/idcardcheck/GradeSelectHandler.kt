/*
 * Selection callback that stores the chosen CardType as the activity's card type.
 */
package com.zalvaza.himabu.idcardcheck

import app.idcard.CardType

internal class GradeSelectHandler(
    private val activity: IdCardCheckSubmitActivity
) : (CardType) -> Unit {

    override fun invoke(gradeType: CardType) {
        activity.cardType = gradeType
    }
}
