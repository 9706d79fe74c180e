/*
 * Stays null when the reply has no "genres" key; MoviesRepository.getGenres then calls onError
 * instead of passing null on.
 */
package com.example.sofatv.Upcoming_Movies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of "genre/movie/list": the "genres" array.
 */
public class GenresResponse {

    @SerializedName("genres")
    @Expose
    private List<Genre> genres;

    public List<Genre> getGenres() {
        return genres;
    }

}
