/*
 * Shows the Hollywood favorites stored in a local database through FavoriteDbHelperH, using the
 * same adapter and tap handling as the online lists. A tap opens MovieActivity_2 with the movie's
 * id, video, title and poster path, and may show an interstitial ad. initviews builds an empty
 * list and adapter. getAllFavorite then reads the rows on a background thread and fills that list
 * in place on the UI thread. Swipe-to-refresh reruns initviews, which replaces the helper, list
 * and adapter before reloading.
 */
package com.example.sofatv.Hollywood;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import com.example.sofatv.Hollywood.dataH.FavoriteDbHelperH;
import com.example.sofatv.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class favorites_movies_Hollywood extends AppCompatActivity {
    private RecyclerViewAdapter_2 adapter;
    private List<Movie_2> movieList;
    private RecyclerView recyclerView;
    private FavoriteDbHelperH favoriteDbHelper;
    public static final String LOG_TAG = RecyclerViewAdapter_2.class.getName();
    private AppCompatActivity activity = favorites_movies_Hollywood.this;
    /**
     * Walks the ContextWrapper chain until it finds an Activity. Because this class is itself an
     * Activity, the first check returns this; null comes back only if the chain ends without one.
     */
    public Activity getActivity() {
        Context context = this;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }




    SwipeRefreshLayout refresh;
    private SearchView searchView;

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // -------------------- View
        setContentView(R.layout.favorite_layout_hollywood);
        this.mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // -------------------- ActionBar Title
        setTitle("Favorites");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);// back button
        getSupportActionBar().setDisplayShowHomeEnabled(true);// back before application logo

        // Each closed interstitial schedules a new load 30 seconds later, so a later tap can show
        // one.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        mInterstitialAd.loadAd(new AdRequest.Builder().build());

                    }
                },30000);

            }
        });

        initviews();

    }
    public void initviews () {
        // A new helper is created on each refresh, with this activity as its context.
        favoriteDbHelper = new FavoriteDbHelperH(activity);
        refresh = findViewById(R.id.swipeRefreshLayout_favorite_hollywood);
        refresh.setColorSchemeResources(R.color.colorRed, R.color.colorRed, R.color.colorRed);
        recyclerView = findViewById(R.id.recyclerview_favorite_hollywood);
        movieList = new ArrayList<>();
        adapter = new RecyclerViewAdapter_2(this, movieList, new OnMoviesClickCallback_C() {
            @Override
            public void onClick(Movie_2 movie) {
                Intent intent = new Intent(favorites_movies_Hollywood.this, MovieActivity_2.class);
                intent.putExtra("movie_id", movie.getId());
                intent.putExtra("Video", movie.getVideo());
                intent.putExtra("Title", movie.getTitle());
                intent.putExtra("Poster2",movie.getPoster_path1());
                startActivity(intent);

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The list is still empty at this point, so nothing is drawn; rows appear when
        // getAllFavorite finishes.
        adapter.notifyDataSetChanged();
        // Starts the asynchronous load, so initviews returns before any favorites are shown.
        getAllFavorite();
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initviews();
                // Setup returns before the background load finishes, so the spinner stops before
                // the favorites reappear.
                refresh.setRefreshing(false);
            }
        });
    }
    private void getAllFavorite(){

        // doInBackground runs off the UI thread, so the database read does not block the screen;
        // its return value is handed to onPostExecute.
        new AsyncTask<Void, Void, List<Movie_2>>(){
            @Override
            protected List<Movie_2> doInBackground(Void... params) {
                // The result is passed straight on and onPostExecute adds all of it, so an empty
                // result leaves the screen blank.
                return favoriteDbHelper.getAllFavorite();
            }

            @Override
            protected void onPostExecute(List<Movie_2> favorites){
                super.onPostExecute(favorites);
                // Runs on the UI thread after the load. The list is cleared and refilled in place,
                // not replaced, because the adapter holds a reference to this exact object.
                movieList.clear();
                movieList.addAll(favorites);
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts like Back and closes this screen.
        onBackPressed(); // back button

        return true;
    }
}
