/*
 * Callback for fetching one movie: onSuccess delivers it, onError reports failure.
 */
package com.example.sofatv.Bollywood;

public interface OnGetMovieCallback_B {
    void onSuccess(Movie movie);
    void onError();
}
