/*
 * Declares the Retrofit calls of the ID-card check service: creating a user and fetching one by
 * auuid, uploading a card image with its details as a multipart form, and reading a verification's
 * status. Each call returns an RxJava Maybe, and IdCardCheckApiClient's Gson setup parses the
 * body.
 */
package jp.bralevio.android.idcardcheck.api

import io.reactivex.Maybe

import jp.bralevio.android.idcardcheck.api.request.IdCardCheckCreateUserRequest
import jp.bralevio.android.idcardcheck.api.response.IdCardCheckStatusResponse
import jp.bralevio.android.idcardcheck.api.response.IdCardCheckUserResponse

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface IdCardCheckApi {

    @POST("apis/v1/users")
    fun createUser(@Body request: IdCardCheckCreateUserRequest): Maybe<IdCardCheckUserResponse>

    @GET("apis/v1/users/{auuid}")
    fun getUser(@Path("auuid") auuid: String): Maybe<IdCardCheckUserResponse>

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
    ): Maybe<IdCardCheckStatusResponse>

    @GET("apis/v1/apps/{appName}/users/{auuid}/id_verifications/{verificationId}")
    fun getVerificationStatus(
        @Path("appName") appName: String,
        @Path("auuid") auuid: String,
        @Path("verificationId") verificationId: String
    ): Maybe<IdCardCheckStatusResponse>
}
