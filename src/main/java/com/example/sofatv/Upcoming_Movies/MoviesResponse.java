/*
 * Holds one page of a movie list as Gson fills it; getMovies returns the "results" array, which
 * stays null when the reply has no such field.
 */
package com.example.sofatv.Upcoming_Movies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one page of a movie list: the page's movies are in "results".
 */
public class MoviesResponse {

    @SerializedName("results")
    @Expose
    private List<MovieUpcoming> movies;

    public List<MovieUpcoming> getMovies() {
        return movies;
    }

}
