/*
 * Shows every movie stored under the Hollywood node of a Firebase Realtime Database as a shuffled,
 * searchable list, with a banner ad and an interstitial ad. initviews registers a value listener,
 * and each callback rebuilds the list and installs a new adapter. The search box filters whichever
 * adapter is current. A tap opens MovieActivity_2 with the movie's id, video, title and poster
 * path as extras, then shows the interstitial if one has loaded. Swipe-to-refresh reruns
 * initviews.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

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

public class ShowMovies_2 extends AppCompatActivity {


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
        setContentView(R.layout.movies_activity_2);
        this.mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Loading the interstitial up front lets it be shown on the first movie tap; isLoaded
        // stays false until the load finishes.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        setTitle("Popular");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        initviews();


    }

    /**
     * Runs from onCreate and again on each swipe refresh. Each run shows a new progress dialog and
     * re-attaches the ad and refresh listeners as well as the database listener.
     */
    public void initviews() {

        refresh = findViewById(R.id.swipeRefreshLayout_hollywood);
        refresh.setColorSchemeResources(R.color.colorRed, R.color.colorRed, R.color.colorRed);


        recyclerView = findViewById(R.id.recyclerview_id_hollywood);
        recyclerView.setHasFixedSize(true);
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {

                // Thirty seconds (30000 ms) after an interstitial is closed, another one is
                // requested, so a later tap can show it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        mInterstitialAd.loadAd(new AdRequest.Builder()
                                .build());

                    }
                }, 30000);

            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Movies");
        progressDialog.show();

        databaseReference = FirebaseDatabase.getInstance().getReference("Hollywood");
        // The listener stays registered until a refresh replaces it or onDestroy removes it. Every
        // change under the node runs onDataChange again and replaces both the list and the adapter.
        if (query != null) {
            query.removeEventListener(listener);
        }
        query = databaseReference;
        listener = query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A fresh list is built for each callback, so items from an earlier snapshot never
                // mix in.
                list = new ArrayList<>();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    Movie_2 model = ds.getValue(Movie_2.class);
                    list.add(model);
                }
                // The list is shuffled on every change, so its order differs between loads and
                // after any edit to the node.
                Collections.shuffle(list);
                // A new adapter replaces the old one each time, so search text typed earlier stops
                // filtering the list until the query text changes again.
                adapter = new RecyclerViewAdapter_2(ShowMovies_2.this, list, new OnMoviesClickCallback_C() {
                    @Override
                    public void onClick(Movie_2 movie) {
                        Intent intent = new Intent(ShowMovies_2.this, MovieActivity_2.class);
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
                // The dialog closes on the first result. Later callbacks dismiss it again with no
                // effect.
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On failure the dialog is closed and a short message is shown; the list keeps
                // whatever it showed before.
                progressDialog.dismiss();
                Toast.makeText(ShowMovies_2.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();

            }
        });



        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initviews();
                // The spinner stops right after setup finishes, before any new data arrives.
                refresh.setRefreshing(false);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);


        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView, since filtering
                // already happened as the text changed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // the adapter exists only once the movies have loaded
                if (adapter != null) {
                    // Filtering is asynchronous; its results replace the adapter's displayed items
                    // once publishResults runs.
                    adapter.getFilter().filter(newText);
                }

                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            // The search item is consumed here so that it goes no further.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // query is set by the time onDestroy runs, because onCreate calls initviews.
        query.removeEventListener(listener);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts like Back, so this screen closes and the previous one shows.
        onBackPressed();

        return true;
    }
}
