/*
 * Holds a list of UserWrapper items, which is empty by default.
 */
package com.zalvaza.himabu.api.response

class GetHimaUsersResponse(
        val himaUsers: List<UserWrapper> = emptyList()
)
