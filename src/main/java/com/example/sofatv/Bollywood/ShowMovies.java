/*
 * The screen attaches a live value listener to the whole "Bollywood" node. Each time the data
 * changes, it rebuilds the list and replaces the RecyclerView's adapter. Tapping an item opens
 * MovieActivity with the item's id, video, title and database poster path. Swipe-to-refresh runs
 * the whole setup again, so the listener, query and progress dialog are recreated each time.
 * onDestroy detaches whichever listener is current at that moment.
 */
package com.example.sofatv.Bollywood;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;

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
 * Lists every movie under the "Bollywood" database node in shuffled order, with a title search in
 * the action bar.
 */
public class ShowMovies extends AppCompatActivity {

    RecyclerView recyclerView;
    RecyclerViewAdapter adapter;
    ProgressDialog progressDialog;
    /**
     * Replaced, not cleared, on each data change, so each new adapter gets its own list.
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
        setTitle("Popular");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        initviews();
    }

    /**
     * Runs from onCreate and again on every swipe-to-refresh, so every step here must be safe to
     * repeat.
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
        // A refresh replaces the previous setup's listener; onDestroy removes the last one.
        if (query != null) {
            query.removeEventListener(listener);
        }
        query = databaseReference;
        // A value listener fires once with the node's current contents and then again after every
        // change, until it is removed.
        listener = query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The snapshot always holds the whole node, so the list is rebuilt from scratch
                // rather than merged.
                list = new ArrayList<>();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    Movie model = ds.getValue(Movie.class);
                    list.add(model);
                }
                // The shuffle runs on every change, so any edit to the node also reorders the
                // screen.
                Collections.shuffle(list);
                // A new adapter is created on each change, so search text typed earlier no longer
                // filters the new list.
                adapter = new RecyclerViewAdapter(ShowMovies.this, list, new OnMoviesClickCallback_B() {
                    @Override
                    public void onClick(Movie movie) {
                        Intent intent = new Intent(ShowMovies.this, MovieActivity.class);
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
        // and the listener is attached again.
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // The keyboard's action key shows "Done" instead of a search action.
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the SearchView's own handling. Filtering is
                // done as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // the adapter exists only once the movies have loaded
                if (adapter != null) {
                    adapter.getFilter().filter(newText);
                }
                // Returning false lets the SearchView continue its default handling as well.
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item is consumed here because its action view already handles expansion.
        if (item.getItemId() == R.id.action_search) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // query was set by the initviews call in onCreate, so it is not null here. Removing the
        // listener stops the database from calling into a finished activity.
        query.removeEventListener(listener);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
