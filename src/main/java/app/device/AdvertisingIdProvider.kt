/*
 * Wraps the advertising ID lookup in a Maybe that completes empty instead of emitting when ad
 * tracking is limited.
 */
package app.device

import android.content.Context
import io.reactivex.Maybe

object AdvertisingIdProvider {

  /**
   * 広告IDを取得する関数
   *
   * 広告トラッキングが制限されている場合は値を返しません.
   * 呼び出し元で適切なスレッドで購読してください.
   */
  fun getAdvertisingId(context: Context): Maybe<String> {
    return Maybe.fromCallable(AdvertisingIdCallable(context))
  }

}
