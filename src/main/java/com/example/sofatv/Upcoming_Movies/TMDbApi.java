/*
 * Retrofit interface for four GET endpoints of The Movie Database. Each Call is sent only when
 * executed or enqueued. Every request carries the API key and language as query parameters.
 */
package com.example.sofatv.Upcoming_Movies;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TMDbApi {

    /**
     * page picks which page of upcoming results is returned.
     */
    @GET("movie/upcoming")
    Call<MoviesResponse> getUpcomingMovies(@Query("api_key") String apiKey,
                                          @Query("language") String language,
                                          @Query("page") int page);

    /**
     * {movie_id} is replaced by id, so 550 gives the path movie/550.
     */
    @GET("movie/{movie_id}")
    Call<MovieUpcoming> getMovie(@Path("movie_id") int id,
                                        @Query("api_key") String apiKey,
                                        @Query("language") String language);

    @GET("genre/movie/list")
    Call<GenresResponse> getGenres(@Query("api_key") String apiKey,
                                   @Query("language") String language);

    /**
     * Uses the same path substitution and returns the movie's videos as a TrailerResponse.
     */
    @GET("movie/{movie_id}/videos")
    Call<TrailerResponse> getTrailers(@Path("movie_id") int id,
                                    @Query("api_key") String apiKey,
                                    @Query("language") String language);

}
