/*
 * Binds Movie items to cards that show a title and a Glide-loaded poster, and forwards taps to the
 * supplied callback. It keeps two lists: displayedMovies, which is the caller's list object and
 * what gets drawn, and movieList, a copy taken at construction that the title filter uses as its
 * full source. Filtering refills displayedMovies in place, which also changes the caller's list,
 * while setfilter replaces it with a new list; both then redraw with notifyDataSetChanged.
 */
package com.example.sofatv.Bollywood;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.sofatv.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements Filterable {

    Context context;
    List<Movie> displayedMovies;
    RequestOptions option;
    private OnMoviesClickCallback_B callback;
    ProgressDialog dialog;
    public static final String MOVIE_BASE_URL = "https://image.tmdb.org/t/p/original";
    public static final String MOVIE_ID = "movie_id";
    String title;
    String poster;
    List<Movie> movieList;
    int movieid;
    private MoviesRepository_B moviesRepository;

    public RecyclerViewAdapter(Context context, List<Movie> movies, OnMoviesClickCallback_B callback) {
        dialog = new ProgressDialog(context);
        this.callback = callback;
        this.displayedMovies = movies;
        this.context = context;
        // Copied once, so later changes to the caller's list are never seen by the filter.
        movieList = new ArrayList<>(movies);
        option = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.loading_shape)
                .error(R.drawable.loading_shape);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.moviesitem_activity, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The poster URL is the base with getPoster_path1 appended directly; Glide shows the
        // loading drawable as both placeholder and error image.
        final Movie movieDetails = displayedMovies.get(position);
        holder.MovieTitle.setText(movieDetails.getTitle());

        /*   loading the image   */

        Glide.with(context)
                .load(MOVIE_BASE_URL + movieDetails.getPoster_path1())
                .apply(option)
                .into(holder.ImageMovie);

        // The listener is set again on every bind, so a recycled view reports the movie now at its
        // position.
        holder.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onClick(movieDetails);
            }
        });

    }


    @Override
    public int getItemCount() {

        return displayedMovies.size();
    }



    /**
     * Shows a copy of the given list; movieList is not touched, so a later filter still starts
     * from the constructor's list.
     */
    public void setfilter(List<Movie> movieList) {
        displayedMovies=new ArrayList<>();
        displayedMovies.addAll(movieList);
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return titleFilter;
    }

    private Filter titleFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<Movie> filteredList = new ArrayList<>();

            // An empty or null query restores every movie. Otherwise titles are matched
            // case-insensitively by substring, so " Dil " trims to "dil" and matches "Dilwale".
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(movieList);
            } else {
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (Movie item : movieList) {
                    if (item.getTitle().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The Filter framework calls this on the UI thread after performFiltering runs in the
            // background, so the drawn list changes only here.
            displayedMovies.clear();
            displayedMovies.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    /**
     * Looks up each inflated card's child views once, so binding needs no findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView MovieTitle;
        public TextView VideoUrl;
        CardView cardView;
        ImageView ImageMovie;
        LinearLayout linear ;

        public ViewHolder(View itemView) {

            super(itemView);

            VideoUrl =  itemView.findViewById(R.id.video_url);
            MovieTitle =  itemView.findViewById(R.id.movie_title_id);
            ImageMovie =  itemView.findViewById(R.id.movie_img_id);
            cardView = (CardView) itemView.findViewById(R.id.cardview_id);
            linear =  itemView.findViewById(R.id.linear);
        }
    }
}
