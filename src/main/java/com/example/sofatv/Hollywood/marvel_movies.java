/*
 * Lists the Hollywood movies whose type field equals "marvel" from a Firebase Realtime Database,
 * in descending key order, with banner and interstitial ads. initviews installs a value listener
 * on a filtered query. Each callback rebuilds the list, reverses it and sets a new adapter, whose
 * taps open MovieActivity_2 with the movie's id, video, title and poster path. Swipe-to-refresh
 * reruns initviews.
 */
package com.example.sofatv.Hollywood;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import com.example.sofatv.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class marvel_movies extends AppCompatActivity {

    RecyclerView recyclerView;
    RecyclerViewAdapter_2 adapter;
    ProgressDialog progressDialog;
    List<Movie_2> list = new ArrayList<>();
    DatabaseReference databaseReference;
    Query query;
    ValueEventListener listener;
    private SearchView searchView;
    SwipeRefreshLayout refresh;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mavel_layout);
        this.mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Loaded ahead of time so the first tap can show it.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        setTitle("Marvel Movies");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        initviews();


    }

    /**
     * Each run creates a new progress dialog and re-registers the ad, database and refresh
     * listeners.
     */
    public void initviews() {

        refresh = findViewById(R.id.swipeRefreshLayout_marvel_hollywood);
        refresh.setColorSchemeResources(R.color.colorRed, R.color.colorRed, R.color.colorRed);


        recyclerView = findViewById(R.id.recyclerview_marvel_hollywood);
        recyclerView.setHasFixedSize(true);
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {

                // Thirty seconds after an interstitial is closed, the next one is requested.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        mInterstitialAd.loadAd(new AdRequest.Builder().build());

                    }
                }, 30000);

            }
        });
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Movies");
        progressDialog.show();

        databaseReference = FirebaseDatabase.getInstance().getReference("Hollywood");
        // Only children whose "type" is exactly "marvel" match, with case counting. Matches tie on
        // that value, so they come back sorted by key.
        // A refresh replaces the previous setup's listener; onDestroy removes the last one.
        if (query != null) {
            query.removeEventListener(listener);
        }
        query = databaseReference.orderByChild("type").equalTo("marvel");
        listener = query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A new list is built for each callback, so each snapshot fully replaces the
                // previous contents.
                list = new ArrayList<>();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    Movie_2 model = ds.getValue(Movie_2.class);
                    list.add(model);
                }
                // Children arrive in ascending key order, so reversing gives descending order:
                // keys a, b, c are shown as c, b, a.
                Collections.reverse(list);
                // The adapter is rebuilt on every change, so the RecyclerView always shows the
                // latest snapshot in full.
                adapter = new RecyclerViewAdapter_2(marvel_movies.this, list, new OnMoviesClickCallback_C() {
                    @Override
                    public void onClick(Movie_2 movie) {
                        Intent intent = new Intent(marvel_movies.this, MovieActivity_2.class);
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
                recyclerView.setAdapter(adapter);
                // On later callbacks the dialog is already closed, so dismissing it again has no
                // effect.
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On failure only the dialog is closed. No message is shown, and the list keeps
                // its previous contents.
                progressDialog.dismiss();

            }
        });



        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initviews();
                // The spinner stops right after setup finishes, before the new snapshot arrives.
                refresh.setRefreshing(false);
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // query is non-null here once onCreate has run initviews.
        query.removeEventListener(listener);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts like Back and closes this screen.
        onBackPressed();

        return true;
    }
}
