/*
 * Reports a request for a list of upcoming movies, or its failure.
 */
package com.example.sofatv.Upcoming_Movies;

import java.util.List;

public interface OnGetMoviesCallback {

    void onSuccess(List<MovieUpcoming> movies);

    void onError();

}
