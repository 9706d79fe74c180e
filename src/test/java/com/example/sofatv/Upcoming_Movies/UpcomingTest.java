/*
 * Exercises the upcoming-movies screens against the fixed data of the local TMDb server. It covers
 * the list screen and its click-through to MovieActivity_3, the error toast when the server is
 * stopped, the details screen's fields and trailer clicks, the blank details for an unknown id,
 * and TrailerAdapter on its own. setUp makes sure the shared server is running and the providers
 * exist before any activity is built. The screens fill in only after the server has answered, so
 * the tests wait with Host.waitFor.
 */
package com.example.sofatv.Upcoming_Movies;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.sofatv.Host;
import com.example.sofatv.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import tmdb.TmdbServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpcomingTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test. It does nothing when the server is already running, and restarts
        // it when an earlier test stopped it.
        Host.tmdb();
        Host.providers();
    }

    /**
     * A missing id makes findViewById return null, and the call then throws NullPointerException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsUpcomingMoviesAndOpensTheTappedOne() throws Exception {
        upcoming_movies activity = Robolectric.buildActivity(upcoming_movies.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview_upcoming);
        // The server's data should give exactly three rows. If waitFor gives up after 10 s, this
        // assertion fails.
        assertTrue(Host.waitFor(() -> list.getChildCount() == 3));
        assertEquals("The Last Lighthouse", text(list.getChildAt(0), R.id.movie_title_id_3));
        assertEquals("Paper Tigers", text(list.getChildAt(2), R.id.movie_title_id_3));

        // The middle row is movie 9002. The extras checked below are those MovieActivity_3 is
        // started with.
        list.getChildAt(1).performClick();
        // Returns the next started intent that the shadow recorded, and removes it from the
        // record. If no activity was started, it is null and getComponent throws.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieActivity_3.class.getName(), started.getComponent().getClassName());
        assertEquals(9002, started.getIntExtra("movie_id", 0));
        assertEquals("Orbit of Ashes", started.getStringExtra("Title"));
    }

    @Test
    public void showsTheErrorToastWhenTmdbIsUnreachable() throws Exception {
        // Stopping the server makes every request fail. The finally restarts the server on the
        // same port, so later tests still find it even if the assertion fails.
        Host.stopTmdb();
        try {
            Robolectric.buildActivity(upcoming_movies.class).setup();
            assertTrue(Host.waitFor(() -> "Please check your internet connection.".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            Host.tmdb();
        }
    }

    @Test
    public void detailsShowTheMovieAndOpenTheTappedTrailer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieActivity_3.class)
                .putExtra("movie_id", 9001).putExtra("Title", "The Last Lighthouse");
        MovieActivity_3 activity = Robolectric.buildActivity(MovieActivity_3.class, intent).setup().get();
        LinearLayout trailers = activity.findViewById(R.id.movieTrailers);
        TextView genres = activity.findViewById(R.id.genre_upcoming);
        // Waits for both the trailers and the genres, so the assertions below do not race either
        // one.
        assertTrue(Host.waitFor(() -> trailers.getChildCount() == 2 && genres.length() > 0));

        assertEquals("The Last Lighthouse", activity.getTitle());
        assertEquals("The Last Lighthouse", text(activity.getWindow().getDecorView(), R.id.movie_title_upcoming));
        assertEquals("A keeper on a northern island finds letters that were never sent.", text(activity.getWindow().getDecorView(), R.id.txtDesc_upcoming));
        assertEquals("2031-02-19", text(activity.getWindow().getDecorView(), R.id.released_date_upcoming));
        // The 0.01 delta allows for float rounding of the rating.
        assertEquals(3.7f, ((RatingBar) activity.findViewById(R.id.movieDetailsRating)).getRating(), 0.01f);
        assertEquals("Drama, Mystery", genres.getText().toString());
        assertEquals("Teaser", text(trailers.getChildAt(1), R.id.movie_title_id_4));

        trailers.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The URL ends in the first trailer's key, because row 0 holds the first trailer.
        assertEquals("http://www.youtube.com/watch?v=LhTr4iler01", started.getDataString());

        // A second screen is finished and destroyed before its answers can arrive. The test
        // expects answers that arrive after destroy() to still fill that screen's trailer list,
        // without throwing.
        ActivityController<MovieActivity_3> left = Robolectric.buildActivity(MovieActivity_3.class, intent).create();
        left.get().finish();
        left.destroy();
        LinearLayout lateTrailers = left.get().findViewById(R.id.movieTrailers);
        assertTrue(Host.waitFor(() -> lateTrailers.getChildCount() == 2));
    }

    @Test
    public void detailsOfAnUnknownMovieFillNothing() throws Exception {
        TmdbServer tmdb = Host.tmdb();
        // Counting the answers beforehand lets the wait below detect this screen's own request
        // being answered.
        int answered = tmdb.answered();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieActivity_3.class).putExtra("movie_id", 404404);
        MovieActivity_3 activity = Robolectric.buildActivity(MovieActivity_3.class, intent).setup().get();
        assertTrue(Host.waitFor(() -> tmdb.answered() > answered));
        // The sleep and one more looper round give any further answer time to arrive and be
        // handled, so the blank fields are checked only after the screen has settled.
        Thread.sleep(200);
        Host.waitFor(() -> true);

        assertEquals("", text(activity.getWindow().getDecorView(), R.id.movie_title_upcoming));
        // Both labels must stay hidden when no movie was found.
        assertEquals(View.GONE, activity.findViewById(R.id.summaryLabel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.trailersLabel).getVisibility());
    }

    @Test
    public void trailerAdapterBindsRowsAndReportsTheTappedTrailer() {
        Gson gson = new Gson();
        List<Trailer> trailers = Arrays.asList(gson.fromJson("{\"key\":\"k1\",\"name\":\"Trailer\"}", Trailer.class),
                gson.fromJson("{\"key\":\"k2\",\"name\":\"Teaser\"}", Trailer.class));
        // A one-element array lets the lambda record the tapped trailer.
        Trailer[] tapped = {null};
        TrailerAdapter adapter = new TrailerAdapter(RuntimeEnvironment.getApplication(), trailers, trailer -> tapped[0] = trailer);
        // A FrameLayout serves as the parent for inflating the row, with view type 0.
        TrailerAdapter.MovieViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Binding position 1 puts Teaser into this holder, so the click below must report that
        // same object.
        adapter.onBindViewHolder(holder, 1);

        assertEquals(2, adapter.getItemCount());
        assertEquals("Teaser", text(holder.itemView, R.id.movie_title_id_4));
        holder.itemView.performClick();
        assertSame(trailers.get(1), tapped[0]);
    }
}
