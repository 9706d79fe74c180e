/*
 * Shows a list of upcoming movies fetched from a shared repository, with a banner ad and an
 * interstitial ad around it. onCreate loads both ads and must create the interstitial and the
 * repository before calling initviews, which wires the views, the interstitial's listener, the
 * fetch and pull-to-refresh. Tapping a movie opens its detail screen and shows the interstitial if
 * one is loaded. Closing the interstitial schedules the next load.
 */
package com.example.sofatv.Upcoming_Movies;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.example.sofatv.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class upcoming_movies extends AppCompatActivity {
    private MoviesRepository moviesRepository;

    private SwipeRefreshLayout refresh;
    private RecyclerView moviesList;
    private MoviesAdapter adapter;
    private boolean isFetchingMovies;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upcoming_movies);

        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder()
                .build());
        // Created here, before initviews, because initviews attaches its listener and the click
        // handler reads isLoaded on it.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());



        // Assigned before initviews runs, since initviews calls getMovies on it.
        moviesRepository = MoviesRepository.getInstance();
        setTitle("Upcoming Movies");
        // Turns on the Up arrow, which onSupportNavigateUp maps to back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        initviews();
    }

    public void initviews(){

        refresh = findViewById(R.id.swipeRefreshLayout_upcoming);
        refresh.setColorSchemeResources(R.color.colorRed, R.color.colorRed,R.color.colorRed);
        moviesList = findViewById(R.id.recyclerview_upcoming);
        moviesList.setHasFixedSize(true);

        // After the user closes an interstitial, this waits 20000 ms (20 seconds) before
        // requesting a fresh one, so isLoaded stays false and no interstitial shows on clicks
        // during that gap.
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());

                    }
                }, 20000);
            }
        });

        moviesRepository.getMovies(new OnGetMoviesCallback() {
            @Override
            public void onSuccess(List<MovieUpcoming> movies) {
                // A new adapter is built on each successful fetch, so every refresh replaces the
                // list rather than appending to it.
                adapter = new MoviesAdapter(upcoming_movies.this, movies, new OnMoviesClickCallback() {
                    @Override
                            public void onClick(MovieUpcoming movie) {
                        Intent intent= new Intent(upcoming_movies.this, MovieActivity_3.class);
                        intent.putExtra("movie_id",movie.getId());
                        intent.putExtra("Title",movie.getTitle());
                        startActivity(intent);
                        // The detail screen starts first, and the interstitial is shown on top
                        // only if a load has finished.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                            }
                        });
                moviesList.setAdapter(adapter);
            }



            @Override
            public void onError() {
                Toast.makeText(upcoming_movies.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        });
        // Refreshing reruns all of initviews, which refetches and re-registers this listener and
        // the ad listener. The spinner is hidden right away rather than when the fetch returns.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initviews();
                refresh.setRefreshing(false);
            }
        });
    }
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }
}
