/*
 * The screen reads every stored favorite on a background AsyncTask. It then refills the list that
 * the adapter already holds and notifies the adapter. Tapping an item opens MovieActivity with the
 * item's id, video, title and poster path. A swipe-to-refresh rebuilds the helper, list and
 * adapter, then reads from the store again.
 */
package com.example.sofatv.Bollywood;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

import com.example.sofatv.R;
import com.example.sofatv.data.FavoriteDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the movies stored through FavoriteDbHelper, reloaded each time the setup runs.
 */
public class favorites_movies extends AppCompatActivity {
    private RecyclerViewAdapter adapter;
    /**
     * A new list is created on each setup. The adapter is built around this same instance.
     */
    private List<Movie> movieList;
    private RecyclerView recyclerView;
    /**
     * A new helper is created on each setup. getAllFavorite's background task reads through it.
     */
    private FavoriteDbHelper favoriteDbHelper;
    SwipeRefreshLayout refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upcoming_movies);
        setTitle("Favorites");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        initviews();
    }

    public void initviews() {
        // Created first so that the task started by getAllFavorite below has a helper to query.
        favoriteDbHelper = new FavoriteDbHelper(this);
        refresh = findViewById(R.id.swipeRefreshLayout_upcoming);
        refresh.setColorSchemeResources(R.color.colorRed, R.color.colorRed, R.color.colorRed);
        recyclerView = findViewById(R.id.recyclerview_upcoming);
        movieList = new ArrayList<>();
        // The adapter displays this same movieList object, filled in place once loaded.
        adapter = new RecyclerViewAdapter(this, movieList, new OnMoviesClickCallback_B() {
            @Override
            public void onClick(Movie movie) {
                Intent intent = new Intent(favorites_movies.this, MovieActivity.class);
                intent.putExtra("movie_id", movie.getId());
                intent.putExtra("Video", movie.getVideo());
                intent.putExtra("Title", movie.getTitle());
                intent.putExtra("Poster2", movie.getPoster_path1());
                startActivity(intent);
            }
        });

        // DefaultItemAnimator animates the item changes that follow notifyDataSetChanged.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The read starts only after the adapter is attached, so the result is shown as soon as it
        // arrives.
        getAllFavorite();
        // A refresh repeats the full setup, which replaces the adapter and list and starts a new
        // read.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initviews();
                refresh.setRefreshing(false);
            }
        });
    }

    /**
     * Reads all favorites off the UI thread, then swaps the results into movieList on the UI
     * thread.
     */
    private void getAllFavorite() {

        new AsyncTask<Void, Void, List<Movie>>() {
            @Override
            protected List<Movie> doInBackground(Void... params) {
                // This runs on a worker thread, so no views may be touched here.
                return favoriteDbHelper.getAllFavorite();
            }

            @Override
            protected void onPostExecute(List<Movie> favorites) {
                super.onPostExecute(favorites);
                // the adapter holds movieList itself, so it is refilled on the UI thread
                movieList.clear();
                movieList.addAll(favorites);
                // The adapter's list was changed in place, so it must be told to redraw every row.
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
