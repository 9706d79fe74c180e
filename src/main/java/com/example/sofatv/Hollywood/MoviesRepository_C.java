/*
 * Builds one Retrofit client for TMDbApi_C on first use and keeps it in a static field, so every
 * screen shares it. getMovie and getGenres each queue one request and settle it with exactly one
 * call on the given callback: onSuccess with the parsed body when the reply succeeds and has
 * content, onError otherwise. Callbacks run on the main thread, so they may touch views directly.
 */
package com.example.sofatv.Hollywood;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Single access point to TMDb for the Hollywood section, with the settings of
 * Upcoming_Movies.MoviesRepository ("tmdb.base_url", "tmdb.api_key").
 */
public class MoviesRepository_C {

    /**
     * Read once when the class loads, so setting the property later changes nothing; Retrofit
     * rejects a base URL that does not end in "/".
     */
    private static final String BASE_URL = System.getProperty("tmdb.base_url", "https://api.themoviedb.org/3/");
    private static final String API_KEY = System.getProperty("tmdb.api_key", "");
    private static final String LANGUAGE = "en-US";

    private static MoviesRepository_C repository;

    private TMDbApi_C api;

    private MoviesRepository_C(TMDbApi_C api) {
        this.api = api;
    }

    public static MoviesRepository_C getInstance() {
        if (repository == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();

            repository = new MoviesRepository_C(retrofit.create(TMDbApi_C.class));
        }

        return repository;
    }

    public void getMovie(int movieId, final OnGetMovieCallback_C callback) {
        api.getMovie(movieId, API_KEY, LANGUAGE)
                .enqueue(new Callback<Movie_2>() {
                    @Override
                    public void onResponse(Call<Movie_2> call, Response<Movie_2> response) {
                        // A non-2xx status or an empty body goes to onError, so onSuccess never
                        // receives null.
                        if (response.isSuccessful() && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<Movie_2> call, Throwable t) {
                        callback.onError();
                    }
                });
    }

    public void getGenres(final OnGetGenresCallback_C callback) {
        api.getGenres(API_KEY, LANGUAGE)
                .enqueue(new Callback<GenresResponse_C>() {
                    @Override
                    public void onResponse(Call<GenresResponse_C> call, Response<GenresResponse_C> response) {
                        // A body whose getGenres() is null also counts as an error, so onSuccess
                        // always gets a list.
                        if (response.isSuccessful() && response.body() != null && response.body().getGenres() != null) {
                            callback.onSuccess(response.body().getGenres());
                        } else {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<GenresResponse_C> call, Throwable t) {
                        callback.onError();
                    }
                });
    }
}
