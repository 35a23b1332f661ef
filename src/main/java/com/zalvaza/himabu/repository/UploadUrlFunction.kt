/*
 * Ignores the upload progress it is given and always returns the file name it was built with.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.AwsApi
import io.reactivex.functions.Function

internal class UploadUrlFunction(
        private val url: String
) : Function<AwsApi.Progress, String> {

    override fun apply(it: AwsApi.Progress): String {
        return url
    }
}
