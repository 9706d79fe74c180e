/*
 * MovieActivity_3 turns onSuccess trailers into rows and hides the label on onError.
 */
package com.example.sofatv.Upcoming_Movies;

import java.util.List;

public interface OnGetTrailersCallback {

    void onSuccess(List<Trailer> trailers);

    void onError();

}
