/*
 * RecyclerView adapter that shows a movie's trailers as rows, each holding the trailer name and a
 * YouTube thumbnail. It uses the same row layout that MovieActivity_3 inflates by hand. A tap
 * opens nothing by itself; it passes the trailer to the OnGetTrailersClickCallback given at
 * construction.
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

public class TrailerAdapter extends RecyclerView.Adapter<TrailerAdapter.MovieViewHolder> {

    public static final String MOVIE_BASE_URL = "https://image.tmdb.org/t/p/original";
    public static final String YOUTUBE_VIDEO_URL = "http://www.youtube.com/watch?v=%s";

    public static final String YOUTUBE_THUMBNAIL_URL = "http://img.youtube.com/vi/%s/1.jpg";

    private List<Trailer> trailers;

    Context context;

    private OnGetTrailersClickCallback callback;


    public TrailerAdapter(Context context,List<Trailer> trailers, OnGetTrailersClickCallback callback) {
        this.callback = callback;
        this.trailers = trailers;
        this.context = context;
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.thumbnail_trailer, parent, false);
        MovieViewHolder vh = new MovieViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, int position)   {
        // Final so the listener below reports the trailer bound now, not whatever the reused
        // holder shows later.
        final Trailer trailerDetails = trailers.get(position);
        holder.title.setText(trailerDetails.getName());
        Glide.with(context).load(String.format(YOUTUBE_THUMBNAIL_URL, trailerDetails.getKey()))
                .into(holder.poster);
        holder.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onMovieTrailerClick(trailerDetails);
            }
        });


    }

    @Override
    public int getItemCount() {
        // Counts the list object passed to the constructor. The adapter keeps that object, so the
        // caller's later changes show once the RecyclerView is notified.
        return trailers.size();
    }



    class MovieViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView poster;
        LinearLayout linear;

        /**
         * Looks up the same view ids that MovieActivity_3 uses for its inline trailer rows.
         */
        public MovieViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.movie_title_id_4);
            poster = (ImageView) view.findViewById(R.id.movie_img_id_4);
            linear = (LinearLayout) view.findViewById(R.id.linear_4);
        }


    }
}
