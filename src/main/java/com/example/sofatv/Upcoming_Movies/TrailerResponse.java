/*
 * Wraps a videos reply so that Gson fills its "results" array with Trailer objects, which
 * getTrailers then returns.
 */
package com.example.sofatv.Upcoming_Movies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of "movie/{id}/videos": the videos are in "results".
 */
public class TrailerResponse {

    @SerializedName("results")
    @Expose
    private List<Trailer> trailers;

    public List<Trailer> getTrailers() {
        return trailers;
    }

}
