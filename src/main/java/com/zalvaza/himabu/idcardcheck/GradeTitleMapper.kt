/*
 * Maps a CardType to its display label by resolving its item name resource through the activity.
 */
package com.zalvaza.himabu.idcardcheck

import app.idcard.CardType

internal class GradeTitleMapper(
    private val activity: IdCardCheckSubmitActivity
) : (CardType) -> String {

    override fun invoke(gradeType: CardType): String {
        return activity.getString(gradeType.itemNameResId)
    }
}
