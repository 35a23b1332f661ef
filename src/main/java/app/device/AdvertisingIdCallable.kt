/*
 * Reads the device advertising ID on the calling thread and yields null when the user has limited
 * ad tracking.
 */
package app.device

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.concurrent.Callable

internal class AdvertisingIdCallable(
  private val context: Context
) : Callable<String> {

  override fun call(): String? =
    AdvertisingIdClient.getAdvertisingIdInfo(context)
      .let { if (it.isLimitAdTrackingEnabled) null else it?.id }

}
