/*
 * Declares no fields or members, so an instance holds no data beyond its type.
 */
package com.zalvaza.himabu.api.response

class EmptyResponse
