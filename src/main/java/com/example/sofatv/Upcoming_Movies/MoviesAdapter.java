/*
 * RecyclerView adapter that shows upcoming movies as rows with a title and a poster. It reports a
 * tapped row's movie to the OnMoviesClickCallback given at construction. It works on the same list
 * object passed to its constructor, so appendMovies grows the caller's list too.
 */
package com.example.sofatv.Upcoming_Movies;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.sofatv.R;

import java.util.List;

public class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.MovieViewHolder> {

    public static final String MOVIE_BASE_URL = "https://image.tmdb.org/t/p/original";
    private List<MovieUpcoming> movies;

    Context context;

    private OnMoviesClickCallback callback;
    private List<Genre> allGenres;

    public MoviesAdapter(Context context,List<MovieUpcoming> movies, OnMoviesClickCallback callback) {
        this.callback = callback;
        this.movies = movies;
        this.context = context;
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.moviesitem_activity_3, parent, false);
        MovieViewHolder vh = new MovieViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, int position)   {
        // Captured as final so the click listener reports the movie bound at this position. A
        // reused holder gets a new listener when it is bound again.
        final MovieUpcoming movieDetails = movies.get(position);
        holder.title.setText(movieDetails.getTitle());

        Glide.with(context)
                .load(MOVIE_BASE_URL +movieDetails.getPosterPath())
                .into(holder.poster);
        holder.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onClick(movieDetails);
            }
        });


    }



    @Override
    public int getItemCount() {
        return movies.size();
    }

    /**
     * Adds the new movies to the end and redraws every row; an empty list only triggers a redraw.
     */
    public void appendMovies(List<MovieUpcoming> movies) {
        this.movies.addAll(movies);
        notifyDataSetChanged();
    }


    class MovieViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView releaseDate;
        ImageView poster;
        TextView rating;
        TextView genres;
        LinearLayout linear;
        MovieUpcoming movie;

        /**
         * Only title, poster and linear are looked up here; the other view fields stay null.
         */
        public MovieViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.movie_title_id_3);
            poster = (ImageView) view.findViewById(R.id.movie_img_id_3);
            linear = (LinearLayout) view.findViewById(R.id.linear_3);
        }

        public void bind(MovieUpcoming movie) {
        }
    }
}
