/*
 * Gson model for a JSON object whose "genres" array becomes a Genre_C list, which stays null when
 * that key is absent.
 */
package com.example.sofatv.Hollywood;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GenresResponse_C {

    @SerializedName("genres")
    @Expose
    private List<Genre_C> genres = null;

    public List<Genre_C> getGenres() {
        return genres;
    }

    public void setGenres(List<Genre_C> genres) {
        this.genres = genres;
    }

}
