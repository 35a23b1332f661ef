/*
 * Uploads a student card photo through submitIdCard with the same fields as SubmitIdCardMapper. It
 * also sends a school type and the card's publish date, and formats both dates as yyyy-MM-dd.
 */
package app.idcard

import io.reactivex.functions.Function
import io.reactivex.Maybe
import java.io.File
import java.util.Date
import jp.bralevio.android.idcardcheck.api.response.IdCardCheckStatusResponse
import okhttp3.MediaType
import okhttp3.RequestBody

internal class SubmitStudentCardMapper(
    private val owner: IdCardChecker,
    private val birthDate: Date,
    private val userUuid: String,
    private val imageFile: File,
    private val schoolType: String,
    private val publishDate: Date
) : Function<String, Maybe<IdCardCheckStatusResponse>> {

    override fun apply(auuid: String): Maybe<IdCardCheckStatusResponse> {
        val mediaFile = RequestBody.create(MediaType.parse("image/jpeg"), imageFile)
        // The card type is the fixed string student_card_no_birthday rather than a CardType
        // apiName, and this overload takes the school type and publish date as two extra trailing
        // arguments.
        return owner.api.getApi().submitIdCard(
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
