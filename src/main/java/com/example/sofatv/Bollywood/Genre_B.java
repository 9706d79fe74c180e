/*
 * Holds one genre's name, which Gson fills from the "name" key of each entry in a movie's genres
 * array.
 */
package com.example.sofatv.Bollywood;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Genre_B {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }

}
