/*
 * Wraps one Survey that may be null, so callers must check it.
 */
package com.zalvaza.himabu.api.response

import com.zalvaza.himabu.model.Survey

class VoteSurveyResponse(val survey: Survey? = null)
