/*
 * Shows the Hollywood node's movies ordered by release_date1, greatest first, and opens
 * MovieActivity_2 for a tapped one. onCreate sets up the action bar and calls initviews. initviews
 * shows a progress dialog, registers a live database listener and makes a swipe run initviews
 * again. Every data change builds a fresh list and adapter, and query and listener together name
 * the one registration that a refresh or onDestroy removes.
 */
package com.example.sofatv.Hollywood;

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
 * Lists every movie under the "Hollywood" database node, newest release first.
 */
public class trending_movies_hollywood extends AppCompatActivity {


    RecyclerView recyclerView;
    RecyclerViewAdapter_2 adapter;
    ProgressDialog progressDialog;
    /**
     * Reassigned on each data change instead of cleared, so an adapter never sees its list change
     * underneath it.
     */
    List<Movie_2> list = new ArrayList<>();
    DatabaseReference databaseReference;
    /**
     * Must stay paired with listener, since removeEventListener needs the exact registration that
     * addValueEventListener returned.
     */
    Query query;
    ValueEventListener listener;
    SwipeRefreshLayout refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movies_activity_2);
        setTitle("Latest");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        initviews();


    }

    public void initviews() {

        refresh = findViewById(R.id.swipeRefreshLayout_hollywood);
        refresh.setColorSchemeResources(R.color.colorRed, R.color.colorRed, R.color.colorRed);


        recyclerView = findViewById(R.id.recyclerview_id_hollywood);
        // The RecyclerView's own size is fixed regardless of item count, so swapping in new data
        // does not relayout the view itself.
        recyclerView.setHasFixedSize(true);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Movies");
        progressDialog.show();

        databaseReference = FirebaseDatabase.getInstance().getReference("Hollywood");
        // Ascending by release_date1; the reverse below puts the greatest first. The listener stays
        // registered, so every change under the node rebuilds the list.
        // A refresh replaces the previous setup's listener; onDestroy removes the last one.
        if (query != null) {
            query.removeEventListener(listener);
        }
        // Text values are compared as strings, so the order follows the date only if dates are
        // written year first. For example, "2019-05-01" sorts after "2018-12-25" and so is shown
        // first after the reverse. Children missing the key sort first and so end up last.
        query = databaseReference.orderByChild("release_date1");
        listener = query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                list = new ArrayList<>();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    // Movie_2 is filled through its setters; a child key that matches no setter is
                    // ignored.
                    Movie_2 model = ds.getValue(Movie_2.class);
                    list.add(model);
                }
                Collections.reverse(list);
                adapter = new RecyclerViewAdapter_2(trending_movies_hollywood.this, list, new OnMoviesClickCallback_C() {
                    @Override
                    public void onClick(Movie_2 movie) {
                        Intent intent = new Intent(trending_movies_hollywood.this, MovieActivity_2.class);
                        // These extra names are what the details screen receives. Renaming one
                        // here changes what arrives under that name.
                        intent.putExtra("movie_id", movie.getId());
                        intent.putExtra("Video", movie.getVideo());
                        intent.putExtra("Title", movie.getTitle());
                        // Carries poster_path1 from the database, not the TMDb posterPath field.
                        intent.putExtra("Poster2",movie.getPoster_path1());
                        startActivity(intent);
                    }
                });
                recyclerView.setAdapter(adapter);
                // The dialog is dismissed on success and on cancel, so it never stays up after the
                // query ends.
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressDialog.dismiss();

            }
        });



        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh runs the whole setup again, including a new dialog and a new database
                // query. The spinner stops at once instead of waiting for data.
                initviews();
                refresh.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // initviews has always run from onCreate, so query is set; removing the listener keeps
        // database updates from reaching the closed activity.
        query.removeEventListener(listener);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Treats the Up arrow as Back, and true marks the event as handled.
        onBackPressed();

        return true;
    }
}
