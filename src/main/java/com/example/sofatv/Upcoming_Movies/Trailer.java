/*
 * Carries one video entry's "key" and "name" as Gson fills them; either getter returns null when
 * the JSON lacks that field.
 */
package com.example.sofatv.Upcoming_Movies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One video of "movie/{id}/videos"; the key is the YouTube video id.
 */
public class Trailer {

    @SerializedName("key")
    @Expose
    private String key;

    @SerializedName("name")
    @Expose
    private String name;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

}
