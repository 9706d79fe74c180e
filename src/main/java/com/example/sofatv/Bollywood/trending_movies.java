/*
 * The screen attaches a live value listener to the "Bollywood" node, sorted on the server by
 * release_date1. Each snapshot is turned into a list, which is reversed and shown through a new
 * adapter. Tapping an item opens MovieActivity with its id, video, title and poster path.
 * Swipe-to-refresh runs the setup again, replacing the listener and query. onDestroy detaches
 * whichever listener is current at that moment.
 */
package com.example.sofatv.Bollywood;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.example.sofatv.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists every movie under the "Bollywood" database node, newest release first.
 */
public class trending_movies extends AppCompatActivity {

    RecyclerView recyclerView;
    RecyclerViewAdapter adapter;
    ProgressDialog progressDialog;
    /**
     * Replaced, not cleared, on each snapshot, so each adapter gets its own list.
     */
    List<Movie> list = new ArrayList<>();
    DatabaseReference databaseReference;
    Query query;
    /**
     * The listener returned by addValueEventListener. It is kept so the same object can be removed
     * later.
     */
    ValueEventListener listener;
    SwipeRefreshLayout refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upcoming_movies);
        setTitle("Latest");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        initviews();
    }

    /**
     * Runs from onCreate and again on every swipe-to-refresh, so each step must be safe to repeat.
     */
    public void initviews() {

        refresh = findViewById(R.id.swipeRefreshLayout_upcoming);
        refresh.setColorSchemeResources(R.color.colorRed, R.color.colorRed, R.color.colorRed);

        recyclerView = findViewById(R.id.recyclerview_upcoming);
        recyclerView.setHasFixedSize(true);

        // A new dialog is created on each run. It stays up until the first snapshot arrives or the
        // query is cancelled.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Movies");
        progressDialog.show();

        databaseReference = FirebaseDatabase.getInstance().getReference("Bollywood");
        // Ascending by release_date1; the reverse below puts the greatest first.
        // A refresh replaces the previous setup's listener; onDestroy removes the last one.
        if (query != null) {
            query.removeEventListener(listener);
        }
        // Text values sort character by character. "2018-12-31" comes before "2019-05-01", so this
        // matches date order only when every value is written year first in a single format.
        query = databaseReference.orderByChild("release_date1");
        listener = query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                list = new ArrayList<>();
                // In an ordered query, getChildren yields children in the query's order, with
                // children lacking release_date1 first.
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    Movie model = ds.getValue(Movie.class);
                    list.add(model);
                }
                // After the reverse, the greatest value comes first, and children with no date
                // move to the end.
                Collections.reverse(list);
                // A new adapter is created for each snapshot, and any change in the node re-sorts
                // the whole list.
                adapter = new RecyclerViewAdapter(trending_movies.this, list, new OnMoviesClickCallback_B() {
                    @Override
                    public void onClick(Movie movie) {
                        Intent intent = new Intent(trending_movies.this, MovieActivity.class);
                        intent.putExtra("movie_id", movie.getId());
                        intent.putExtra("Video", movie.getVideo());
                        intent.putExtra("Title", movie.getTitle());
                        intent.putExtra("Poster2", movie.getPoster_path1());
                        startActivity(intent);
                    }
                });
                recyclerView.setAdapter(adapter);
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On cancellation only the dialog goes away. Any list already shown stays in
                // place.
                progressDialog.dismiss();
            }
        });

        // A refresh repeats the full setup: the views are looked up again, a new dialog is shown,
        // and the query and listener are attached again.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initviews();
                // The spinner is stopped at once because the progress dialog already shows that
                // loading is in progress.
                refresh.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // query was set in onCreate, so it is not null here. Removing the listener stops the
        // database from calling into a finished activity.
        query.removeEventListener(listener);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
