/*
 * ServerError.getErrorType maps this exception to FeatureMaintenance when no error body was
 * parsed.
 */
package com.zalvaza.himabu.api.error

class FeatureMaintenanceException : Exception("Feature under maintenance")
