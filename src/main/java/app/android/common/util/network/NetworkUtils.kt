/*
 * Reports the device's network state. isConnected asks the system ConnectivityManager about the
 * active network, and ipAddress scans the device's interfaces for an IPv4 address. The two methods
 * share no state.
 */
package app.android.common.util.network

import android.content.Context
import android.net.ConnectivityManager
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException

object NetworkUtils {
  /**
   * 有効なネットワークに接続済みなら true. 接続中 (connecting) はまだ false です.
   */
  fun isConnected(context: Context): Boolean {
    // The safe cast gives null instead of throwing when the service is absent, and the method then
    // returns false.
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    return cm?.activeNetworkInfo?.isConnected == true
  }

  /**
   * 稼働中のインターフェースの最初の IPv4 アドレス (ループバックを除く). 見つからなければ空文字です.
   */
  fun ipAddress(): String {
    return try {
      // getNetworkInterfaces can return null when the device has no interfaces. orEmpty turns that
      // into an empty list, so the result is "".
      NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
        .filter { it.isUp && !it.isLoopback }
        .flatMap { it.inetAddresses.toList() }
        .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }
        ?.hostAddress
        .orEmpty()
    } catch (e: SocketException) {
      ""
    }
  }
}
