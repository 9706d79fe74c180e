/*
 * Declares two GET requests, whose api_key and language arguments become query parameters.
 * MoviesRepository_B creates the implementation and enqueues the calls it returns.
 */
package com.example.sofatv.Bollywood;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of the Bollywood section, relative to the base URL of the Retrofit instance
 * that creates this interface.
 */
public interface TMDbApi_B {

    /**
     * {movie_id} is replaced by id, so id 550 requests movie/550 with the key and language
     * appended as query parameters.
     */
    @GET("movie/{movie_id}")
    Call<Movie> getMovie(@Path("movie_id") int id,
                         @Query("api_key") String apiKey,
                         @Query("language") String language);

    @GET("genre/movie/list")
    Call<GenresResponse_B> getGenres(@Query("api_key") String apiKey,
                                     @Query("language") String language);
}
