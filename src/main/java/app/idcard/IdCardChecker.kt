package app.idcard

import e.d.j_2
import e.d.v
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.bralevio.android.idcardcheck.api.IdCardCheckApiClient
import jp.bralevio.android.idcardcheck.api.response.IdCardCheckStatusResponse
import jp.bralevio.android.idcardcheck.api.response.IdCardCheckUserResponse

class IdCardChecker(
    loggingEnabled: Boolean,
    internal val appName: String,
    internal val deviceUuid: String,
    getAdvertisingId: j_2<String>
) {
    internal val api = IdCardCheckApiClient(loggingEnabled)
    val auuidSource: v<String> = getAdvertisingId
        .g()
        .d(EmptyOnError)
        .a(AuuidFallback(this))
        .b()

    companion object {

        fun createDateFormat(): SimpleDateFormat {
            return SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN)
        }
    }

    fun submitCard(cardType: CardType, birthDate: Date, imageFile: File, userUuid: String): j_2<IdCardCheckStatusResponse> =
        this.auuidSource
            .b(SubmitIdCardMapper(this, cardType, birthDate, userUuid, imageFile))

    fun fetchUser(): j_2<IdCardCheckUserResponse> =
        this.auuidSource
            .b(FetchUserMapper(this))

    fun submitStudentCard(birthDate: Date, imageFile: File, userUuid: String, schoolTypeInJapanese: String, publishDate: Date): j_2<IdCardCheckStatusResponse> =
        this.auuidSource
            .b(SubmitStudentCardMapper(this, birthDate, userUuid, imageFile, schoolTypeInJapanese, publishDate))


}
