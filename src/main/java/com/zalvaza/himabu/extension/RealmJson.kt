package com.zalvaza.himabu.extension

import com.google.gson.GsonBuilder

/**
 * Realmのフィールドを除外したGsonで、jsonへ変換・jsonから復元する
 */
@Suppress("UNCHECKED_CAST")

fun Any.toJson(): String =
        GsonBuilder().apply { a(RealmToJsonExclusion()) }.a().a(this)

/**
 * Gson builds a new object of the receiver's runtime class; the receiver is used only for its
 * class.
 */
fun <T : Any> T.realmFromJson(json: String): T =
        GsonBuilder().apply { a(RealmFromJsonExclusion()) }.a().fromJson(json, javaClass) as T
