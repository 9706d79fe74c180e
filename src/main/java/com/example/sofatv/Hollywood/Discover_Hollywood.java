/*
 * Builds a home screen of movie rows from the "Hollywood" node of Firebase Realtime Database. It
 * has an auto-advancing slider of the seven entries with the highest release_date1, rows of up to
 * 20 for latest, popular (shuffled), top-rated and "marvel" entries, and an upcoming row fed by
 * MoviesRepository. Each Firebase query's listener rebuilds its own adapter whenever its data
 * changes and is kept in the listeners map, so onDestroy can remove it together with the slider
 * Timer. Taps on row items, slider pages and the five category buttons start another activity and
 * then show an interstitial ad if one has loaded. Closing the ad schedules a new ad load 20
 * seconds later.
 */
package com.example.sofatv.Hollywood;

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
import android.widget.Toast;

import com.example.sofatv.R;
import com.example.sofatv.Upcoming_Movies.MovieActivity_3;
import com.example.sofatv.Upcoming_Movies.MovieUpcoming;
import com.example.sofatv.Upcoming_Movies.MoviesAdapter;
import com.example.sofatv.Upcoming_Movies.MoviesRepository;
import com.example.sofatv.Upcoming_Movies.OnGetMoviesCallback;
import com.example.sofatv.Upcoming_Movies.OnMoviesClickCallback;
import com.example.sofatv.Upcoming_Movies.upcoming_movies;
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
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Discover_Hollywood extends AppCompatActivity {
    private RecyclerView MoviesRV_latest,MoviesRV_popular,MoviesRV_toprated,MoviesRV_Marvel,MoviesRV_Upcoming;
    /**
     * Each of the five Firebase handlers reassigns this to a fresh list before filling it. Each
     * adapter is given the list object current at its creation, so a later reassignment by another
     * query does not swap the list under an earlier row.
     */
    List<Movie_2> list = new ArrayList<>();
    /**
     * Holds whichever row adapter was built last. Each RecyclerView keeps its own adapter after
     * setAdapter, so this field is not what the rows read from.
     */
    RecyclerViewAdapter_2 adapter;
    DatabaseReference databaseReference;
    ProgressDialog progressDialog;
    private ViewPager sliderpager;
    private TabLayout indicator;
    private MoviesRepository moviesRepository;
    private Button toprated,latest,popular,upcoming,marvel;
    private MoviesAdapter adapter_upcoming;
    private InterstitialAd mInterstitialAd;
    /**
     * Drives the slider's auto-advance. It is replaced on each slider data change and cancelled in
     * onDestroy.
     */
    Timer timer;
    // Each query with its listener, removed when the screen is destroyed.
    Map<Query, ValueEventListener> listeners = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discover_hollywood_layout);

        MoviesRV_latest =  (RecyclerView) findViewById(R.id.Rv_movies_latest_2);
        MoviesRV_popular =  (RecyclerView) findViewById(R.id.Rv_movies_popular_2);
        MoviesRV_toprated =  (RecyclerView) findViewById(R.id.Rv_movies_toprated_2);
        MoviesRV_Marvel =  (RecyclerView) findViewById(R.id.Rv_movies_marvel);
        MoviesRV_Upcoming =  (RecyclerView) findViewById(R.id.Rv_movies_upcoming);

        latest = findViewById(R.id.latest_discover_2);
        popular = findViewById(R.id.popular_discover_2);
        toprated = findViewById(R.id.toprated_discover_2);
        marvel = findViewById(R.id.marvel_discover);
        upcoming = findViewById(R.id.upcoming_discover);

        sliderpager=findViewById(R.id.slider_pager_2);
        indicator = findViewById(R.id.indicator_2);

        setTitle("Discover");

        moviesRepository = MoviesRepository.getInstance();

        // One interstitial is requested up front. Every click path shows it only when isLoaded()
        // is true, so a tap before loading finishes just opens the next screen.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener(){

            @Override
            public void onAdClosed() {
                // The Handler is created on the main thread inside this callback, so the reload
                // runs there after 20000 ms.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                },20000);
            }
        });

        // All five category buttons follow the same order: start the target activity, then show
        // the interstitial only if it has loaded.
        latest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),trending_movies_hollywood.class);
                startActivity(intent);
                if (mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }
            }
        });

        popular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ShowMovies_2.class);
                startActivity(intent);
                if (mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }
            }
        });

        toprated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), toprated_movies_hollywood.class);
                startActivity(intent);
                if (mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }
            }
        });

        marvel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), marvel_movies.class);
                startActivity(intent);

                if (mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }
            }
        });

        upcoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), upcoming_movies.class);
                startActivity(intent);

                if (mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }
            }
        });

        // Only the slider listener dismisses this dialog, on either data or cancellation. The
        // other rows never touch it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Movies");
        progressDialog.show();

        databaseReference = FirebaseDatabase.getInstance().getReference("Hollywood");

        // Ordered ascending by release_date1, limitToLast(7) keeps the seven highest values. If
        // release_date1 is stored as text, the comparison is by string rather than by date.
        Query sliderQuery = databaseReference.orderByChild("release_date1").limitToLast(7);


        // A value listener fires once on load and again on every later change under the query, so
        // each change rebuilds the adapter, until onDestroy removes it.
        listeners.put(sliderQuery, sliderQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // The list is created fresh on every delivery, so each rebuild holds only the
                // current query result and never appends to the previous one.
                list = new ArrayList<>();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {

                    // getValue maps the child's fields onto Movie_2 by property name. A property
                    // missing from the child keeps its default value.
                    Movie_2 data = postSnapshot.getValue(Movie_2.class);
                    list.add(data);
                }

                // Firebase delivers the limited children in ascending order, so reversing puts the
                // highest release_date1 first. For example, children a through g arrive as a..g
                // and are shown g..a.
                Collections.reverse(list);
                // A new adapter is built on every data change and replaces the previous one in the
                // pager. Its click handler sends the same four extras to MovieActivity_2 that the
                // Firebase rows send.
                SliderPagerAdapter_Hollywood sliderPagerAdapter = new SliderPagerAdapter_Hollywood(Discover_Hollywood.this, list, new OnMoviesClickCallback_C() {
                    @Override
                    public void onClick(Movie_2 movie) {
                        Intent intent = new Intent(Discover_Hollywood.this, MovieActivity_2.class);
                        intent.putExtra("movie_id", movie.getId());
                        intent.putExtra("Video", movie.getVideo());
                        intent.putExtra("Title", movie.getTitle());
                        intent.putExtra("Poster2",movie.getPoster_path1());
                        startActivity(intent);
                        if (mInterstitialAd.isLoaded()){
                            mInterstitialAd.show();
                        }
                    }
                });

                sliderpager.setAdapter(sliderPagerAdapter);
                // The previous Timer is cancelled before a new one is made, so repeated data
                // changes don't leave several timers advancing the slider at once.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                // The first advance comes 4 seconds after setup, then one every 6 seconds; each
                // delivery replaces the Timer.
                timer.scheduleAtFixedRate(new SliderTimer(),4000,6000);
                // The indicator is bound after setAdapter so that it reflects the pages of the new
                // adapter.
                indicator.setupWithViewPager(sliderpager,true);
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressDialog.dismiss();
            }
        }));


        // This uses the same ordering as the slider but keeps 20 items. After reversing, the first
        // seven entries of this row are the slider's seven pages.
        Query latestQuery = databaseReference.orderByChild("release_date1").limitToLast(20);


        listeners.put(latestQuery, latestQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                list = new ArrayList<>();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {

                    Movie_2 data = postSnapshot.getValue(Movie_2.class);
                    list.add(data);
                }
                Collections.reverse(list);
                // The tap lambda mirrors the slider's: it passes id, video URL, title and poster
                // path to MovieActivity_2, then shows the ad if it is ready.
                adapter = new RecyclerViewAdapter_2(Discover_Hollywood.this, list,(movie) -> {
                    Intent intent = new Intent(Discover_Hollywood.this, MovieActivity_2.class);
                    intent.putExtra("movie_id", movie.getId());
                    intent.putExtra("Video", movie.getVideo());
                    intent.putExtra("Title", movie.getTitle());
                    intent.putExtra("Poster2",movie.getPoster_path1());
                    startActivity(intent);
                    if (mInterstitialAd.isLoaded()){
                        mInterstitialAd.show();
                    }
                });
                MoviesRV_latest.setAdapter(adapter);
                // The layout manager is set again on every delivery. Each row scrolls horizontally
                // without reversed layout.
                MoviesRV_latest.setLayoutManager(new LinearLayoutManager(Discover_Hollywood.this,LinearLayoutManager.HORIZONTAL, false));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(Discover_Hollywood.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();}
        }));

        // With no orderBy, children are ordered by key. limitToLast(20) therefore takes the last
        // 20 keys, which for push() keys like those AddMovie_2 writes are the most recently added.
        Query popularQuery = databaseReference.limitToLast(20);


        listeners.put(popularQuery, popularQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                list = new ArrayList<>();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {

                    Movie_2 data = postSnapshot.getValue(Movie_2.class);
                    list.add(data);
                }
                // Shuffling happens on every delivery, so any change among these 20 children also
                // reorders the whole row.
                Collections.shuffle(list);
                adapter = new RecyclerViewAdapter_2(Discover_Hollywood.this, list,(movie) -> {
                    Intent intent = new Intent(Discover_Hollywood.this, MovieActivity_2.class);
                    intent.putExtra("movie_id", movie.getId());
                    intent.putExtra("Video", movie.getVideo());
                    intent.putExtra("Title", movie.getTitle());
                    intent.putExtra("Poster2",movie.getPoster_path1());
                    startActivity(intent);
                    if (mInterstitialAd.isLoaded()){
                        mInterstitialAd.show();
                    }
                });
                MoviesRV_popular.setAdapter(adapter);
                MoviesRV_popular.setLayoutManager(new LinearLayoutManager(Discover_Hollywood.this,LinearLayoutManager.HORIZONTAL, false));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(Discover_Hollywood.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();}
        }));

        // Sorted ascending by vote_average1, the last 20 are the highest rated. Reversing puts the
        // top score first: 6.9, 7.4, 8.1 arrive in that order and display as 8.1, 7.4, 6.9.
        Query topRatedQuery =  databaseReference.orderByChild("vote_average1").limitToLast(20);

        listeners.put(topRatedQuery, topRatedQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                list = new ArrayList<>();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {

                    Movie_2 data = postSnapshot.getValue(Movie_2.class);
                    list.add(data);
                }
                Collections.reverse(list);
                adapter = new RecyclerViewAdapter_2(Discover_Hollywood.this, list, (movie) -> {
                    Intent intent = new Intent(Discover_Hollywood.this, MovieActivity_2.class);
                    intent.putExtra("movie_id", movie.getId());
                    intent.putExtra("Video", movie.getVideo());
                    intent.putExtra("Title", movie.getTitle());
                    intent.putExtra("Poster2",movie.getPoster_path1());
                    startActivity(intent);
                    if (mInterstitialAd.isLoaded()){
                        mInterstitialAd.show();
                    }
                });
                MoviesRV_toprated.setAdapter(adapter);
                MoviesRV_toprated.setLayoutManager(new LinearLayoutManager(Discover_Hollywood.this,LinearLayoutManager.HORIZONTAL, false));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(Discover_Hollywood.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();}
        }));

        // Only children whose "type" equals "marvel" qualify. Among equal values Firebase orders
        // by key, so limitToLast(20) keeps the last 20 keys and the reverse below shows the newest
        // key first.
        Query marvelQuery =  databaseReference.orderByChild("type").equalTo("marvel").limitToLast(20);

        listeners.put(marvelQuery, marvelQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                list = new ArrayList<>();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {

                    Movie_2 data = postSnapshot.getValue(Movie_2.class);
                    list.add(data);
                }
                Collections.reverse(list);
                adapter = new RecyclerViewAdapter_2(Discover_Hollywood.this,list, (movie) -> {
                    Intent intent = new Intent(Discover_Hollywood.this, MovieActivity_2.class);
                    intent.putExtra("movie_id", movie.getId());
                    intent.putExtra("Video", movie.getVideo());
                    intent.putExtra("Title", movie.getTitle());
                    intent.putExtra("Poster2",movie.getPoster_path1());
                    startActivity(intent);
                    if (mInterstitialAd.isLoaded()){
                        mInterstitialAd.show();
                    }
                });
                MoviesRV_Marvel.setAdapter(adapter);
                MoviesRV_Marvel.setLayoutManager(new LinearLayoutManager(Discover_Hollywood.this,LinearLayoutManager.HORIZONTAL, false));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(Discover_Hollywood.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();}
        }));

        // This row comes from MoviesRepository rather than Firebase and is requested once per
        // onCreate, with no entry in listeners. Its taps go to MovieActivity_3 with only the id
        // and title.
        moviesRepository.getMovies(new OnGetMoviesCallback() {
            @Override
            public void onSuccess(List<MovieUpcoming> list) {
                adapter_upcoming = new MoviesAdapter(Discover_Hollywood.this, list, new OnMoviesClickCallback() {
                    @Override
                    public void onClick(MovieUpcoming movie) {
                        Intent intent = new Intent(Discover_Hollywood.this, MovieActivity_3.class);
                        intent.putExtra("movie_id", movie.getId());
                        intent.putExtra("Title",movie.getTitle());
                        startActivity(intent);
                        if (mInterstitialAd.isLoaded()){
                            mInterstitialAd.show();
                        }
                    }
                });
                MoviesRV_Upcoming.setAdapter(adapter_upcoming);
                MoviesRV_Upcoming.setLayoutManager(new LinearLayoutManager(Discover_Hollywood.this,LinearLayoutManager.HORIZONTAL, false));
            }

            @Override
            public void onError() {
                // Failure only shows a toast, so the upcoming row stays empty until the screen is
                // created again.
                Toast.makeText(Discover_Hollywood.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Cancelling the Timer stops SliderTimer from posting page changes after the screen is gone.
     * Removing each stored listener stops Firebase from calling handlers that would rebuild this
     * screen's adapters.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        for (Map.Entry<Query, ValueEventListener> entry : listeners.entrySet()) {
            entry.getKey().removeEventListener(entry.getValue());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The favorites item opens favorites_movies_Hollywood. Returning false from its handler
        // lets the normal menu-item handling continue after the activity starts.
        getMenuInflater().inflate(R.menu.menu_discover,menu);
        menu.findItem(R.id.action_favorites).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(getApplicationContext(),favorites_movies_Hollywood.class);
                startActivity(intent);
                return false;
            }

        });
        // Returning true is what makes the inflated menu show.
        return true;
    }

    /**
     * Runs on the Timer's background thread, so it posts to the UI thread before touching the
     * ViewPager.
     */
    class SliderTimer extends TimerTask {
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // the shared list is overwritten by the other queries, so count the slider's own pages
                    if(sliderpager.getCurrentItem()<sliderpager.getAdapter().getCount()-1){
                        // Advances one page and wraps to 0 from the last page. For example, with 7
                        // pages, page 5 goes to 6 and page 6 goes back to 0.
                        sliderpager.setCurrentItem(sliderpager.getCurrentItem()+1);
                    }
                    else{
                        sliderpager.setCurrentItem(0);
                    }
                }
            });
        }
    }



}
