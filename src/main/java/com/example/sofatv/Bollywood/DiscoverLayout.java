/*
 * Builds a discover screen from the "Bollywood" node of Firebase: an auto-advancing slider of the
 * last 7 entries in release_date1 order, plus three horizontal rows holding the last 20 by
 * release_date1, the last 20 by key in random order, and the last 20 by vote_average1. Each
 * section is a Query with a live ValueEventListener recorded in listeners, and every callback
 * rebuilds its list and adapter from the snapshot. onDestroy cancels the slider Timer and removes
 * each listener. Tapping a movie opens MovieActivity, the three buttons open full lists, and an
 * interstitial ad is shown after these navigations whenever one has loaded.
 */
package com.example.sofatv.Bollywood;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.example.sofatv.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DiscoverLayout extends AppCompatActivity {
    private Button latest, popular, toprated;

    private RecyclerView MoviesRV_latest;
    private RecyclerView MoviesRV_popular;
    private RecyclerView MoviesRV_toprated;
    private InterstitialAd mInterstitialAd;
    /**
     * All four callbacks assign a new ArrayList to this field before filling it, so a list already
     * handed to an adapter is never changed by a later callback.
     */
    List<Movie> list = new ArrayList<>();
    /**
     * Holds whichever row adapter was built most recently; each RecyclerView keeps its own adapter
     * through setAdapter.
     */
    RecyclerViewAdapter adapter;
    DatabaseReference databaseReference;

    private ViewPager sliderpager;
    private TabLayout indicator;
    ProgressDialog progressDialog;
    /**
     * Drives the slider; it is replaced on every slider data change and cancelled in onDestroy.
     */
    Timer timer;
    // Each query with its listener, removed when the screen is destroyed.
    Map<Query, ValueEventListener> listeners = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discover_layout);
        MoviesRV_latest = (RecyclerView) findViewById(R.id.Rv_movies_latest);
        MoviesRV_popular = (RecyclerView) findViewById(R.id.Rv_movies_popular);
        MoviesRV_toprated = (RecyclerView) findViewById(R.id.Rv_movies_toprated);

        latest = (Button) findViewById(R.id.latest_discover);
        popular = (Button) findViewById(R.id.popular_discover);
        toprated = (Button) findViewById(R.id.toprated_discover);

        sliderpager = (ViewPager) findViewById(R.id.slider_pager);
        indicator = (TabLayout) findViewById(R.id.indicator);

        setTitle("Discover");

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        // The first ad is requested as the screen opens, so one may be ready by the first
        // navigation.
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener () {
            @Override
            public void onAdClosed() {
                // After an ad closes, a new request is posted with a 20000 ms delay, so no new ad
                // is requested during the 20 s right after one is closed.
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                   
                    @Override
                    public void run() {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mInterstitialAd.loadAd(adRequest);
                    }
                },20000);
            }
        });

        latest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), trending_movies.class);
                startActivity(intent);
                // The ad appears only when isLoaded is true; otherwise navigation goes ahead with
                // no ad.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });

        popular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ShowMovies.class);
                startActivity(intent);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });

        toprated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), toprated_movies.class);
                startActivity(intent);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
        // Only the slider query's callbacks dismiss this dialog, in onDataChange or onCancelled;
        // the three row queries never touch it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Movies");
        progressDialog.show();
        databaseReference = FirebaseDatabase.getInstance().getReference("Bollywood");
        // orderByChild with limitToLast(7) delivers the 7 children that sort last by
        // release_date1, in ascending order.
        Query sliderQuery = databaseReference.orderByChild("release_date1").limitToLast(7);
        // addValueEventListener fires once with the initial data and again on every change under
        // the query, rebuilding the adapter each time, until onDestroy removes it.
        listeners.put(sliderQuery, sliderQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                list = new ArrayList<>();
                Iterator<DataSnapshot> i = dataSnapshot.getChildren().iterator();
                while (i.hasNext())

                {
                    Movie movie = i.next().getValue(Movie.class);

                    list.add(movie);
                }
                // Reversing puts the entry that sorts last first; dates A < B < … < G arrive as
                // A..G and are shown as G, F, …, A.
                Collections.reverse(list);

                SliderPagerAdapter adapter1 = new SliderPagerAdapter(DiscoverLayout.this, list, new OnMoviesClickCallback_B() {
                    @Override
                    public void onClick(Movie movie) {
                        Intent intent = new Intent(DiscoverLayout.this, MovieActivity.class);
                        // Every click handler on this screen passes the same four extras: the id,
                        // video, title and poster path.
                        intent.putExtra("movie_id", movie.getId());
                        intent.putExtra("Video", movie.getVideo());
                        intent.putExtra("Title", movie.getTitle());
                        intent.putExtra("Poster2", movie.getPoster_path1());
                        startActivity(intent);
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }
                });
                sliderpager.setAdapter(adapter1);
                // Scheduled only after setAdapter, so SliderTimer never sees a null adapter. The
                // first advance comes after 4 s, then every 6 s; each data change replaces the
                // Timer.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);
                // With autoRefresh set to true, the indicator rebuilds its dots whenever the
                // pager's adapter changes, so it tracks each new slider adapter.
                indicator.setupWithViewPager(sliderpager, true);
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressDialog.dismiss();
            }
        }));

        // Same ordering as the slider but 20 entries; after the reverse, this row begins with the
        // same 7 movies the slider shows, given the same data.
        Query latestQuery = databaseReference.orderByChild("release_date1").limitToLast(20);
        listeners.put(latestQuery, latestQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                list = new ArrayList<>();
                Iterator<DataSnapshot> i = dataSnapshot.getChildren().iterator();
                while (i.hasNext())

                {
                    Movie movie = i.next().getValue(Movie.class);

                    list.add(movie);
                }
                Collections.reverse(list);


                adapter = new RecyclerViewAdapter(DiscoverLayout.this, list, new OnMoviesClickCallback_B() {
                    @Override
                    public void onClick(Movie movie) {
                        Intent intent = new Intent(DiscoverLayout.this, MovieActivity.class);
                        intent.putExtra("movie_id", movie.getId());
                        intent.putExtra("Video", movie.getVideo());
                        intent.putExtra("Title", movie.getTitle());
                        intent.putExtra("Poster2", movie.getPoster_path1());
                        startActivity(intent);
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }

                    }
                });

                MoviesRV_latest.setAdapter(adapter);
                // A new horizontal, non-reversed layout manager is set on every data change,
                // replacing the previous one.
                MoviesRV_latest.setLayoutManager(new LinearLayoutManager(DiscoverLayout.this, LinearLayoutManager.HORIZONTAL, false));
            }

            // On cancellation the row keeps whatever it last showed.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        }));
        // With no orderBy, Firebase orders by key, and push keys sort by creation time, so this
        // takes the 20 most recently pushed movies.
        Query popularQuery = databaseReference.limitToLast(20);
        listeners.put(popularQuery, popularQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                list = new ArrayList<>();
                Iterator<DataSnapshot> iterator = dataSnapshot.getChildren().iterator();
                while (iterator.hasNext()) {

                    Movie movie = iterator.next().getValue(Movie.class);

                    list.add(movie);
                }
                // The shuffle runs on every update, so any change among these 20 entries reorders
                // the whole row.
                Collections.shuffle(list);

                adapter = new RecyclerViewAdapter(DiscoverLayout.this, list, new OnMoviesClickCallback_B() {
                    @Override
                    public void onClick(Movie movie) {
                        Intent intent = new Intent(DiscoverLayout.this, MovieActivity.class);
                        intent.putExtra("movie_id", movie.getId());
                        intent.putExtra("Video", movie.getVideo());
                        intent.putExtra("Title", movie.getTitle());
                        intent.putExtra("Poster2", movie.getPoster_path1());
                        startActivity(intent);
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }
                });

                MoviesRV_popular.setAdapter(adapter);
                MoviesRV_popular.setLayoutManager(new LinearLayoutManager(DiscoverLayout.this, LinearLayoutManager.HORIZONTAL, false));

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        }));
        // Children without vote_average1 sort first in Firebase ordering, so limitToLast drops
        // them unless fewer than 20 entries have a value.
        Query topRatedQuery = databaseReference.orderByChild("vote_average1").limitToLast(20);
        listeners.put(topRatedQuery, topRatedQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                list = new ArrayList<>();
                Iterator<DataSnapshot> iterator = dataSnapshot.getChildren().iterator();
                while (iterator.hasNext()) {

                    Movie movie = iterator.next().getValue(Movie.class);

                    list.add(movie);
                }
                // Numbers arrive ascending, so after the reverse the highest vote comes first; for
                // example 6.5, 7.9, 8.1 is shown as 8.1, 7.9, 6.5.
                Collections.reverse(list);

                adapter = new RecyclerViewAdapter(DiscoverLayout.this, list, new OnMoviesClickCallback_B() {
                    @Override
                    public void onClick(Movie movie) {
                        Intent intent = new Intent(DiscoverLayout.this, MovieActivity.class);
                        intent.putExtra("movie_id", movie.getId());
                        intent.putExtra("Video", movie.getVideo());
                        intent.putExtra("Title", movie.getTitle());
                        intent.putExtra("Poster2", movie.getPoster_path1());
                        startActivity(intent);
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }
                });

                MoviesRV_toprated.setAdapter(adapter);
                MoviesRV_toprated.setLayoutManager(new LinearLayoutManager(DiscoverLayout.this, LinearLayoutManager.HORIZONTAL, false));

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        }));


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops SliderTimer from posting page changes to a destroyed
        // activity.
        if (timer != null) {
            timer.cancel();
        }
        // Each listener is removed from the same Query instance it was added to, so no callback
        // rebuilds views or starts activities after the screen is gone.
        for (Map.Entry<Query, ValueEventListener> entry : listeners.entrySet()) {
            entry.getKey().removeEventListener(entry.getValue());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_discover, menu);
        MenuItem favorites = menu.findItem(R.id.action_favorites);
        // Returning false leaves the click unconsumed, so it still reaches onOptionsItemSelected
        // after favorites_movies has been started.
        favorites.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent(getApplicationContext(), favorites_movies.class);
                startActivity(i);
                return false;
            }
        });


        // Returning true makes the inflated menu visible.
        return true;
    }

    // Advances the slider one page at a time, wrapping back to the first page.
    class SliderTimer extends TimerTask {


        @Override

        public void run() {
            // TimerTask runs on the Timer's background thread, and ViewPager must be changed on
            // the UI thread, so the page change is posted through runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With 7 pages, indices 0 to 5 advance by one and index 6 wraps to 0; an empty
                    // adapter gives a limit of -1, so the branch sets item 0.
                    if (sliderpager.getCurrentItem() < sliderpager.getAdapter().getCount() - 1) {

                        sliderpager.setCurrentItem(sliderpager.getCurrentItem() + 1);
                    } else {
                        sliderpager.setCurrentItem(0);
                    }
                }
            });
        }
    }
}
