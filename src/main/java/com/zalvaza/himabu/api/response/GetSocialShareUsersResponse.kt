/*
 * Carries the users for social sharing, each wrapped in UserWrapper, and is empty by default.
 */
package com.zalvaza.himabu.api.response

class GetSocialShareUsersResponse(val socialSharedUsers: List<UserWrapper> = listOf())
