/*
 * Client for the ID card check service. Each public call first resolves an auuid from auuidSource
 * and then passes it to a mapper class that issues one API request. The auuid is the advertising
 * id, or appName plus deviceUuid when that id is missing or fails.
 */
package app.idcard

import io.reactivex.Maybe
import io.reactivex.Single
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
    getAdvertisingId: Maybe<String>
) {
    internal val api = IdCardCheckApiClient(loggingEnabled)
    /**
     * toSingle makes an empty Maybe fail, and EmptyOnError turns that failure into an empty
     * string. cache() subscribes to getAdvertisingId on first use only and replays the result to
     * every later call.
     */
    val auuidSource: Single<String> = getAdvertisingId
        .toSingle()
        .onErrorReturn(EmptyOnError)
        .flatMap(AuuidFallback(this))
        .cache()

    companion object {

        // Each call builds a new formatter, and every request date goes through it in yyyy-MM-dd
        // form.
        fun createDateFormat(): SimpleDateFormat {
            return SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN)
        }
    }

    fun submitCard(cardType: CardType, birthDate: Date, imageFile: File, userUuid: String): Maybe<IdCardCheckStatusResponse> =
        this.auuidSource
            .flatMapMaybe(SubmitIdCardMapper(this, cardType, birthDate, userUuid, imageFile))

    fun fetchUser(): Maybe<IdCardCheckUserResponse> =
        this.auuidSource
            .flatMapMaybe(FetchUserMapper(this))

    fun submitStudentCard(birthDate: Date, imageFile: File, userUuid: String, schoolTypeInJapanese: String, publishDate: Date): Maybe<IdCardCheckStatusResponse> =
        this.auuidSource
            .flatMapMaybe(SubmitStudentCardMapper(this, birthDate, userUuid, imageFile, schoolTypeInJapanese, publishDate))


}
