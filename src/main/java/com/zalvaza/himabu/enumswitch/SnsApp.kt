package com.zalvaza.himabu.enumswitch

/**
 * key is a short lowercase identifier, and packageName is the Android package of the target app.
 */
enum class SnsApp(val key: String,
                  val packageName: String) {
  TWITTER("twitter", "com.twitter.android"),  //  Twitter package name
  LINE("line", "jp.naver.line.android"); //  Line package name
}
