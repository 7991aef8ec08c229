/*
 * Declares the favorite HTTP calls as Retrofit endpoints that return RxJava Observables. The add
 * and delete calls POST a JSON body and get back a CommonResponse, while the list call is a GET
 * with page and limit query parameters.
 */
package com.gardelia.rayway.favorite;

import com.chat.base.net.entity.CommonResponse;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FavoriteApi {

    @POST("favorite/add")
    Observable<CommonResponse> addFavorite(@Body JsonObject paramsJson);

    @POST("favorite/delete")
    Observable<CommonResponse> deleteFavorite(@Body JsonObject paramsJson);

    @GET("favorite/list")
    Observable<List<FavoriteEntity>> fetchFavorites(@Query("page") int page, @Query("limit") int limit);
}
