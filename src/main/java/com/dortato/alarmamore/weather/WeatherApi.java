/*
 * Retrofit interface for two GET endpoints, resolved against the base URL set in initRetrofit.
 * Both send coordinates, key, units and language as query parameters; getOneCall also sends a
 * comma-separated exclude list. Each returns a Call that WeatherActivity runs with enqueue.
 */
package com.dortato.alarmamore.weather;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeatherApi {

    @GET("onecall")
    Call<OneCallResponse> getOneCall(@Query("lat") String lat,
                                     @Query("lon") String lon,
                                     @Query("appid") String apiKey,
                                     @Query("exclude") String exclude,
                                     @Query("units") String units,
                                     @Query("lang") String lang);

    @GET("weather")
    Call<CityResponse> getCurrentWeather(@Query("lat") String lat,
                                         @Query("lon") String lon,
                                         @Query("appid") String apiKey,
                                         @Query("units") String units,
                                         @Query("lang") String lang);

}
