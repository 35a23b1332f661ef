/*
 * Carries one non-null Android Intent as a read-only value.
 */
package com.zalvaza.himabu.values

import android.content.Intent

internal class IntentHolder(val intent: Intent)
