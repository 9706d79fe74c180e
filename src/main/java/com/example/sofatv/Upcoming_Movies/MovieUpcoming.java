/*
 * Filled only by Gson, which sets the private fields directly because there are no setters.
 * Missing keys leave the object fields null, and leave id and rating at 0.
 */
package com.example.sofatv.Upcoming_Movies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a TMDb movie, as a list item of "movie/upcoming" and as "movie/{id}". Genres come
 * only with the details.
 */
public class MovieUpcoming {

    /**
     * The value to pass as movieId to MoviesRepository.getMovie and getTrailers.
     */
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("poster_path")
    @Expose
    private String posterPath;

    @SerializedName("backdrop_path")
    @Expose
    private String backdrop;

    @SerializedName("overview")
    @Expose
    private String overview;

    @SerializedName("release_date")
    @Expose
    private String releaseDate;

    /**
     * A primitive float, so an absent vote_average reads as 0 and cannot be told apart from a real
     * zero rating.
     */
    @SerializedName("vote_average")
    @Expose
    private float rating;

    @SerializedName("genres")
    @Expose
    private List<Genre> genres;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public String getBackdrop() {
        return backdrop;
    }

    public String getOverview() {
        return overview;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public float getRating() {
        return rating;
    }

    public List<Genre> getGenres() {
        return genres;
    }

}
