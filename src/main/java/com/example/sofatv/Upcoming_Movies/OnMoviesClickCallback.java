/*
 * MoviesAdapter calls onClick with the movie whose row was tapped.
 */
package com.example.sofatv.Upcoming_Movies;

public interface OnMoviesClickCallback {

    void onClick(MovieUpcoming movie);

}
