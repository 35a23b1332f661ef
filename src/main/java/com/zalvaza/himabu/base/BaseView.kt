package com.zalvaza.himabu.base

/**
 * What every activity offers the code it hands itself to: the members of ErrorDialogHost.
 */
interface BaseView : ErrorDialogHost
