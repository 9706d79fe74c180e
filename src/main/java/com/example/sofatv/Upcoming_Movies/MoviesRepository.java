/*
 * Builds one Retrofit client for TMDbApi the first time it is needed and serves four requests
 * through it: the upcoming list, one movie's details, the genre list and one movie's trailers.
 * Each method queues its request without blocking and settles it with exactly one call on the
 * given callback, onSuccess with parsed data or onError. A caller that shows a spinner can
 * therefore stop it in both branches. The key and language go with every request.
 */
package com.example.sofatv.Upcoming_Movies;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Single access point to TMDb. The address and key come from the system properties
 * "tmdb.base_url" and "tmdb.api_key"; answers are handed to the callbacks on the main thread.
 */
public class MoviesRepository {

    /**
     * Read once at class load; Retrofit requires a base URL to end in "/", and the default does.
     */
    private static final String BASE_URL = System.getProperty("tmdb.base_url", "https://api.themoviedb.org/3/");
    private static final String API_KEY = System.getProperty("tmdb.api_key", "");
    private static final String LANGUAGE = "en-US";

    /**
     * Created on the first getInstance call and reused afterwards; it is separate from the client
     * in MoviesRepository_C.
     */
    private static MoviesRepository repository;

    private TMDbApi api;

    private MoviesRepository(TMDbApi api) {
        this.api = api;
    }

    public static MoviesRepository getInstance() {
        if (repository == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();

            repository = new MoviesRepository(retrofit.create(TMDbApi.class));
        }

        return repository;
    }

    public void getMovies(final OnGetMoviesCallback callback) {
        // Only page 1 is requested, so callers get the first page of upcoming movies and no more.
        api.getUpcomingMovies(API_KEY, LANGUAGE, 1)
                .enqueue(new Callback<MoviesResponse>() {
                    @Override
                    public void onResponse(Call<MoviesResponse> call, Response<MoviesResponse> response) {
                        // The three checks send an error status, an empty body and a body without
                        // a movie list all to onError, so onSuccess never gets null.
                        if (response.isSuccessful() && response.body() != null && response.body().getMovies() != null) {
                            callback.onSuccess(response.body().getMovies());
                        } else {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<MoviesResponse> call, Throwable t) {
                        callback.onError();
                    }
                });
    }

    public void getMovie(int movieId, final OnGetMovieCallback callback) {
        api.getMovie(movieId, API_KEY, LANGUAGE)
                .enqueue(new Callback<MovieUpcoming>() {
                    @Override
                    public void onResponse(Call<MovieUpcoming> call, Response<MovieUpcoming> response) {
                        // The movie is the body itself, so only the status and the body are
                        // checked.
                        if (response.isSuccessful() && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<MovieUpcoming> call, Throwable t) {
                        callback.onError();
                    }
                });
    }

    public void getGenres(final OnGetGenresCallback callback) {
        api.getGenres(API_KEY, LANGUAGE)
                .enqueue(new Callback<GenresResponse>() {
                    @Override
                    public void onResponse(Call<GenresResponse> call, Response<GenresResponse> response) {
                        // The same rule as in getMovies applies: onSuccess only ever gets a
                        // non-null list.
                        if (response.isSuccessful() && response.body() != null && response.body().getGenres() != null) {
                            callback.onSuccess(response.body().getGenres());
                        } else {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<GenresResponse> call, Throwable t) {
                        callback.onError();
                    }
                });
    }

    public void getTrailers(int movieId, final OnGetTrailersCallback callback) {
        // Trailers come from their own request, so a screen that fetches details and trailers gets
        // two independent callbacks in no fixed order.
        api.getTrailers(movieId, API_KEY, LANGUAGE)
                .enqueue(new Callback<TrailerResponse>() {
                    @Override
                    public void onResponse(Call<TrailerResponse> call, Response<TrailerResponse> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().getTrailers() != null) {
                            callback.onSuccess(response.body().getTrailers());
                        } else {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<TrailerResponse> call, Throwable t) {
                        callback.onError();
                    }
                });
    }
}
