package com.zalvaza.himabu.extension

import android.content.Context
import com.zalvaza.himabu.model.SchoolType

/**
 * The colour of a school type, for callers that pass the type as an argument.
 */
fun getColor(schoolType: SchoolType, context: Context): Int = schoolType.getColor(context)
