/*
 * TrailerAdapter calls this with the trailer whose row was tapped.
 */
package com.example.sofatv.Upcoming_Movies;

public interface OnGetTrailersClickCallback {

    void onMovieTrailerClick(Trailer trailer);

}
