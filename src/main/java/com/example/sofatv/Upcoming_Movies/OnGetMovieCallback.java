/*
 * Answers a single-movie request; MovieActivity_3 fills its screen from onSuccess.
 */
package com.example.sofatv.Upcoming_Movies;

public interface OnGetMovieCallback {

    void onSuccess(MovieUpcoming movie);

    void onError();

}
