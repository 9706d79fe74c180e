/*
 * Shows the details screen of one upcoming movie, whose id and title arrive as Intent extras.
 * onCreate binds the views and calls getMovie. Once MoviesRepository returns the movie, the
 * success callback fills the text, rating and backdrop, and only then starts the genre and trailer
 * requests, which need the loaded movie. Trailers are inflated by hand as rows into a
 * LinearLayout, and tapping one opens its YouTube page. A failure to load the movie or the genres
 * shows a short connection toast, while a trailer failure just hides the trailer label.
 */
package com.example.sofatv.Upcoming_Movies;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.sofatv.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MovieActivity_3 extends AppCompatActivity {

    /**
     * Intent extra keys a caller sets when starting this screen.
     */
    public static final String MOVIE_ID = "movie_id";
    public static final String TITLE = "Title";
    int movie_id;
    String titles;

    private RecyclerView recyclerView;

    private TextView movieTitle;

    private TextView movieGenres;

    private TextView movieOverviewLabel;

    private TextView movieOverview;

    private TextView movieReleaseDate;

    private ImageView movieBackdrop;
    private ImageView moviePoster;

    private RatingBar movieRating;

    private List<Trailer> trailerList;

    private Button trailerb;

    private LinearLayout movieTrailers;

    private TextView trailersLabel;



    private MoviesRepository moviesRepository;

    private int movieId;

    /**
     * Prefix placed before the backdrop path that the API returns.
     */
    public static final String IMAGE_BASE_URL = "https://image.tmdb.org/t/p/original";
    public static final String YOUTUBE_VIDEO_URL = "http://www.youtube.com/watch?v=%s";

    public static final String YOUTUBE_THUMBNAIL_URL = "http://img.youtube.com/vi/%s/1.jpg";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitys);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // movieId is still 0 at this point, so a missing extra loads movie 0.
        movieId = getIntent().getIntExtra(MOVIE_ID, movieId);
        titles = getIntent().getStringExtra(TITLE);


        // Singleton repository; its calls answer later through the callbacks in getMovie,
        // getGenres and getTrailers.
        moviesRepository = MoviesRepository.getInstance();
        movieBackdrop = (ImageView) findViewById(R.id.movieDetailsBackdrop);
        movieTitle = (TextView) findViewById(R.id.movie_title_upcoming);
        movieGenres = (TextView) findViewById(R.id.genre_upcoming);
        movieOverviewLabel = (TextView) findViewById(R.id.summaryLabel);
        movieOverview = (TextView) findViewById(R.id.txtDesc_upcoming);
        movieReleaseDate = (TextView) findViewById(R.id.released_date_upcoming);
        movieRating = (RatingBar) findViewById(R.id.movieDetailsRating);
        movieTrailers = (LinearLayout) findViewById(R.id.movieTrailers);
        trailersLabel = (TextView) findViewById(R.id.trailersLabel);


        // The action bar shows the title passed in the Intent right away, before the network reply
        // arrives.
        setTitle(titles);
        getMovie();

    }
    private void getMovie() {
        // The callbacks run later, so every view they touch must already be bound, which onCreate
        // does before calling this.
        moviesRepository.getMovie(movieId, new OnGetMovieCallback() {
            @Override
            public void onSuccess(MovieUpcoming movie) {
                movieTitle.setText(movie.getTitle());
                movieOverviewLabel.setVisibility(View.VISIBLE);
                movieOverview.setText(movie.getOverview());
                movieRating.setVisibility(View.VISIBLE);
                // Halves the API's score for the rating bar, so 7.4 shows as 3.7.
                movieRating.setRating(movie.getRating() / 2.0f);
                getGenres(movie);
                getTrailers(movie);
                movieReleaseDate.setText(movie.getReleaseDate());
                // Skips the image load when the reply arrives after the screen has begun closing.
                if (!isFinishing()) {
                    Picasso.get()
                            .load(IMAGE_BASE_URL + movie.getBackdrop())
                            .fit()
                            .into(movieBackdrop);

                }
            }

            @Override
            public void onError() {
                showError();

            }
        });

    }

    private void getGenres(final MovieUpcoming movie) {
        moviesRepository.getGenres(new OnGetGenresCallback() {



            @Override
            public void onSuccess(List<Genre> genres) {
                // Uses the genres attached to the movie itself and joins them with commas, so
                // Action and Drama become "Action, Drama". If the movie has no genres, the text is
                // left unchanged.
                if (movie.getGenres() != null) {
                    List<String> genreNames = new ArrayList<>();
                    for (Genre genre : movie.getGenres()) {
                        genreNames.add(genre.getName());
                    }
                    movieGenres.setText(TextUtils.join(", ", genreNames));
                }

            }

            @Override
            public void onError() {
                showError();

            }
        });
    }

    private void showError() {
        Toast toast = Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_SHORT);
        toast.show();
    }


    private void getTrailers(final MovieUpcoming movie) {
        moviesRepository.getTrailers(movie.getId(), new OnGetTrailersCallback() {
            @Override
            public void onSuccess(final List<Trailer> trailers) {
                trailersLabel.setVisibility(View.VISIBLE);
                // Clears earlier rows so that a second successful reply does not list the trailers
                // twice.
                movieTrailers.removeAllViews();
                for (final Trailer trailer : trailers) {

                    // attachToRoot is false so the parent supplies the layout params while the row
                    // is only added by addView at the end of the loop.
                    final View view = getLayoutInflater().inflate(R.layout.thumbnail_trailer, movieTrailers, false);
                    final TextView title = view.findViewById(R.id.movie_title_id_4);
                    final ImageView poster = view.findViewById(R.id.movie_img_id_4);
                    final LinearLayout linear = view.findViewById(R.id.linear_4);


                    title.setText(trailer.getName());
                    poster.requestLayout();
                    // Each listener captures its own final trailer, so each row opens its own
                    // video.
                    linear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showTrailer(String.format(YOUTUBE_VIDEO_URL, trailer.getKey()));
                        }
                    });
                    // Glide refuses a destroyed screen, so a reply that arrives after it is
                    // gone loads no thumbnail.
                    if (!isDestroyed()) {
                        Glide.with(MovieActivity_3.this)
                                .load(String.format(YOUTUBE_THUMBNAIL_URL, trailer.getKey()))
                                .into(poster);
                    }
                    movieTrailers.addView(view);
                }

            }

            @Override
            public void onError() {
                // Hides the label so that an empty trailer section has no heading.
                trailersLabel.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Hands the URL to whichever installed app handles a VIEW action for it, such as a browser.
     */
    private void showTrailer(String youtubeVideoUrl) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeVideoUrl));
        startActivity(browserIntent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The action bar's up arrow behaves like Back; returning true marks the event as handled.
        onBackPressed();
        return true;
    }

}
