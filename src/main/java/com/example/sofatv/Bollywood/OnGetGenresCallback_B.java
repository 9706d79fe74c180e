/*
 * Callback for a genre fetch: onSuccess with the list, or onError.
 */
package com.example.sofatv.Bollywood;

import java.util.List;

public interface OnGetGenresCallback_B {
    void onSuccess(List<Genre_B> genres);
    void onError();
}
