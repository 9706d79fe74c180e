/*
 * Reports a genre list request: the genres on success, otherwise onError.
 */
package com.example.sofatv.Upcoming_Movies;

import java.util.List;

public interface OnGetGenresCallback {

    void onSuccess(List<Genre> genres);

    void onError();

}
