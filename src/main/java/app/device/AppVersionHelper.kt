/*
 * Reads this app's version from the package manager, checks whether another package is installed,
 * and compares dotted version strings; each lookup returns a fixed fallback value instead of
 * throwing.
 */
package app.device

import android.content.Context

object AppVersionHelper {

  fun getVersionCode(context: Context) : Int {
    return try {
      val info = context.packageManager.getPackageInfo(context.packageName, 0)
      info.versionCode
    } catch (e: Exception) {
      0
    }
  }

  fun getVersionName(context: Context): String {
    return try {
      val info = context.packageManager.getPackageInfo(context.packageName, 0)
      info.versionName
    } catch (e: Exception) {
      "Unknown"
    }
  }

  /**
   * 端末に対象のアプリがインストールされているかを確認する関数
   */
  fun isPackageInstalled(context: Context, packageName: String): Boolean {
    val pm = context.packageManager
    // Scans the installed applications' package names one by one, so the answer depends on which
    // packages the package manager returns to this app.
    val apps = pm.getInstalledApplications(0)
    for (info in apps) {
      if (info.packageName == packageName) {
        return true
      }
    }
    return false
  }

  /**
   * 現在のバージョンが必要な最低バージョンと同じ、またはそれよりも新しいかを確認します.
   *
   * @param currentVersion 現在のバージョン
   * @param minSupportVersion 必要な最低バージョン
   * @return currentVersion が minSupportVersion 以上であれば true, そうでなければ false
   */
  fun isVersionAtLeast(currentVersion: String, minSupportVersion: String): Boolean {
    try {
      // それぞれのバージョンを "." で分割し, Int のリストに変換します.
      val minParts = minSupportVersion.split(".").map { it.trim().toInt() }
      val curParts = currentVersion.split(".").map { it.trim().toInt() }
      // major, minor, patch の順に比較します.
      for (i in 0..2) {
        val minVer = minParts.getOrElse(i) { 0 }
        val curVer = curParts.getOrElse(i) { 0 }
        if (curVer != minVer) {
          // The first differing part decides, e.g. current "2.0" against minimum "1.9.9" returns
          // true at the major part.
          return curVer > minVer
        }
      }
    } catch (e: NumberFormatException) {
      // parse 失敗時には true を返します.
      return true
    }
    // 全ての要素が等しい場合は true (同じバージョン)
    return true
  }

}
