package com.example.sofatv.Bollywood;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.example.sofatv.Host;
import com.example.sofatv.R;
import com.example.sofatv.data.FavoriteDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BollywoodHomeTest {

    @Before
    public void setUp() throws Exception {
        Host.tmdb();
        Host.providers();
        Host.seedNumbered("Bollywood", 5001);
    }

    /**
     * Reads the adapter's displayedMovies, the list after any search filter, so rows that have not
     * been laid out are still counted.
     */
    private static List<String> titles(Activity activity, int list) {
        List<String> titles = new ArrayList<>();
        for (Movie movie : ((RecyclerViewAdapter) ((RecyclerView) activity.findViewById(list)).getAdapter()).displayedMovies) {
            titles.add(movie.getTitle());
        }
        return titles;
    }

    /**
     * Used where the order of a list is not fixed, so that only its contents are compared.
     */
    private static List<String> sorted(List<String> titles) {
        return titles.stream().sorted().collect(Collectors.toList());
    }

    /**
     * Each call takes the next started intent from the shadow, so calls must follow the clicks in
     * the same order.
     */
    private static void assertStarted(Activity from, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeFillsSliderAndRowsAndOpensEveryScreen() throws Exception {
        DiscoverLayout home = Robolectric.buildActivity(DiscoverLayout.class).setup().get();
        assertEquals(Host.greatest(Host.YEAR, 20), titles(home, R.id.Rv_movies_latest));
        assertEquals(Host.greatest(Host.VOTE, 20), titles(home, R.id.Rv_movies_toprated));
        // The popular row holds exactly M3 to M22, 20 titles in any order; M1 and M2 are never in
        // it.
        assertEquals(sorted(IntStream.rangeClosed(3, 22).mapToObj(i -> "M" + i).collect(Collectors.toList())), sorted(titles(home, R.id.Rv_movies_popular)));

        ViewPager slider = home.findViewById(R.id.slider_pager);
        // The slider always has seven pages.
        assertEquals(7, slider.getAdapter().getCount());
        // Page index 6 is the seventh newest movie. Its slide title comes from TMDb, not from the
        // seed. For example, if that movie were M16, then 16 % 3 = 1, which gives id 5002 and the
        // title "Desert Drums".
        View page = (View) slider.getAdapter().instantiateItem(slider, 6);
        TextView title = page.findViewById(R.id.slide_title2);
        assertTrue(Host.waitFor(() -> title.length() > 0));
        String seventh = Host.greatest(Host.YEAR, 7).get(6);
        int id = 5001 + Integer.parseInt(seventh.substring(1)) % 3;
        assertEquals(Arrays.asList("Monsoon Letters", "Desert Drums", "City of Kites").get(id - 5001), title.getText().toString());
        page.findViewById(R.id.playbutton2).performClick();
        // The play button passes the seeded title, not the TMDb one.
        assertEquals(seventh, shadowOf(home).getNextStartedActivity().getStringExtra("Title"));

        RecyclerView latest = home.findViewById(R.id.Rv_movies_latest);
        latest.getChildAt(0).findViewById(R.id.linear).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(MovieActivity.class.getName(), details.getComponent().getClassName());
        String newest = Host.greatest(Host.YEAR, 1).get(0);
        int n = Integer.parseInt(newest.substring(1));
        // For example, a newest movie of M22 gives 22 % 3 = 1, so the movie_id is 5002.
        assertEquals(5001 + n % 3, details.getIntExtra("movie_id", 0));
        assertEquals(newest, details.getStringExtra("Title"));
        assertEquals("https://video.example/" + n, details.getStringExtra("Video"));
        assertEquals("/p" + n + ".jpg", details.getStringExtra("Poster2"));

        // Each discover header and the favorites menu item start their own screen; each
        // assertStarted takes the intent of the click just before it.
        home.findViewById(R.id.latest_discover).performClick();
        assertStarted(home, trending_movies.class);
        home.findViewById(R.id.popular_discover).performClick();
        assertStarted(home, ShowMovies.class);
        home.findViewById(R.id.toprated_discover).performClick();
        assertStarted(home, toprated_movies.class);
        Host.menu(home).performIdentifierAction(R.id.action_favorites, 0);
        assertStarted(home, favorites_movies.class);
    }

    @Test
    public void homeKeepsOneSliderTimerAndLeavesNothingRunningWhenDestroyed() throws Exception {
        // Building the home screen and then reseeding must leave exactly one more timer running,
        // not one per data change.
        long before = Host.timers();
        ActivityController<DiscoverLayout> home = Robolectric.buildActivity(DiscoverLayout.class).setup();
        Host.seedNumbered("Bollywood", 5001);
        assertTrue(Host.waitFor(() -> Host.timers() == before + 1));

        RecyclerView latest = home.get().findViewById(R.id.Rv_movies_latest);
        RecyclerView.Adapter<?> shown = latest.getAdapter();
        // Once the screen is destroyed, a reseed must leave the latest row's adapter untouched and
        // the timer count back where it started.
        home.destroy();
        Host.seedNumbered("Bollywood", 5001);
        assertSame(shown, latest.getAdapter());
        assertTrue(Host.waitFor(() -> Host.timers() == before));
    }

    @Test
    public void listScreensShowTheirMoviesAndPopularSearchesByTitle() throws Exception {
        ActivityController<trending_movies> latest = Robolectric.buildActivity(trending_movies.class).setup();
        // The list screens show all 22 movies: latest by year, top rated by vote, and popular in
        // any order.
        assertEquals(Host.greatest(Host.YEAR, 22), titles(latest.get(), R.id.recyclerview_upcoming));
        assertEquals(Host.greatest(Host.VOTE, 22), titles(Robolectric.buildActivity(toprated_movies.class).setup().get(), R.id.recyclerview_upcoming));

        ActivityController<ShowMovies> popularScreen = Robolectric.buildActivity(ShowMovies.class).setup();
        ShowMovies popular = popularScreen.get();
        assertEquals(sorted(Host.greatest(Host.YEAR, 22)), sorted(titles(popular, R.id.recyclerview_upcoming)));
        ((SearchView) Host.menu(popular).findItem(R.id.action_search).getActionView()).setQuery("m2", false);
        assertTrue(Host.waitFor(() -> sorted(titles(popular, R.id.recyclerview_upcoming)).equals(Arrays.asList("M2", "M20", "M21", "M22"))));
        Host.assertRefreshedThenLeftStaysUnchanged(popularScreen, popular::initviews, R.id.recyclerview_upcoming);
        Host.assertRefreshedThenLeftStaysUnchanged(latest, latest.get()::initviews, R.id.recyclerview_upcoming);

        // The favorite is written straight into FavoriteDbHelper, so the favorites screen must
        // list exactly this movie without any click in the app.
        Movie favorite = new Movie();
        favorite.setId(5002);
        favorite.setTitle("Desert Drums");
        favorite.setRating("6.5");
        favorite.setPosterPath("/poster5002.jpg");
        favorite.setOverview("A drummer crosses the Thar.");
        favorite.setRuntime("155mins");
        favorite.setReleaseDate("2018-03-02");
        favorite.setVideo("https://video.example/embed/5002");
        favorite.setBackdrop_path("/backdrop5002.jpg");
        favorite.setPoster_path1("/poster5002.jpg");
        new FavoriteDbHelper(RuntimeEnvironment.getApplication()).addFavorite(favorite);
        favorites_movies favorites = Robolectric.buildActivity(favorites_movies.class).setup().get();
        assertTrue(Host.waitFor(() -> titles(favorites, R.id.recyclerview_upcoming).equals(Arrays.asList("Desert Drums"))));
    }
}
