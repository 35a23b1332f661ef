package com.zalvaza.himabu.api

import com.zalvaza.himabu.HimabuConfig

/** The S3 settings of this build, as AwsApi takes them. */
internal val HimabuConfig.awsApiConfig: AwsApi.Config
    get() = AwsApi.Config(encodedKey, encodedSecret, regionId, bucketId)
