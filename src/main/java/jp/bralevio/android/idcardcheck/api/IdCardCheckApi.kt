package jp.bralevio.android.idcardcheck.api

import e.d.j_2

import jp.bralevio.android.idcardcheck.api.request.IdCardCheckCreateUserRequest
import jp.bralevio.android.idcardcheck.api.response.IdCardCheckStatusResponse
import jp.bralevio.android.idcardcheck.api.response.IdCardCheckUserResponse

import k.RequestBody

import n.c.Body
import n.c.GET
import n.c.Multipart
import n.c.POST
import n.c.Part
import n.c.Path

/**
 * Paths are relative to IdCardCheckApiClient.BASE_URL, so they must not start with a slash or they
 * would resolve against the host root.
 */
interface IdCardCheckApi {

    @POST("apis/v1/users")
    fun createUser(@Body request: IdCardCheckCreateUserRequest): j_2<IdCardCheckUserResponse>

    @GET("apis/v1/users/{auuid}")
    fun getUser(@Path("auuid") auuid: String): j_2<IdCardCheckUserResponse>

    /**
     * The card image part name carries a filename into Content-Disposition, so the image goes up
     * as a file. Null schoolType or publishDate parts are left out.
     */
    @Multipart
    @POST("apis/v1/apps/{appName}/users/{auuid}/id_verifications")
    fun submitIdCard(
        @Path("appName") appName: String,
        @Path("auuid") auuid: String,
        @Part("id_verification[card_type]") cardType: String,
        @Part("id_verification[birth_date]") birthDate: String,
        @Part("id_verification[uuid]") uuid: String,
        @Part("id_verification[card_image]\"; filename=\"card_image.jpg") cardImage: RequestBody,
        @Part("id_verification[school_type]") schoolType: String? = null,
        @Part("id_verification[publish_date]") publishDate: String? = null
    ): j_2<IdCardCheckStatusResponse>

    @GET("apis/v1/apps/{appName}/users/{auuid}/id_verifications/{verificationId}")
    fun getVerificationStatus(
        @Path("appName") appName: String,
        @Path("auuid") auuid: String,
        @Path("verificationId") verificationId: String
    ): j_2<IdCardCheckStatusResponse>
}
