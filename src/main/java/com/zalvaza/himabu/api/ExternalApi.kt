/*
 * Retrofit declarations for image search, video details, keyphrase extraction and a photo-book
 * list, each returning an Observable of the parsed body.
 */
package com.zalvaza.himabu.api

import com.zalvaza.himabu.api.response.ImageSearchResponse
import com.zalvaza.himabu.api.response.PhotoBooksResponse
import com.zalvaza.himabu.api.response.YoutubeResponse

import io.reactivex.Observable

import java.util.HashMap

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The endpoints are paths under the base URL (HimabuConfig.serverUrl), except the keyphrase one's
 * absolute URL, and each key is passed per call.
 */
interface ExternalApi {
    /**
     * Every query value, including format and nojsoncallback, comes from the caller; none has a
     * default.
     */
    @GET("flickr/services/rest/")
    fun getImageSearchItems(
        @Query("method") method: String,
        @Query("api_key") apiKey: String,
        @Query("text") text: String,
        @Query("sort") sort: String,
        @Query("per_page") perPage: Int,
        @Query("page") page: Int,
        @Query("privacy_filter") privacyFilter: Int,
        @Query("safe_search") safeSearch: Int,
        @Query("format") format: String,
        @Query("nojsoncallback") nojsoncallback: Int
    ): Observable<ImageSearchResponse>

    /**
     * part defaults to "snippet".
     */
    @GET("youtube/v3/videos")
    fun getYoutubeItem(
        @Query("id") id: String,
        @Query("key") key: String,
        @Query("part") part: String = "snippet"
    ): Observable<YoutubeResponse>

    /**
     * An absolute URL in the annotation overrides the base URL; the body is read as a map from
     * string to int.
     */
    @GET("https://jlp.yahooapis.jp/KeyphraseService/V1/extract")
    fun getImportantWord(
        @Query("sentence") sentence: String,
        @Query("appid") appId: String,
        @Query("output") output: String = "json"
    ): Observable<HashMap<String, Int>>

    /**
     * Takes no parameters and reads one fixed JSON path.
     */
    @GET("photo_books/photo_books.json")
    fun getPhotoBooks(): Observable<PhotoBooksResponse>
}
