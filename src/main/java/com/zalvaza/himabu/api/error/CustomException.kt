/*
 * Carries an Int stringId; ServerError.getErrorType maps this exception to Custom.
 */
package com.zalvaza.himabu.api.error

class CustomException(val stringId: Int) : Exception("Custom exception")
