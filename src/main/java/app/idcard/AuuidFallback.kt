package app.idcard

import e.d.d.h_2
import e.d.v

internal class AuuidFallback(private val owner: IdCardChecker) : h_2<String, v<String>> {
    // Without an advertising id, the app name and device uuid stand in for it
    override fun apply(id: String): v<String> =
        v.a(id.ifEmpty { owner.appName + "" + owner.deviceUuid })
}
