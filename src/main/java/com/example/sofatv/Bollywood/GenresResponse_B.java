/*
 * Gson-mapped holder for a JSON "genres" array as a list of Genre_B; the field stays null until
 * set or deserialized.
 */
package com.example.sofatv.Bollywood;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GenresResponse_B {


    @SerializedName("genres")
    @Expose
    private List<Genre_B> genres = null;

    public List<Genre_B> getGenres() {
        return genres;
    }

    public void setGenres(List<Genre_B> genres) {
        this.genres = genres;
    }

}
