package app.idcard

import io.reactivex.functions.Function
import io.reactivex.Single

internal class AuuidFallback(private val owner: IdCardChecker) : Function<String, Single<String>> {
    // Without an advertising id, the app name and device uuid stand in for it
    override fun apply(id: String): Single<String> =
        Single.just(id.ifEmpty { owner.appName + "" + owner.deviceUuid })
}
