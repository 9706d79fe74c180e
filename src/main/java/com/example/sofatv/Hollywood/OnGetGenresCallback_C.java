/*
 * Receives the outcome of MoviesRepository_C.getGenres; exactly one method runs per request.
 */
package com.example.sofatv.Hollywood;

import java.util.List;

public interface OnGetGenresCallback_C {
    void onSuccess(List<Genre_C> genres);
    void onError();
}
