/*
 * Contract for id card check data: readiness, selection reset, available card types and school
 * types, check submission with nullable inputs, and the resulting submission step.
 */
package com.zalvaza.himabu.idcardcheck

import app.idcard.CardType
import com.zalvaza.himabu.model.SchoolType
import java.io.File
import java.util.Date

interface IdCardCheckRepository {

    fun isReady(): Boolean

    fun clearSelection()

    val grades: List<CardType>

    val schoolTypes: List<SchoolType>

    fun submitCheck(
        imageFile: File?,
        startDate: Date?,
        endDate: Date?,
        grade: CardType?,
        schoolType: SchoolType?
    )

    val submission: IdCardCheckStep
}
