/*
 * Binds a list of Movie_2 items to cards that show a title and a Glide-loaded poster, and passes a
 * tap on a card to the caller's callback. It keeps two lists. displayedMovies is what the
 * RecyclerView reads for the item count and for binding. movieList is a copy taken at
 * construction, and the title filter searches it. The filter's results, or a list given to
 * setfilter, replace what displayedMovies holds, and the whole list is then redrawn.
 */
package com.example.sofatv.Hollywood;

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

public class RecyclerViewAdapter_2 extends RecyclerView.Adapter<RecyclerViewAdapter_2.ViewHolder> implements Filterable {


    public static final String MOVIE_BASE_URL = "https://image.tmdb.org/t/p/original";
    Context context;
    /**
     * This copy is a snapshot, so later changes to the caller's list reach displayedMovies but
     * never this copy. The filter therefore sees only the items that were present at construction.
     */
    List<Movie_2> movieList;
    RequestOptions option;
    ProgressDialog dialog;
    int row_index = -1;

    /**
     * This is the same object as the constructor's list until setfilter runs, so when
     * publishResults clears and refills it, the caller's list changes too.
     */
    List<Movie_2> displayedMovies;
    private OnMoviesClickCallback_C callback;

    public RecyclerViewAdapter_2(Context context, List<Movie_2> movieArrayList, OnMoviesClickCallback_C callback) {
        dialog= new ProgressDialog(context);
        this.callback=callback;
        this.displayedMovies = movieArrayList;
        // unfiltered copy used as the source for filtering
        movieList = new ArrayList<>(movieArrayList);
        this.context = context;

        option = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.loading_shape)
                .error(R.drawable.loading_shape);
    }

    @Override
    public RecyclerViewAdapter_2.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.moviesitem_activity_2, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewAdapter_2.ViewHolder holder, final int position) {

        final Movie_2 movieDetails = displayedMovies.get(position);
        holder.MovieTitle.setText(movieDetails.getTitle());
        // The poster path is appended directly to MOVIE_BASE_URL, which has no trailing slash, so
        // a path of /abc.jpg is requested as MOVIE_BASE_URL followed by /abc.jpg.
        Glide.with(context).load(MOVIE_BASE_URL + movieDetails.getPoster_path1()).into(holder.ImageMovie);

        // The listener captures the movie bound at this position. When the holder is recycled and
        // rebound, it is replaced by a listener for the new movie.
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

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView VideoUrl;
        public TextView MovieTitle;
        public ImageView ImageMovie;
        CardView cardView ;
        LinearLayout linear;

        public ViewHolder(View itemView) {
            super(itemView);


            VideoUrl = (TextView) itemView.findViewById(R.id.video_url_2);
            MovieTitle = (TextView) itemView.findViewById(R.id.movie_title_id_2);
            ImageMovie = (ImageView) itemView.findViewById(R.id.movie_img_id_2);
            cardView = (CardView) itemView.findViewById(R.id.cardview_id_2);
            linear = (LinearLayout) itemView.findViewById(R.id.linear_2);


        }
    }

    /**
     * Swaps in a fresh list holding a copy of the given items, which detaches displayedMovies from
     * any list the caller still holds. The filter source movieList is left unchanged.
     */
    public void setfilter(List<Movie_2> filteredMovies) {
        this.displayedMovies = new ArrayList<>();
        displayedMovies.addAll(filteredMovies);
        notifyDataSetChanged();
    }


    @Override
    public Filter getFilter() {
        return titleFilter;
    }

    /**
     * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
     * thread. A match is a case-insensitive substring test on the title: the text " Iron " becomes
     * "iron", which keeps "Iron Man". Null or empty text keeps every item. Whitespace-only text is
     * not empty, but it trims to "", which every title contains, so it also keeps them all.
     */
    private Filter titleFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<Movie_2> filterList = new ArrayList<>();

            if (charSequence == null || charSequence.length() == 0) {
                filterList.addAll(movieList);
            } else {
                String filterPattern = charSequence.toString().toLowerCase().trim();

                for (Movie_2 item : movieList) {
                    if (item.getTitle().toLowerCase().contains(filterPattern)) {
                        filterList.add(item);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filterList;

            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            displayedMovies.clear();
            displayedMovies.addAll((List) filterResults.values);
            notifyDataSetChanged();
        }
    };
}
