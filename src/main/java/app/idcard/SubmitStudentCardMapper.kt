package app.idcard

import e.d.d.h_2
import e.d.j_2
import java.io.File
import java.util.Date
import jp.bralevio.android.idcardcheck.api.response.IdCardCheckStatusResponse
import k.C
import k.N

internal class SubmitStudentCardMapper(
    private val owner: IdCardChecker,
    private val birthDate: Date,
    private val userUuid: String,
    private val imageFile: File,
    private val schoolType: String,
    private val publishDate: Date
) : h_2<String, j_2<IdCardCheckStatusResponse>> {

    override fun apply(auuid: String): j_2<IdCardCheckStatusResponse> {
        val mediaFile = N.create(C.b("image/jpeg"), imageFile)
        return owner.api.api.submitIdCard(
            owner.appName,
            auuid,
            "student_card_no_birthday",
            IdCardChecker.createDateFormat().format(birthDate),
            userUuid,
            mediaFile,
            schoolType,
            IdCardChecker.createDateFormat().format(publishDate)
        )
    }

}
