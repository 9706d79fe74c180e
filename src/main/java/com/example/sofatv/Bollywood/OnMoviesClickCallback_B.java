/*
 * Listener called with the Movie whose list item was tapped.
 */
package com.example.sofatv.Bollywood;

public interface OnMoviesClickCallback_B {
    void onClick(Movie movie);
}
