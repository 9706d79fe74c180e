/*
 * Receives the outcome of MoviesRepository_C.getMovie; only one method runs per request.
 */
package com.example.sofatv.Hollywood;

public interface OnGetMovieCallback_C {
    void onSuccess(Movie_2 movie);
    void onError();
}
