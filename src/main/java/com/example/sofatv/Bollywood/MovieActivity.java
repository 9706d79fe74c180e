/*
 * Shows the detail page for one movie. It reads the movie id, video link, title and second poster
 * path from the launching intent, then fetches the other details and genres through
 * MoviesRepository_B to fill the views and the string fields. A Firebase listener on the
 * "Bollywood" node keeps a shuffled horizontal row of up to 30 movies, and tapping one reopens
 * this activity with that movie's extras. The favorite button writes or deletes a FavoriteDbHelper
 * row built from the string fields. The watch button loads the link into the first WebView, whose
 * JavaScript interface reports back through ResultCallback; that leads to the play/download dialog
 * or to loading the same page into the second WebView.
 */
package com.example.sofatv.Bollywood;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import com.bumptech.glide.request.RequestOptions;
import com.example.sofatv.GetLink.CustomJavascriptInterface;
import com.example.sofatv.GetLink.Window;
import com.example.sofatv.GetLink.webchrome;
import com.example.sofatv.GetLink.webclient;
import com.example.sofatv.GetLink.webviewclient;
import com.example.sofatv.R;
import com.example.sofatv.data.FavoriteDbHelper;
import com.github.ivbaranov.mfb.MaterialFavoriteButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MovieActivity extends AppCompatActivity {

    /**
     * Poster and backdrop paths are appended with no separator, so a path must carry its own
     * leading slash to form a valid image URL.
     */
    public static final String IMAGE_BASE_URL = "https://image.tmdb.org/t/p/original";
    public static final String YOUTUBE_THUMBNAIL_URL =  "http://img.youtube.com/vi/%s/0.jpg";
    public static final String YOUTUBE_VIDEO_URL =  "http://www.youtube.com/watch?v=%s";
    public static final String MOVIE = "movie";
    private ImageView movieBackdrop;
    private ImageView moviePoster;
    private TextView movieTitle;
    private TextView movieOverview;
    private TextView movieReleaseDate;
    private TextView movieRating;
    private TextView movieGenres;
    private TextView movieRuntime;
    private TextView movieOverviewLabel;
    private Movie mMovie;
    private AdView mAdView;
    /**
     * Constant value for the extra Key for Movie ID
     */
    public static final String MOVIE_ID = "movie_id";

    private Button watch;
    private Button download;
    private Button share;
    private Button favorite;
    private TextView movieyear;
    private MoviesRepository_B moviesRepository;
    /**
     * Replaced by a new list on every Firebase update, so the adapter built first in onCreate
     * keeps the original empty list.
     */
    List<Movie> lstMovies;
    private RecyclerView MoviesRV;
    RecyclerViewAdapter adapter;
    ProgressDialog progressDialog;
    /**
     * Stays 0 when the intent has no MOVIE_ID extra, because onCreate passes the field's default
     * as the fallback.
     */
    private int movieId;
    private Movie favorites;
    private FavoriteDbHelper favoriteDbHelper;
    private SQLiteDatabase mDb;
    private Window linkWindow;
    /**
     * These strings hold the current movie's details and are copied into the favorite row when the
     * heart is turned on. titles, videos and poster2 come from the intent; the rest are only set
     * once getMovie's success callback has run.
     */
    private String titles;
    private String descriptions;
    private String poster;
    private String rating;
    private String runtimes;
    private String released;
    private String backdrops;
    private String videos;
    private String genres;
    private String poster2;
    FirebaseDatabase firebaseDatabase;
    DatabaseReference databaseReference;
    ValueEventListener moreMoviesListener;
    /**
     * Of these keys, the click handlers below write only VIDEO_URL, TITLE and POSTER2 (plus
     * MOVIE_ID), and onCreate reads the same four.
     */
    public static final String DESCRIPTION = "Description";
    public static final String POSTER = "Poster";
    public static final String TITLE = "Title";
    public static final String BACKDROP = "Backdrop";
    public static final String RELEASED = "Release";
    public static final String RUNTIME = "Runtime";
    public static final String RATING = "Rating";
    public static final String GENRES = "Genres";
    public static final String POSTER2 = "Poster2";
    public static final String VIDEO_URL = "Video";
    /**
     * Set true by PageStateListener when webview2 finishes a page, and cleared by loadResultPage
     * before each new load into webview2.
     */
    private boolean pageFinished = false;
    private boolean embedMode = false;
    /**
     * Built during field initialization, so it already exists when onCreate hands it to
     * CustomJavascriptInterface; ejecutar also calls it directly.
     */
    CustomJavascriptInterface.FindUrlListener jsCallback = new ResultCallback(this);
    private Context context = this;
    /**
     * Created with the activity on the main thread, so work that ResultCallback posts here runs on
     * the UI thread, whichever thread the callback arrives on.
     */
    private Handler handler = new Handler();
    private WebView webview1;
    private WebView webview2;
    private InterstitialAd mInterstitialAd;
    private final AppCompatActivity activity = MovieActivity.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_description);

        this.mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        // Reads the extras that the related-movie click handlers put into the intent that opens
        // this activity.
        movieId = getIntent().getIntExtra(MOVIE_ID, movieId);
        videos = getIntent().getStringExtra(VIDEO_URL);
        titles = getIntent().getStringExtra(TITLE);
        poster2 = getIntent().getStringExtra(POSTER2);

        moviesRepository = MoviesRepository_B.getInstance();
        movieBackdrop = (ImageView) findViewById(R.id.background);
        movieTitle = (TextView) findViewById(R.id.movie_title);
        movieGenres = (TextView) findViewById(R.id.genre);
        movieOverview = (TextView) findViewById(R.id.txtDesc);
        movieReleaseDate = (TextView) findViewById(R.id.released_date);
        moviePoster = (ImageView) findViewById(R.id.bookthumbnail);
        movieRuntime = (TextView) findViewById(R.id.runtime);
        movieRating = (TextView) findViewById(R.id.imdbrating);
        watch = (Button) findViewById(R.id.watch_button);
        // One writable database is held for the activity's whole lifetime: Exists queries it and
        // onDestroy closes it. The favorite listeners open their own FavoriteDbHelper instances
        // instead.
        mDb = new FavoriteDbHelper(this).getWritableDatabase();
        MaterialFavoriteButton favoriteButton = (MaterialFavoriteButton) findViewById(R.id.favorite_button);

        MoviesRV = (RecyclerView) findViewById(R.id.Rv_movies);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        watch = (Button) findViewById(R.id.watch_button);
        // The interstitial is shown only when a related movie is tapped from the Firebase-built
        // row. After it closes, the next ad is requested 20 seconds later, so a tap inside that
        // window shows no ad because isLoaded is false.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());

                    }
                };
                // 20000 ms is the 20-second wait before the next interstitial request.
                handler.postDelayed(r, 20000);

            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        webview1 = (WebView) findViewById(R.id.main_wv);
        webview2 = (WebView) findViewById(R.id.dialog_result_wv);

            // The activity never shows or hides this dialog itself; it only hands it to webclient
            // for webview1.
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Loading");

            webview1.setWebChromeClient(new webchrome());

            /**
             * Using this WebViewClient enables to take some actions
             * when the webpage has been loaded or started loading
             * depending upon the situation
             */
            webview1.setWebViewClient(new webclient(progressDialog));

            // Enable Javscript
            webview1.addJavascriptInterface(new CustomJavascriptInterface(this, jsCallback), "android");
            // Scripts in the page reach the interface registered above under the name "android".
            // JavaScript, Web SQL database and DOM storage are all switched on for webview1.
            webview1.getSettings().setJavaScriptEnabled(true);
            webview1.getSettings().setDatabaseEnabled(true);
            webview1.getSettings().setDomStorageEnabled(true);

            // Using this webviewclient enables us to find out when the loading is finished
            webview2.setWebViewClient(new webviewclient(new PageStateListener(this)));
            // PageStateListener, set on the line above, flips pageFinished when webview2 finishes
            // a load; webview2 gets the same three settings as webview1.
            webview2.getSettings().setJavaScriptEnabled(true);
            webview2.getSettings().setDatabaseEnabled(true);
            webview2.getSettings().setDomStorageEnabled(true);
            // The action bar title comes straight from the intent extra, before any repository
            // data arrives.
            setTitle(titles);

        RequestOptions option = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.loading_shape)
                .error(R.drawable.loading_shape);

        lstMovies = new ArrayList<>();
        // This first adapter starts on an empty list and is kept only in a local variable; the row
        // shows nothing until the first Firebase snapshot replaces it. Its click handler shows no
        // interstitial.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(this, lstMovies, new OnMoviesClickCallback_B() {

            @Override
            public void onClick(Movie movie) {
                // Opens another instance of this same activity for the tapped movie, passing the
                // four extras that onCreate reads.
                Intent intent = new Intent(MovieActivity.this, MovieActivity.class);
                intent.putExtra(MOVIE_ID, movie.getId());
                intent.putExtra(VIDEO_URL, movie.getVideo());
                intent.putExtra(TITLE, movie.getTitle());
                intent.putExtra(POSTER2, movie.getPoster_path1());
                startActivity(intent);
            }
        });
        MoviesRV.setAdapter(adapter);
        MoviesRV.setLayoutManager(new LinearLayoutManager(MovieActivity.this, LinearLayoutManager.HORIZONTAL, false));
        //star firebase
        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference = FirebaseDatabase.getInstance().getReference("Bollywood");
        // Firebase calls this listener once with the first 30 children of "Bollywood" and again on
        // every later change, until onDestroy removes it.
        moreMoviesListener = databaseReference.limitToFirst(30).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each update deserializes every child into a Movie, shuffles the list and
                // attaches a new adapter, so the order is random on every refresh.
                lstMovies = new ArrayList<>();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    Movie movie = postSnapshot.getValue(Movie.class);
                    lstMovies.add(movie);
                }
                Collections.shuffle(lstMovies);
                MovieActivity.this.adapter = new RecyclerViewAdapter(MovieActivity.this, lstMovies, new OnMoviesClickCallback_B() {
                    @Override
                    public void onClick(Movie movie) {
                        Intent intent = new Intent(MovieActivity.this, MovieActivity.class);
                        intent.putExtra(MOVIE_ID, movie.getId());
                        intent.putExtra(VIDEO_URL, movie.getVideo());
                        intent.putExtra(TITLE, movie.getTitle());
                        intent.putExtra(POSTER2, movie.getPoster_path1());
                        startActivity(intent);

                        // The ad is requested after the next activity has been started, and only
                        // if one has finished loading.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }
                });
                MoviesRV.setAdapter(MovieActivity.this.adapter);
            }

            // A cancelled read leaves the current row as it is.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // The stored favorite is matched by title, so the heart's initial state depends on the
        // TITLE extra. Both branches attach the same listener; this one also lights the heart
        // first.
        if (Exists(titles)) {
            favoriteButton.setFavorite(true);
            favoriteButton.setOnFavoriteChangeListener(
                    new MaterialFavoriteButton.OnFavoriteChangeListener() {
                        @Override
                        public void onFavoriteChanged(MaterialFavoriteButton buttonView, boolean favorite) {
                            // Turning the heart on stores whatever the fields hold at that moment.
                            // Repository details such as poster, rating and runtime are included
                            // only if getMovie's callback has already run.
                            if (favorite) {
                                favoriteDbHelper = new FavoriteDbHelper(activity);
                                favorites = new Movie();
                                favorites.setId(movieId);
                                favorites.setTitle(titles);
                                favorites.setPosterPath(poster);
                                favorites.setRating(rating);
                                favorites.setOverview(descriptions);
                                favorites.setRuntime(runtimes);
                                favorites.setReleaseDate(released);
                                favorites.setPoster_path1(poster2);
                                favorites.setVideo(videos);
                                favorites.setBackdrop_path(backdrops);
                                favoriteDbHelper.addFavorite(favorites);

                                Snackbar.make(buttonView, "Added to Favorite", Snackbar.LENGTH_SHORT).show();
                            } else {
                                // Turning the heart off deletes by movieId, while Exists looks
                                // rows up by title.
                                favoriteDbHelper = new FavoriteDbHelper(MovieActivity.this);
                                favoriteDbHelper.deleteFavorite(movieId);
                                Snackbar.make(buttonView, "Removed from Favorite", Snackbar.LENGTH_SHORT)
                                        .show();
                            }


                        }
                    });
        } else {
            favoriteButton.setOnFavoriteChangeListener(
                    new MaterialFavoriteButton.OnFavoriteChangeListener() {
                        @Override
                        public void onFavoriteChanged(MaterialFavoriteButton buttonView, boolean favorite) {
                            // Same add/remove behavior as the listener above, for a title not yet
                            // in the favorites table.
                            if (favorite) {
                                favoriteDbHelper = new FavoriteDbHelper(activity);
                                favorites = new Movie();
                                favorites.setId(movieId);
                                favorites.setTitle(titles);
                                favorites.setPosterPath(poster);
                                favorites.setRating(rating);
                                favorites.setOverview(descriptions);
                                favorites.setRuntime(runtimes);
                                favorites.setReleaseDate(released);
                                favorites.setPoster_path1(poster2);
                                favorites.setVideo(videos);
                                favorites.setBackdrop_path(backdrops);
                                favoriteDbHelper.addFavorite(favorites);

                                Snackbar.make(buttonView, "Added to Favorite", Snackbar.LENGTH_SHORT).show();
                            } else {
                                favoriteDbHelper = new FavoriteDbHelper(MovieActivity.this);
                                favoriteDbHelper.deleteFavorite(movieId);
                                Snackbar.make(buttonView, "Removed from Favorite", Snackbar.LENGTH_SHORT)
                                        .show();
                            }


                        }
                    });

        }
        watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reads the link from the intent on each tap and loads it in webview1; the
                // JavaScript interface reports the outcome through jsCallback.
                videos = getIntent().getStringExtra(VIDEO_URL);
                webview1.loadUrl(videos);
            }
        });
        // Called last, after all views are looked up, because its callback writes into them.
        getMovie();
    }
    /**
     * Opens the openload stream link for id in whatever app handles it. It then also passes id to
     * jsCallback, which posts the play/download dialog for the same link.
     */
    public void ejecutar(String id) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.openload.co/stream/"+id));
        startActivity(intent);
        jsCallback.onUrlFound(id);
    }
    /**
     * Loads the video URL from the intent if it is
     * an openload embed link
     */
    public void loadEmbedVideo() {
        // Needs the intent to carry the VIDEO_URL extra; only links containing the openload embed
        // prefix are loaded, and any other link is ignored.
        String URL = getIntent().getExtras().getString(VIDEO_URL);
        if (URL.contains("https://openload.co/embed/")) {
            embedMode = false;
            Window.hideKeyboard(MovieActivity.this);
            webview1.loadUrl(URL);
        }
    }

    /**
     * This method shows a popup to choose whether the given
     * URL should be played or downloaded
     *
     * @param url takes string which is the url that should be opened
     */
    private void showPlayDialog(final String url) {
        // Choosing Play sends the URL with type video/mp4, so a video player handles it; Download
        // sends an untyped view intent, so whatever handles the link decides.
        final String[] options = {"Play", "Download"};
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MovieActivity.this);
        alertDialogBuilder.setTitle("Select Options");
        alertDialogBuilder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(url), "video/mp4");
                        startActivity(intent);
                        alertDialogBuilder.create().dismiss();
                        break;
                    case 1:
                        Intent download = new Intent(Intent.ACTION_VIEW);
                        download.setData(Uri.parse(url));
                        startActivity(download);
                        alertDialogBuilder.create().dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        alertDialogBuilder.create().show();
    }

    /**
     * Resets the pageFinished boolean and loads the
     * current page of the main web view into the result web view
     */
    private void loadResultPage() {
        // Cleared before loading, so a later true from PageStateListener refers to this load and
        // not an earlier one.
        pageFinished = false;
        webview2.loadUrl(webview1.getUrl());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the Firebase listener added in onCreate and closes the database opened there.
        databaseReference.limitToFirst(30).removeEventListener(moreMoviesListener);
        mDb.close();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts exactly like Back.
        onBackPressed();
        return true;
    }

    /**
     * Queries the favoritosofabo table for a row whose title equals the argument, using a bound
     * parameter and LIMIT 1, and returns true if any row is found. A null title makes the query
     * throw, because SQLite bind arguments cannot be null.
     */
    public boolean Exists(String title) {
        String[] columns = {
                "_id",
                "id",
                "title"
        };


        String selection = "title =?";
        String[] selectionArgs = {title};
        String limit = "1";
        Cursor cursor = mDb.query("favoritosofabo", columns, selection, selectionArgs, null, null, null, limit);
        boolean exists = (cursor.getCount() > 0);
        cursor.close();
        return exists;
    }

    /**
     * Gets the movie with the movie ID.
     */
    private void getMovie() {
        moviesRepository.getMovie(movieId, new OnGetMovieCallback_B() {
            @Override
            public void onSuccess(Movie movie) {
                released = movie.getReleaseDate();
                descriptions = movie.getOverview();
                // Runtime gets the suffix with no space, so 120 becomes "120mins"; that text is
                // both shown and stored in a favorite.
                runtimes = movie.getRuntime() + "mins";
                poster = movie.getPosterPath();
                backdrops = movie.getBackdrop_path();
                rating = movie.getRating();
                movieTitle.setText(movie.getTitle());
                movieOverview.setText(descriptions);
                movieRating.setText(rating);
                movieRuntime.setText(runtimes);
                getGenres(movie);
                // The poster always loads; the backdrop loads only while the activity is not
                // finishing.
                Picasso.get().load(IMAGE_BASE_URL + poster).fit().into(moviePoster);
                movieReleaseDate.setText(released);
                if (!MovieActivity.this.isFinishing())
                    Picasso.get().load(IMAGE_BASE_URL + backdrops).fit().into(movieBackdrop);

            }

            // A failed movie fetch leaves the views blank with no message, unlike a failed genre
            // fetch.
            @Override
            public void onError() {
            }
        });
    }

    /**
     * Method to set the genres to a list.
     */
    private void getGenres(final Movie movie) {
        // The genre list passed to onSuccess is not used; the names come from the movie's own
        // genres. For example, Action and Drama become "Action, Drama", and a movie with null
        // genres leaves the view unchanged.
        moviesRepository.getGenres(new OnGetGenresCallback_B() {
            @Override
            public void onSuccess(List<Genre_B> genres) {
                if (movie.getGenres() != null) {
                    List<String> genreNames = new ArrayList<>();
                    for (Genre_B genre : movie.getGenres()) {
                        genreNames.add(genre.getName());
                    }
                    movieGenres.setText(TextUtils.join(", ", genreNames));
                }
            }

            @Override
            public void onError() {
                showError();
            }
        });
    }

    /**
     * Displays an error
     */
    private void showError() {
        Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
    }
    /**
     * Links webview2's page events back to the activity; only the finish event has an effect.
     */
    class PageStateListener implements com.example.sofatv.GetLink.PageListener {
        final MovieActivity activity;

        PageStateListener(MovieActivity movieActivity) {
            activity = movieActivity;
        }

        @Override
        public void onPageFinished2(WebView webView, String url) {
            activity.pageFinished = true;
        }

        @Override
        public void onPageStarted2(WebView webView, String url, Bitmap favicon) {
        }
    }


    /**
     * Receives JavaScript results and posts all follow-up work to the activity's handler, because
     * dialogs and WebView loads must run on the UI thread.
     */
    class ResultCallback implements CustomJavascriptInterface.FindUrlListener {
        final MovieActivity activity;

        ResultCallback(MovieActivity movieActivity) {
            activity = movieActivity;
        }

        /**
         * Called when JS has done its job but
         * URL has not been found
         */
        @Override
        public void onUrlNotFound() {
            // When no URL is found, webview1's current page is loaded into webview2 instead.
            activity.handler.post(new ShowResultTask(this));
        }

        /**
         * Called when URL has been found
         */
        @Override
        public void onUrlFound(final String url) {
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The found value is added to the openload stream path, so it is treated as a
                    // stream id, the same as in ejecutar.
                    showPlayDialog("https://www.openload.co/stream/"+url);
                }
            });
        }

        /**
         * Loads the result page when run
         */
        class ShowResultTask implements Runnable {
            /**
             * Holds the callback rather than the activity and reaches the activity through
             * outer.activity.
             */
            final ResultCallback outer;

            ShowResultTask(ResultCallback resultCallback) {
                outer = resultCallback;
            }

            @Override
            public void run() {
                outer.activity.loadResultPage();
            }
        }
    }

}
