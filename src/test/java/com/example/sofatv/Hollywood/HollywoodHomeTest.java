/*
 * Robolectric tests for the Hollywood home screen and its latest and top-rated screens, using
 * movies seeded as M1 to M22 under "Hollywood". For number n the TMDb id is 7001 + n % 3. The
 * tests borrow the titles and assertFirstOpensDetails helpers from HollywoodTest. They check every
 * row, the slider, and the upcoming row, which is filled from TMDb and opens MovieActivity_3. They
 * also check that the slider timer count rises by one and returns to its start.
 */
package com.example.sofatv.Hollywood;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.sofatv.Host;
import com.example.sofatv.R;
import com.example.sofatv.Upcoming_Movies.MovieActivity_3;
import com.example.sofatv.Upcoming_Movies.upcoming_movies;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HollywoodHomeTest {

    @Before
    public void setUp() throws Exception {
        Host.tmdb();
        Host.providers();
        Host.seedNumbered("Hollywood", 7001);
    }

    private static List<String> sorted(List<String> titles) {
        return titles.stream().sorted().collect(Collectors.toList());
    }

    private static void assertStarted(Activity from, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeFillsSliderRowsAndUpcomingAndOpensEveryScreen() throws Exception {
        Discover_Hollywood home = Robolectric.buildActivity(Discover_Hollywood.class).setup().get();
        RecyclerView upcoming = home.findViewById(R.id.Rv_movies_upcoming);
        // The upcoming row is filled asynchronously, so the test waits for its three child views
        // before checking anything else.
        assertTrue(Host.waitFor(() -> upcoming.getChildCount() == 3));
        assertEquals(Host.greatest(Host.YEAR, 20), HollywoodTest.titles(home, R.id.Rv_movies_latest_2));
        assertEquals(Host.greatest(Host.VOTE, 20), HollywoodTest.titles(home, R.id.Rv_movies_toprated_2));
        assertEquals(sorted(IntStream.rangeClosed(3, 22).mapToObj(i -> "M" + i).collect(Collectors.toList())),
                sorted(HollywoodTest.titles(home, R.id.Rv_movies_popular_2)));
        // The marvel row holds the even-numbered movies from M22 down to M2, 11 titles in that
        // order.
        assertEquals(IntStream.iterate(22, i -> i - 2).limit(11).mapToObj(i -> "M" + i).collect(Collectors.toList()),
                HollywoodTest.titles(home, R.id.Rv_movies_marvel));

        ViewPager slider = home.findViewById(R.id.slider_pager_2);
        assertEquals(7, slider.getAdapter().getCount());
        // Page 0 is the newest movie. For example, M22 gives 22 % 3 = 1, so id 7002 and the title
        // "Quiet Valley".
        View page = (View) slider.getAdapter().instantiateItem(slider, 0);
        TextView title = page.findViewById(R.id.slide_title2);
        assertTrue(Host.waitFor(() -> title.length() > 0));
        String newest = Host.greatest(Host.YEAR, 1).get(0);
        int id = 7001 + Integer.parseInt(newest.substring(1)) % 3;
        assertEquals(Arrays.asList("Iron Harbor", "Quiet Valley", "Starfall Squad").get(id - 7001), title.getText().toString());
        page.findViewById(R.id.playbutton2).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        // The slider's play button opens MovieActivity_2 with the seeded title.
        assertEquals(MovieActivity_2.class.getName(), details.getComponent().getClassName());
        assertEquals(newest, details.getStringExtra("Title"));

        // The first upcoming child opens MovieActivity_3 with TMDb's id 9001 and its title.
        upcoming.getChildAt(0).performClick();
        Intent coming = shadowOf(home).getNextStartedActivity();
        assertEquals(MovieActivity_3.class.getName(), coming.getComponent().getClassName());
        assertEquals(9001, coming.getIntExtra("movie_id", 0));
        assertEquals("The Last Lighthouse", coming.getStringExtra("Title"));

        // The intents are taken in click order, five headers and then the favorites menu item.
        home.findViewById(R.id.latest_discover_2).performClick();
        assertStarted(home, trending_movies_hollywood.class);
        home.findViewById(R.id.popular_discover_2).performClick();
        assertStarted(home, ShowMovies_2.class);
        home.findViewById(R.id.toprated_discover_2).performClick();
        assertStarted(home, toprated_movies_hollywood.class);
        home.findViewById(R.id.marvel_discover).performClick();
        assertStarted(home, marvel_movies.class);
        home.findViewById(R.id.upcoming_discover).performClick();
        assertStarted(home, upcoming_movies.class);
        Host.menu(home).performIdentifierAction(R.id.action_favorites, 0);
        assertStarted(home, favorites_movies_Hollywood.class);
    }

    @Test
    public void homeKeepsOneSliderTimerAndLeavesNothingRunningWhenDestroyed() throws Exception {
        long before = Host.timers();
        ActivityController<Discover_Hollywood> home = Robolectric.buildActivity(Discover_Hollywood.class).setup();
        Host.seedNumbered("Hollywood", 7001);
        // Reseeding after setup must still leave exactly one extra slider timer.
        assertTrue(Host.waitFor(() -> Host.timers() == before + 1));
        // The timer count must fall back to its starting value once the helper has run.
        Host.assertRefreshedThenLeftStaysUnchanged(home, () -> { }, R.id.Rv_movies_marvel);
        assertTrue(Host.waitFor(() -> Host.timers() == before));
    }

    @Test
    public void latestAndTopRatedScreensShowTheirOrder() throws Exception {
        ActivityController<trending_movies_hollywood> latestScreen = Robolectric.buildActivity(trending_movies_hollywood.class).setup();
        trending_movies_hollywood latest = latestScreen.get();
        assertEquals(Host.greatest(Host.YEAR, 22), HollywoodTest.titles(latest, R.id.recyclerview_id_hollywood));
        HollywoodTest.assertFirstOpensDetails(latest, R.id.recyclerview_id_hollywood);
        toprated_movies_hollywood toprated = Robolectric.buildActivity(toprated_movies_hollywood.class).setup().get();
        assertEquals(Host.greatest(Host.VOTE, 22), HollywoodTest.titles(toprated, R.id.recyclerview_id_hollywood));
        // The latest screen is refreshed through its own initviews method.
        Host.assertRefreshedThenLeftStaysUnchanged(latestScreen, latest::initviews, R.id.recyclerview_id_hollywood);
    }
}
