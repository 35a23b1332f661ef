package com.zalvaza.himabu.common.activity

import com.zalvaza.himabu.linesdk.BaseLoginActivity

/** The screens that can sign in to Twitter and LINE, as the share flows name them. */
typealias SNSAuthActivity = BaseLoginActivity
