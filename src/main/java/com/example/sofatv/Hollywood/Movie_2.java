/*
 * Holds one movie for two readers: Firebase fills it from a child of the Hollywood node through
 * its setters, and Gson fills it from a TMDb reply field by field. Gson uses the @SerializedName
 * keys where they are given and the field names elsewhere, so title and id are also filled from
 * the reply's "title" and "id" keys. Screens read it through the getters and see null for any
 * field its source did not fill.
 */
package com.example.sofatv.Hollywood;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One movie, as stored in the Hollywood node of the Realtime Database (title, poster_path1, video,
 * id, release_date1, vote_average1) and as TMDb's "movie/{id}" gives it (the annotated fields).
 */
public class Movie_2 {

    private String title;
    private String poster_path1;
    private String video;
    /**
     * Stays 0 when the source has no id, and that 0 is what the details screen then receives.
     */
    private int id;
    private String release_date1;
    /**
     * Boxed, so a child without this key leaves it null rather than 0; the top-rated screen orders
     * the node by this key.
     */
    private Float vote_average1;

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
     * A JSON number is kept as its text here, e.g. 148 is stored as "148".
     */
    @SerializedName("runtime")
    @Expose
    private String runtime;

    /**
     * Gson reads a numeric vote_average into this String as text, e.g. 7.3 becomes "7.3", so a
     * caller that needs a number must parse it.
     */
    @SerializedName("vote_average")
    @Expose
    private String rating;

    @SerializedName("genres")
    @Expose
    private List<Genre_C> genres;

    public Movie_2() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPoster_path1() {
        return poster_path1;
    }

    public void setPoster_path1(String poster_path1) {
        this.poster_path1 = poster_path1;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRelease_date1(String release_date1) {
        this.release_date1 = release_date1;
    }

    public void setVote_average1(Float vote_average1) {
        this.vote_average1 = vote_average1;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }

    public String getBackdrop() {
        return backdrop;
    }

    public void setBackdrop(String backdrop) {
        this.backdrop = backdrop;
    }

    public String getOverview() {
        return overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getRuntime() {
        return runtime;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public List<Genre_C> getGenres() {
        return genres;
    }

}
