/*
 * The screen reads the movie's id, video page URL, title and poster path from the launching
 * intent. It then fills the views from MoviesRepository_C: the details first, then the genre text
 * once the details arrive. A live Firebase query supplies up to 30 Hollywood movies for a
 * horizontal row, and each one opens this activity again. Watch loads the video page into the
 * first web view. Its client hands the finished HTML back through the "android" interface: a found
 * id opens a play-or-download dialog, otherwise the page is loaded into the second web view. The
 * favorite button writes to or deletes from the favorites table.
 */
package com.example.sofatv.Hollywood;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sofatv.GetLink.CustomJavascriptInterface;
import com.example.sofatv.GetLink.PageListener;
import com.example.sofatv.GetLink.webchrome;
import com.example.sofatv.GetLink.webclient;
import com.example.sofatv.GetLink.webviewclient;
import com.example.sofatv.Hollywood.dataH.FavoriteContractH;
import com.example.sofatv.Hollywood.dataH.FavoriteDbHelperH;
import com.example.sofatv.R;
import com.github.ivbaranov.mfb.MaterialFavoriteButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Details of one Hollywood movie: TMDb's details and genres, more movies from the Hollywood node,
 * the favorite button and Watch, which looks for the stream in the video's page.
 */
public class MovieActivity_2 extends AppCompatActivity {

    public static final String IMAGE_BASE_URL = "https://image.tmdb.org/t/p/original";
    /**
     * These extra keys are shared by every screen that opens this activity, including the
     * more-movies row below.
     */
    public static final String MOVIE_ID = "movie_id";
    public static final String VIDEO_URL = "Video";
    public static final String TITLE = "Title";
    public static final String POSTER2 = "Poster2";

