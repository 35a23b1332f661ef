// Stand-in for Koin 1.0.x for Android (org.koin:koin-android, not served): the Android context inside a
// definition.
package org.koin.android.ext.koin

import android.content.Context
import org.koin.dsl.context.ModuleDefinition

fun ModuleDefinition.androidContext(): Context = get()
