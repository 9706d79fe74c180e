/*
 * Passed to RecyclerViewAdapter_2; the activities use it to open MovieActivity_2 for the given
 * movie.
 */
package com.example.sofatv.Hollywood;

public interface OnMoviesClickCallback_C {
    void onClick(Movie_2 movie);
}