    private ImageView movieBackdrop;
    private ImageView moviePoster;
    private TextView movieTitle;
    private TextView movieOverview;
    private TextView movieReleaseDate;
    private TextView movieRating;
    private TextView movieGenres;
    private TextView movieRuntime;
    private Button watch;
    private RecyclerView MoviesRV;
    private MoviesRepository_C moviesRepository;
    /**
     * Opened in onCreate and closed in onDestroy. Exists queries it directly.
     */
    private SQLiteDatabase mDb;
    /**
     * The query and its listener are kept together so onDestroy can remove that exact listener
     * from that exact query.
     */
    private Query moreMovies;
    private ValueEventListener moreMoviesListener;
    private ProgressDialog progressDialog;
    private WebView webview1;
    private WebView webview2;
    /**
     * Fields are initialized while the activity is constructed on the main thread. This Handler is
     * therefore tied to the main looper, and the runnables posted to it run on the UI thread.
     */
    private Handler handler = new Handler();
    private int movieId;
    /**
     * Detail values saved by getMovie's success callback and reused when the movie is added to
     * favorites. They stay null until that callback runs.
     */
    private String titles, descriptions, poster, rating, runtimes, released, backdrops, videos, poster2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_description);

        // Falls back to the field's current value, 0, when the intent carries no movie_id.
        movieId = getIntent().getIntExtra(MOVIE_ID, movieId);
        videos = getIntent().getStringExtra(VIDEO_URL);
        titles = getIntent().getStringExtra(TITLE);
        poster2 = getIntent().getStringExtra(POSTER2);

        moviesRepository = MoviesRepository_C.getInstance();
        movieBackdrop = (ImageView) findViewById(R.id.background);
        movieTitle = (TextView) findViewById(R.id.movie_title);
        movieGenres = (TextView) findViewById(R.id.genre);
        movieOverview = (TextView) findViewById(R.id.txtDesc);
        movieReleaseDate = (TextView) findViewById(R.id.released_date);
        moviePoster = (ImageView) findViewById(R.id.bookthumbnail);
        movieRuntime = (TextView) findViewById(R.id.runtime);
        movieRating = (TextView) findViewById(R.id.imdbrating);
        watch = (Button) findViewById(R.id.watch_button);
        // A single writable connection is kept for the activity's life. The favorite listener
        // writes through its own helper instead.
        mDb = new FavoriteDbHelperH(this).getWritableDatabase();
        MaterialFavoriteButton favoriteButton = (MaterialFavoriteButton) findViewById(R.id.favorite_button);
        MoviesRV = (RecyclerView) findViewById(R.id.Rv_movies);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The title from the intent shows in the action bar before the details request answers.
        setTitle(titles);

        webview1 = (WebView) findViewById(R.id.main_wv);
        webview2 = (WebView) findViewById(R.id.dialog_result_wv);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Loading");
        webview1.setWebChromeClient(new webchrome());
        // webclient shows progressDialog while a page loads. When the page finishes, webclient
        // runs a script that calls window.android.processHTML, so the interface must be registered
        // below under exactly the name "android".
        webview1.setWebViewClient(new webclient(progressDialog));
        webview1.addJavascriptInterface(new CustomJavascriptInterface(this, new CustomJavascriptInterface.FindUrlListener() {
            // Both results arrive on the WebView's JavaScript thread. Each one is posted to
            // handler before it opens a dialog or loads a page.
            @Override
            public void onUrlFound(final String url) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The id found in the page is appended to a fixed stream address, and the
                        // resulting URL is offered in the dialog.
                        showPlayDialog("https://www.openload.co/stream/" + url);
                    }
                });
            }

            @Override
            public void onUrlNotFound() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // When no id is found, the page that webview1 currently shows is loaded
                        // into the second web view instead.
                        loadResultPage();
                    }
                });
            }
        }), "android");
        // JavaScript must be enabled for webclient's evaluateJavascript call to run and reach the
        // interface.
        webview1.getSettings().setJavaScriptEnabled(true);
        webview1.getSettings().setDatabaseEnabled(true);
        webview1.getSettings().setDomStorageEnabled(true);
        // The second view's page callbacks do nothing. It only displays the page it is given.
        webview2.setWebViewClient(new webviewclient(new PageListener() {
            @Override
            public void onPageFinished2(WebView webView, String url) {
            }

            @Override
            public void onPageStarted2(WebView webView, String url, Bitmap favicon) {
            }
        }));
        webview2.getSettings().setJavaScriptEnabled(true);
        webview2.getSettings().setDatabaseEnabled(true);
        webview2.getSettings().setDomStorageEnabled(true);

        MoviesRV.setLayoutManager(new LinearLayoutManager(MovieActivity_2.this, LinearLayoutManager.HORIZONTAL, false));
        // Without an orderBy, limitToFirst takes the first 30 children in key order. The shuffle
        // below changes their order on screen, not which 30 are included.
        moreMovies = FirebaseDatabase.getInstance().getReference("Hollywood").limitToFirst(30);
        // The listener stays attached until onDestroy, and it rebuilds the row's adapter whenever
        // that part of the node changes.
        moreMoviesListener = moreMovies.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<Movie_2> lstMovies = new ArrayList<>();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    lstMovies.add(postSnapshot.getValue(Movie_2.class));
                }
                Collections.shuffle(lstMovies);
                MoviesRV.setAdapter(new RecyclerViewAdapter_2(MovieActivity_2.this, lstMovies, new OnMoviesClickCallback_C() {
                    @Override
                    public void onClick(Movie_2 movie) {
                        // Starts this same activity again for the chosen movie, with the same four
                        // extras the current one was started with.
                        Intent intent = new Intent(MovieActivity_2.this, MovieActivity_2.class);
                        intent.putExtra(MOVIE_ID, movie.getId());
                        intent.putExtra(VIDEO_URL, movie.getVideo());
                        intent.putExtra(TITLE, movie.getTitle());
                        intent.putExtra(POSTER2, movie.getPoster_path1());
                        startActivity(intent);
                    }
                }));
            }

            // On cancellation the row keeps whatever it last showed, or stays empty.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // The first state comes from a title match in the favorites table. It is set before the
        // change listener is attached, so this call writes nothing.
        favoriteButton.setFavorite(Exists(titles));
        favoriteButton.setOnFavoriteChangeListener(
                new MaterialFavoriteButton.OnFavoriteChangeListener() {
                    @Override
                    public void onFavoriteChanged(MaterialFavoriteButton buttonView, boolean favorite) {
                        // A new helper is created on each toggle. The add or delete goes through
                        // it rather than through mDb.
                        FavoriteDbHelperH favoriteDbHelper = new FavoriteDbHelperH(MovieActivity_2.this);
                        if (favorite) {
                            // Any detail field that getMovie has not yet filled is stored as null.
                            Movie_2 favorites = new Movie_2();
                            favorites.setId(movieId);
                            favorites.setTitle(titles);
                            favorites.setPosterPath(poster);
                            favorites.setRating(rating);
                            favorites.setOverview(descriptions);
                            favorites.setRuntime(runtimes);
                            favorites.setReleaseDate(released);
                            favorites.setPoster_path1(poster2);
                            favorites.setVideo(videos);
                            favorites.setBackdrop(backdrops);
                            favoriteDbHelper.addFavorite(favorites);
                            Snackbar.make(buttonView, "Added to Favorite", Snackbar.LENGTH_SHORT).show();
                        } else {
                            // Deletion matches the row by movieId, while Exists looks rows up by
                            // title.
                            favoriteDbHelper.deleteFavorite(movieId);
                            Snackbar.make(buttonView, "Removed from Favorite", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });

        watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loads the video page URL from the intent. The result comes back later, through
                // the JavaScript interface, after webclient sees the page finish.
                webview1.loadUrl(videos);
            }
        });
        // Started last. Its success callback fills the views and the saved detail fields that the
        // favorite listener reads.
        getMovie();
    }

    /**
     * Shows a popup to choose whether the given URL should be played or downloaded.
     */
    private void showPlayDialog(final String url) {
        final String[] options = {"Play", "Download"};
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MovieActivity_2.this);
        alertDialogBuilder.setTitle("Select Options");
        alertDialogBuilder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // which is the chosen option's index. Play (0) sets the type video/mp4 so that a
                // video handler is picked. Download (1) sets only the URI.
                if (which == 0) {
                    intent.setDataAndType(Uri.parse(url), "video/mp4");
                } else {
                    intent.setData(Uri.parse(url));
                }
                // startActivity throws ActivityNotFoundException when no installed app handles the
                // intent.
                startActivity(intent);
            }
        });
        alertDialogBuilder.create().show();
    }

    /**
     * Loads the current page of the main web view into the result web view.
     */
    private void loadResultPage() {
        // getUrl returns the address webview1 shows now, which may differ from videos after a
        // redirect.
        webview2.loadUrl(webview1.getUrl());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The query listener is removed first, so the database stops calling into this activity.
        // Then the connection opened in onCreate is closed.
        moreMovies.removeEventListener(moreMoviesListener);
        mDb.close();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Reads at most one row (limit "1") whose title equals the argument, and returns true if such
     * a row exists. The title is bound through the ? placeholder, so a quote inside it cannot
     * break the SQL.
     */
    public boolean Exists(String title) {
        String[] columns = {FavoriteContractH.FavoriteEntry._ID, FavoriteContractH.FavoriteEntry.COLUMN_MOVIEID, FavoriteContractH.FavoriteEntry.COLUMN_TITLE};
        String[] selectionArgs = {title};
        Cursor cursor = mDb.query(FavoriteContractH.FavoriteEntry.TABLE_NAME, columns, FavoriteContractH.FavoriteEntry.COLUMN_TITLE + " =?", selectionArgs, null, null, null, "1");
        // With the limit of 1, the count is only ever 0 or 1.
        boolean exists = (cursor.getCount() > 0);
        cursor.close();
        return exists;
    }

    /**
     * Gets the movie with the movie ID.
     */
    private void getMovie() {
        // Reads the TMDb details for movieId, then fills the views and the saved fields used by
        // the favorite button.
        moviesRepository.getMovie(movieId, new OnGetMovieCallback_C() {
            @Override
            public void onSuccess(Movie_2 movie) {
                released = movie.getReleaseDate();
                descriptions = movie.getOverview();
                // "mins" is appended with no space, so a runtime of "148" shows as "148mins".
                runtimes = movie.getRuntime() + "mins";
                poster = movie.getPosterPath();
                backdrops = movie.getBackdrop();
                rating = movie.getRating();
                movieTitle.setText(movie.getTitle());
                movieOverview.setText(descriptions);
                movieRating.setText(rating);
                movieRuntime.setText(runtimes);
                // Genres are requested only after the details arrive, because the names come from
                // this movie object.
                getGenres(movie);
                Picasso.get().load(IMAGE_BASE_URL + poster).fit().into(moviePoster);
                movieReleaseDate.setText(released);
                // Once the activity is finishing, the backdrop load is skipped.
                if (!MovieActivity_2.this.isFinishing())
                    Picasso.get().load(IMAGE_BASE_URL + backdrops).fit().into(movieBackdrop);
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Sets the movie's genres, joined as "Action, Drama".
     */
    private void getGenres(final Movie_2 movie) {
        moviesRepository.getGenres(new OnGetGenresCallback_C() {
            @Override
            public void onSuccess(List<Genre_C> genres) {
                // The names come from the movie's own genres; the fetched list only signals that
                // the request succeeded. A movie without genres leaves the text unchanged.
                if (movie.getGenres() != null) {
                    List<String> genreNames = new ArrayList<>();
                    for (Genre_C genre : movie.getGenres()) {
                        genreNames.add(genre.getName());
                    }
                    movieGenres.setText(TextUtils.join(", ", genreNames));
                }
            }

            @Override
            public void onError() {
                // This toast appears only when the genre request fails. A failed details request
                // shows nothing.
                Toast.makeText(MovieActivity_2.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
