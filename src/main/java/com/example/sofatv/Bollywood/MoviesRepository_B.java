/*
 * Wraps the Retrofit-generated TMDbApi_B in a singleton that is built on first use. Each Retrofit
 * outcome becomes one of two calls on OnGetMovieCallback_B or OnGetGenresCallback_B. Every request
 * adds the API key and the fixed language "en-US". The Retrofit instance posts its callbacks
 * through a main-looper Handler, so onSuccess and onError run on the UI thread and callers can
 * update views directly.
 */
package com.example.sofatv.Bollywood;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Single access point to TMDb for the Bollywood section, with the settings of
 * Upcoming_Movies.MoviesRepository ("tmdb.base_url", "tmdb.api_key").
 */
public class MoviesRepository_B {

    /**
     * Both values are read once, when the class is initialized, so setting the system properties
     * later has no effect.
     */
    private static final String BASE_URL = System.getProperty("tmdb.base_url", "https://api.themoviedb.org/3/");
    private static final String API_KEY = System.getProperty("tmdb.api_key", "");
    private static final String LANGUAGE = "en-US";

    /**
     * Built by the first getInstance call and then shared by every caller for the life of the
     * process.
     */
    private static MoviesRepository_B repository;

    private TMDbApi_B api;

    private MoviesRepository_B(TMDbApi_B api) {
        this.api = api;
    }

    /**
     * The first call builds Retrofit and the API implementation. Every later call returns the same
     * repository, so the base URL and key never change afterwards.
     */
    public static MoviesRepository_B getInstance() {
        if (repository == null) {
            // callbackExecutor posts each result to the main looper, so the callbacks below run on
            // the UI thread. GsonConverterFactory.create() uses a default Gson, which maps fields
            // by their own names when they have no @SerializedName.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();

            repository = new MoviesRepository_B(retrofit.create(TMDbApi_B.class));
        }

        return repository;
    }

    /**
     * Exactly one of onSuccess or onError runs for each call. A non-2xx reply or an empty body
     * goes to onError, the same as a network failure, so onSuccess never receives null.
     */
    public void getMovie(int movieId, final OnGetMovieCallback_B callback) {
        api.getMovie(movieId, API_KEY, LANGUAGE)
                .enqueue(new Callback<Movie>() {
                    @Override
                    public void onResponse(Call<Movie> call, Response<Movie> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<Movie> call, Throwable t) {
                        // Retrofit calls this when there is no usable reply, such as no connection
                        // or a body that cannot be parsed.
                        callback.onError();
                    }
                });
    }

    public void getGenres(final OnGetGenresCallback_B callback) {
        api.getGenres(API_KEY, LANGUAGE)
                .enqueue(new Callback<GenresResponse_B>() {
                    @Override
                    public void onResponse(Call<GenresResponse_B> call, Response<GenresResponse_B> response) {
                        // The genres list is checked too, so onSuccess always receives a non-null
                        // list.
                        if (response.isSuccessful() && response.body() != null && response.body().getGenres() != null) {
                            callback.onSuccess(response.body().getGenres());
                        } else {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<GenresResponse_B> call, Throwable t) {
                        callback.onError();
                    }
                });
    }
}
