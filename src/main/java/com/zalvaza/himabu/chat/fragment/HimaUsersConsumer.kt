/*
 * Handles a GetHimaUsersResponse by copying only the wrapped entries that carry a user into a new
 * list, then passing that list to the chat room fragment for storage.
 */
package com.zalvaza.himabu.chat.fragment

import com.zalvaza.himabu.api.response.GetHimaUsersResponse
import com.zalvaza.himabu.api.response.UserWrapper
import io.reactivex.functions.Consumer

/**
 * Object to handle result of GetHimaUsersResponse.
 */
class HimaUsersConsumer<in T>(private val fragment: ChatRoomFragment) : Consumer<GetHimaUsersResponse> {
   override fun accept(t: GetHimaUsersResponse?) {
      // A null response throws NullPointerException here, before anything is stored.
      val originalHimaUsers = t!!.himaUsers
      val himaUsers = ArrayList<UserWrapper>()

      // Remove entries without a user
      for (hu in originalHimaUsers) {
         if (hu.user != null) {
            himaUsers.add(hu)
         }
      }

      fragment.storeHimaUsers(himaUsers)
   }
}
