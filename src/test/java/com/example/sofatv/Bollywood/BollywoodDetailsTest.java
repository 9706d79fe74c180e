/*
 * Robolectric tests for the Bollywood add-movie form and the Bollywood movie details screen.
 * Before each test, Host's tmdb, providers and seed setup runs, so every test starts from the same
 * three seeded Bollywood movies and the same details replies. The details helper opens
 * MovieActivity with the four extras that the list screens pass. It then waits until the details
 * have been applied. The tests check form validation and the written Firebase child, the shown
 * details, the favorite round trip through FavoriteDbHelper, and the watch flow, which goes
 * through the WebView's "android" JavaScript interface and ends either in a chooser dialog or in a
 * fallback page.
 */
package com.example.sofatv.Bollywood;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.sofatv.GetLink.CustomJavascriptInterface;
import com.example.sofatv.Host;
import com.example.sofatv.R;
import com.example.sofatv.data.FavoriteDbHelper;
import com.github.ivbaranov.mfb.MaterialFavoriteButton;
import com.google.firebase.database.DataSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BollywoodDetailsTest {

    /**
     * Passed as the "Video" extra; watch loads it into the main WebView, and the fallback page in
     * the dialog loads it too.
     */
    private static final String VIDEO = "https://video.example/embed/5001";

    @Before
    public void setUp() throws Exception {
        Host.tmdb();
        Host.providers();
        Host.seed();
    }

    /**
     * Reads a view's current text as a String; the cast fails if the id does not belong to a
     * TextView.
     */
    private static String text(MovieActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** MovieActivity as the lists open it, once TMDb's details are shown. */
    private static ActivityController<MovieActivity> details() throws Exception {
        // Uses the same four extras that BollywoodHomeTest expects the list rows to send:
        // movie_id, Video, Title and Poster2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieActivity.class).putExtra("movie_id", 5001)
                .putExtra("Video", VIDEO).putExtra("Title", "Monsoon Letters").putExtra("Poster2", "/poster5001.jpg");
        ActivityController<MovieActivity> details = Robolectric.buildActivity(MovieActivity.class, intent).setup();
        // The details arrive asynchronously, so a non-empty genre line is taken as the sign that
        // the TMDb reply has been applied; the assertion fails if this never happens within
        // Host.waitFor.
        assertTrue(Host.waitFor(() -> text(details.get(), R.id.genre).length() > 0));
        return details;
    }

    /**
     * Keeps only the activity and drops the controller, so the screen is never destroyed; two
     * calls give two live screens.
     */
    private static MovieActivity open() throws Exception {
        return details().get();
    }

    @Test
    public void addingWritesTheMovieUnderANewKeyAndClearsTheForm() {
        AddMovie activity = Robolectric.buildActivity(AddMovie.class).setup().get();
        // Fields and values are paired by index; the id is padded with spaces and the vote average
        // is left empty, so the first click must be rejected.
        int[] fields = {R.id.title_movie, R.id.img_url, R.id.video_url, R.id.id_movie, R.id.releasedate, R.id.vote_average};
        String[] values = {"Tea Garden", "/tea.jpg", "https://video.example/tea", " 5010 ", "2021-02-03", ""};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(values[i]);
        }
        activity.findViewById(R.id.addBtn).performClick();
        assertEquals("Movie ID and vote average must be numbers", ShadowToast.getTextOfLatestToast());
        // A rejected form writes nothing, so only the three seeded children remain.
        assertEquals(3, Host.children("Bollywood").size());

        ((EditText) activity.findViewById(R.id.vote_average)).setText("6.4");
        activity.findViewById(R.id.addBtn).performClick();
        List<DataSnapshot> movies = Host.children("Bollywood");
        assertEquals(4, movies.size());
        // The new movie is read back as the fourth child, after the three seeded ones.
        Movie added = movies.get(3).getValue(Movie.class);
        assertEquals("Tea Garden", added.getTitle());
        // The typed " 5010 " is stored as 5010, so the padding is trimmed before the number is
        // parsed.
        assertEquals(5010, added.getId());
        assertEquals("https://video.example/tea", added.getVideo());
        assertEquals("/tea.jpg", added.getPoster_path1());
        // After a successful add every field is empty, including the vote average just typed.
        for (int field : fields) {
            assertEquals("", ((EditText) activity.findViewById(field)).getText().toString());
        }
        assertEquals("Movie Added Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsShowTmdbDataAndTheMoreMoviesRow() throws Exception {
        ActivityController<MovieActivity> details = details();
        MovieActivity activity = details.get();
        assertEquals("Monsoon Letters", text(activity, R.id.movie_title));
        assertEquals("Two strangers write to each other through one rainy season.", text(activity, R.id.txtDesc));
        assertEquals("7.9", text(activity, R.id.imdbrating));
        // The runtime is shown as the number followed by "mins", with no space.
        assertEquals("142mins", text(activity, R.id.runtime));
        assertEquals("2019-08-15", text(activity, R.id.released_date));
        // Genre names are joined with ", " in the order the reply gives them.
        assertEquals("Romance, Drama", text(activity, R.id.genre));
        RecyclerView more = activity.findViewById(R.id.Rv_movies);
        // The more-movies row holds all three seeded Bollywood movies.
        assertEquals(3, more.getAdapter().getItemCount());

        // After destroy, reseeding must leave the same adapter in place, so a destroyed screen no
        // longer reacts to data changes.
        RecyclerView.Adapter<?> shown = more.getAdapter();
        details.destroy();
        Host.seed();
        assertSame(shown, more.getAdapter());
    }

    @Test
    public void theFavoriteButtonStoresAndRemovesTheMovie() throws Exception {
        // A helper on the application context reads the same favorites that the activity writes.
        FavoriteDbHelper favorites = new FavoriteDbHelper(RuntimeEnvironment.getApplication());
        MaterialFavoriteButton button = open().findViewById(R.id.favorite_button);
        assertFalse(button.isFavorite());
        // One click stores the movie with its TMDb runtime as well as its title.
        button.performClick();
        assertEquals(1, favorites.getAllFavorite().size());
        assertEquals("Monsoon Letters", favorites.getAllFavorite().get(0).getTitle());
        assertEquals("142mins", favorites.getAllFavorite().get(0).getRuntime());
        // A second click on the same button removes the row again.
        button.performClick();
        assertEquals(0, favorites.getAllFavorite().size());

        // The movie is stored once more so that a freshly opened screen has to show the button as
        // already set from the database.
        button.performClick();
        MaterialFavoriteButton reopened = open().findViewById(R.id.favorite_button);
        assertTrue(reopened.isFavorite());
        reopened.performClick();
        assertEquals(0, favorites.getAllFavorite().size());
        favorites.open();
        favorites.close();
    }

    @Test
    public void watchFindsTheStreamIdInThePageOrShowsThePage() throws Exception {
        MovieActivity activity = open();
        WebView main = activity.findViewById(R.id.main_wv);
        // Completes the WebView's first page load through its client callbacks before watch is
        // pressed.
        shadowOf(main).performSuccessfulPageLoadClientCallbacks();
        activity.findViewById(R.id.watch_button).performClick();
        // Watch loads the Video extra into the main WebView.
        assertEquals(VIDEO, shadowOf(main).getLastLoadedUrl());
        // The page HTML is handed back by JavaScript that calls android.processHTML; the test
        // waits until that script has been evaluated.
        assertTrue(Host.waitFor(() -> shadowOf(main).getLastEvaluatedJavascript() != null));
        assertTrue(shadowOf(main).getLastEvaluatedJavascript().contains("android.processHTML"));
        CustomJavascriptInterface page = (CustomJavascriptInterface) shadowOf(main).getJavascriptInterface("android");

        // A page with a streamurl element leads to a chooser dialog. Its first item starts an
        // ACTION_VIEW intent of type video/mp4 for the stream address built from the element's
        // text, Ab3x~1570~9.
        page.processHTML("<html><body><p id=\"streamurl\">Ab3x~1570~9</p></body></html>");
        assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://www.openload.co/stream/Ab3x~1570~9", play.getDataString());
        assertEquals("video/mp4", play.getType());

        // A page without a streamurl element shows no stream; instead the dialog's result WebView
        // loads the VIDEO page.
        WebView result = activity.findViewById(R.id.dialog_result_wv);
        page.processHTML("<html><body><p id=\"other\">x</p></body></html>");
        assertTrue(Host.waitFor(() -> VIDEO.equals(shadowOf(result).getLastLoadedUrl())));
    }
}
