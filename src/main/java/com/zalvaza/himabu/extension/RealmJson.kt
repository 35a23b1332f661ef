package com.zalvaza.himabu.extension

import com.google.gson.GsonBuilder

/**
 * Realmのフィールドを除外したGsonで、jsonへ変換・jsonから復元する
 */
@Suppress("UNCHECKED_CAST")

fun Any.toJson(): String =
        GsonBuilder().apply { setExclusionStrategies(RealmToJsonExclusion()) }.create().toJson(this)

/**
 * Gson builds a new object of the receiver's runtime class; the receiver is used only for its
 * class.
 */
fun <T : Any> T.realmFromJson(json: String): T =
        GsonBuilder().apply { setExclusionStrategies(RealmFromJsonExclusion()) }.create().fromJson(json, javaClass) as T

/** The names the screens use for [realmFromJson] and [toJson]. */
fun <T : Any> T.fromJson(json: String): T = realmFromJson(json)

@JvmName("fromJsonInto")
fun <T : Any> fromJson(obj: T, json: String): T = obj.realmFromJson(json)

/** Written as AppUtils.toJsonForRealm writes, so AppUtils.fromJsonWithRealm reads it back. */
fun Any.toJsonForRealm(): String = com.zalvaza.himabu.util.AppUtils.toJsonForRealm(this)

/** [toJson] in the call form the group and call screens use. */
@JvmName("toJsonOf")
fun toJson(obj: Any): String = obj.toJson()
