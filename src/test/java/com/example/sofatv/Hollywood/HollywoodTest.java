/*
 * Robolectric tests for the Hollywood add form, the MovieActivity_2 details screen and the
 * Hollywood list screens, starting from four seeded Hollywood movies. titles reads an adapter's
 * displayedMovies. assertFirstOpensDetails taps the first row and checks the four extras.
 * HollywoodHomeTest reuses both helpers, so their signatures and package visibility are shared.
 * The tests check form validation and the Firebase write, the details fields, the favorite row,
 * the watch load, the search filter, the marvel list order and the favorites screen.
 */
package com.example.sofatv.Hollywood;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.sofatv.Hollywood.dataH.FavoriteDbHelperH;
import com.example.sofatv.Host;
import com.example.sofatv.R;
import com.github.ivbaranov.mfb.MaterialFavoriteButton;
import com.google.firebase.database.DataSnapshot;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HollywoodTest {

    @Before
    public void setUp() throws Exception {
        Host.tmdb();
        Host.providers();
        Host.seed();
    }

    /**
     * Reads displayedMovies, the filtered list, so the result does not depend on how many rows are
     * laid out.
     */
    static List<String> titles(Activity activity, int list) {
        List<String> titles = new ArrayList<>();
        for (Movie_2 movie : ((RecyclerViewAdapter_2) ((RecyclerView) activity.findViewById(list)).getAdapter()).displayedMovies) {
            titles.add(movie.getTitle());
        }
        return titles;
    }

    /** Taps the list's first movie and checks that its details open with the four extras. */
    static void assertFirstOpensDetails(Activity activity, int list) throws Exception {
        RecyclerView movies = activity.findViewById(list);
        // The first row is read from the adapter before the click, so the extras are compared with
        // the movie shown first.
        assertTrue(Host.waitFor(() -> movies.getChildCount() > 0));
        Movie_2 first = ((RecyclerViewAdapter_2) movies.getAdapter()).displayedMovies.get(0);
        // The click goes to linear_2 inside the row, not to the row view itself.
        movies.getChildAt(0).findViewById(R.id.linear_2).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieActivity_2.class.getName(), details.getComponent().getClassName());
        assertEquals(first.getId(), details.getIntExtra("movie_id", 0));
        assertEquals(first.getTitle(), details.getStringExtra("Title"));
        assertEquals(first.getVideo(), details.getStringExtra("Video"));
        assertEquals(first.getPoster_path1(), details.getStringExtra("Poster2"));
    }

    @Test
    public void addingWritesTheMovieUnderANewKeyAndClearsTheForm() {
        AddMovie_2 activity = Robolectric.buildActivity(AddMovie_2.class).setup().get();
        int[] fields = {R.id.title_movie_2, R.id.img_url_2, R.id.video_url_2, R.id.id_movie_2, R.id.release_date_2, R.id.vote_average_2};
        // The padded id and the empty vote average make the first click fail validation.
        String[] values = {"Glass Orbit", "/glass.jpg", "https://video.example/glass", " 7010 ", "2022-05-06", ""};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(values[i]);
        }
        activity.findViewById(R.id.addBtn_2).performClick();
        assertEquals("Movie ID and vote average must be numbers", ShadowToast.getTextOfLatestToast());
        // The Hollywood seed has four children, so a rejected add leaves exactly four.
        assertEquals(4, Host.children("Hollywood").size());

        ((EditText) activity.findViewById(R.id.vote_average_2)).setText("7.7");
        activity.findViewById(R.id.addBtn_2).performClick();

        List<DataSnapshot> movies = Host.children("Hollywood");
        assertEquals(5, movies.size());
        // The added movie is the fifth child, at index 4, and its id is stored trimmed as 7010.
        Movie_2 added = movies.get(4).getValue(Movie_2.class);
        assertEquals("Glass Orbit", added.getTitle());
        assertEquals(7010, added.getId());
        for (int field : fields) {
            assertEquals("", ((EditText) activity.findViewById(field)).getText().toString());
        }
        assertEquals("Movie Added Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsShowTmdbDataKeepTheFavoriteAndWatch() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieActivity_2.class).putExtra("movie_id", 7001)
                .putExtra("Video", "https://video.example/embed/7001").putExtra("Title", "Iron Harbor").putExtra("Poster2", "/poster7001.jpg");
        ActivityController<MovieActivity_2> details = Robolectric.buildActivity(MovieActivity_2.class, intent).setup();
        MovieActivity_2 activity = details.get();
        TextView genres = activity.findViewById(R.id.genre);
        assertTrue(Host.waitFor(() -> genres.length() > 0));
        assertEquals("Action, Science Fiction", genres.getText().toString());
        assertEquals("Iron Harbor", ((TextView) activity.findViewById(R.id.movie_title)).getText().toString());
        assertEquals("149mins", ((TextView) activity.findViewById(R.id.runtime)).getText().toString());
        assertEquals("8.2", ((TextView) activity.findViewById(R.id.imdbrating)).getText().toString());
        // The more-movies row holds all four seeded Hollywood movies.
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.Rv_movies)).getAdapter().getItemCount());

        FavoriteDbHelperH favorites = new FavoriteDbHelperH(activity);
        MaterialFavoriteButton button = activity.findViewById(R.id.favorite_button);
        button.performClick();
        assertEquals("Iron Harbor", favorites.getAllFavorite().get(0).getTitle());
        // The stored backdrop is not among the extras, so it must come from the TMDb details
        // reply.
        assertEquals("/backdrop7001.jpg", favorites.getAllFavorite().get(0).getBackdrop());
        button.performClick();
        assertEquals(0, favorites.getAllFavorite().size());

        // Watch loads the Video extra into the main WebView.
        activity.findViewById(R.id.watch_button).performClick();
        assertEquals("https://video.example/embed/7001", shadowOf((WebView) activity.findViewById(R.id.main_wv)).getLastLoadedUrl());
        favorites.open();
        favorites.close();
        Host.assertRefreshedThenLeftStaysUnchanged(details, () -> { }, R.id.Rv_movies);
    }

    @Test
    public void listScreensShowTheirMoviesAndOpenDetails() throws Exception {
        ActivityController<ShowMovies_2> popularScreen = Robolectric.buildActivity(ShowMovies_2.class).setup();
        ShowMovies_2 popular = popularScreen.get();
        // The popular screen shows all four seeded movies before any search.
        assertEquals(4, titles(popular, R.id.recyclerview_id_hollywood).size());
        assertFirstOpensDetails(popular, R.id.recyclerview_id_hollywood);
        ((SearchView) Host.menu(popular).findItem(R.id.action_search).getActionView()).setQuery("ar", false);
        assertTrue(Host.waitFor(() -> titles(popular, R.id.recyclerview_id_hollywood).stream().sorted()
                .collect(java.util.stream.Collectors.toList()).equals(Arrays.asList("Iron Harbor", "Starfall Squad"))));

        Host.assertRefreshedThenLeftStaysUnchanged(popularScreen, popular::initviews, R.id.recyclerview_id_hollywood);

        ActivityController<marvel_movies> marvelScreen = Robolectric.buildActivity(marvel_movies.class).setup();
        marvel_movies marvel = marvelScreen.get();
        // The marvel screen lists these two in this order, and its first row opens their details.
        assertEquals(Arrays.asList("Starfall Squad", "Iron Harbor"), titles(marvel, R.id.recyclerview_marvel_hollywood));
        assertFirstOpensDetails(marvel, R.id.recyclerview_marvel_hollywood);
        Host.assertRefreshedThenLeftStaysUnchanged(marvelScreen, marvel::initviews, R.id.recyclerview_marvel_hollywood);

        // The favorite is built from JSON with Gson, so its keys must match Movie_2's serialized
        // names, for example poster_path1 and backdrop_path.
        Movie_2 favorite = new Gson().fromJson("{\"id\":7002,\"title\":\"Quiet Valley\",\"vote_average\":\"6.9\",\"poster_path\":\"/poster7002.jpg\","
                + "\"overview\":\"A town goes silent.\",\"runtime\":\"104mins\",\"release_date\":\"2017-09-01\",\"video\":\"https://video.example/embed/7002\","
                + "\"backdrop_path\":\"/backdrop7002.jpg\",\"poster_path1\":\"/poster7002.jpg\"}", Movie_2.class);
        new FavoriteDbHelperH(RuntimeEnvironment.getApplication()).addFavorite(favorite);
        favorites_movies_Hollywood favorites = Robolectric.buildActivity(favorites_movies_Hollywood.class).setup().get();
        // The favorites screen must list only this stored movie, and tapping it opens details with
        // its extras.
        assertTrue(Host.waitFor(() -> titles(favorites, R.id.recyclerview_favorite_hollywood).equals(Arrays.asList("Quiet Valley"))));
        assertFirstOpensDetails(favorites, R.id.recyclerview_favorite_hollywood);
    }
}
