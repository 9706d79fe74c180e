/*
 * Gson fills name from a genre entry's "name" key and ignores the entry's other keys.
 */
package com.example.sofatv.Upcoming_Movies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One TMDb genre, e.g. "Action".
 */
public class Genre {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }

}
