/*
 * Declares four GET calls with Retrofit. Each path is relative to the base URL of the Retrofit
 * instance that builds this interface, and api_key and language are sent as query parameters.
 */
package com.example.sofatv.Hollywood;

import com.example.sofatv.Upcoming_Movies.MoviesResponse;
import com.example.sofatv.Upcoming_Movies.TrailerResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TMDbApi_C {

    @GET("movie/upcoming")
    Call<MoviesResponse> getUpcomingMovies(@Query("api_key") String apiKey,
                                          @Query("language") String language,
                                          @Query("page") int pageIndex);

    /**
     * The id fills {movie_id}, so getMovie(550, key, "en-US") requests movie/550 with api_key and
     * language appended as query parameters.
     */
    @GET("movie/{movie_id}")
    Call<Movie_2> getMovie(@Path("movie_id") int id,
                           @Query("api_key") String apiKey,
                           @Query("language") String language);


    @GET("movie/{movie_id}/videos")
    Call<TrailerResponse> getTrailers(@Path("movie_id") int id,
                                      @Query("api_key") String apiKey,
                                      @Query("language") String language);

    @GET("genre/movie/list")
    Call<GenresResponse_C> getGenres(@Query("api_key") String apiKey,
                                   @Query("language") String language);
}
