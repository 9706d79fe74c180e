/*
 * The pager adapter builds a single page for each movie in the list it is given. Each page is
 * inflated at once and added to the container. Its image, title and play button are filled only
 * when MoviesRepository_B answers with the TMDb copy of that movie. The play button passes the
 * list's own Movie to the caller's OnMoviesClickCallback_B. The inflated view is itself the page's
 * key object.
 */
package com.example.sofatv.Bollywood;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sofatv.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Each page shows a movie's backdrop and title, fetched by id from MoviesRepository_B once the
 * request answers.
 */
public class SliderPagerAdapter extends PagerAdapter {

    /**
     * The backdrop path from TMDb is appended to this prefix to form the image URL.
     */
    public static final String IMAGE_BASE_URL = "https://image.tmdb.org/t/p/original";
    private Context mContext;
    private List<Movie> mList;
    private MoviesRepository_B moviesRepository;
    private OnMoviesClickCallback_B callback;

    /**
     * The list is kept by reference, so getCount and instantiateItem always read its current size
     * and items.
     */
    public SliderPagerAdapter(Context mContext, List<Movie> mList, OnMoviesClickCallback_B callback) {
        this.mContext = mContext;
        this.mList = mList;
        this.callback = callback;
    }

    @Override
    public @NonNull
    Object instantiateItem(@NonNull ViewGroup container, int position) {
        final Movie movieDetails = mList.get(position);
        // getInstance returns the shared repository, so assigning it on every page creates nothing
        // new after the first call.
        moviesRepository = MoviesRepository_B.getInstance();

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated without a parent and attached to the container later, by the
        // explicit addView below.
        View slider = inflater.inflate(R.layout.slide_item_hollywood, null);
        final Button playbutton = (Button) slider.findViewById(R.id.playbutton2);
        final ImageView slideImg = (ImageView) slider.findViewById(R.id.slide_img_2);
        final TextView slideText = (TextView) slider.findViewById(R.id.slide_title2);

        // This request is asynchronous. The page is returned straight away, and its contents
        // appear when the callback runs on the UI thread.
        moviesRepository.getMovie(movieDetails.getId(), new OnGetMovieCallback_B() {
            @Override
            public void onSuccess(Movie movie) {
                Picasso.get()
                        .load(IMAGE_BASE_URL + movie.getBackdrop_path())
                        .fit()
                        .into(slideImg);
                slideText.setText(movie.getTitle());

                // A click passes the list item, not the fetched movie.
                playbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callback.onClick(movieDetails);
                    }
                });
            }

            @Override
            public void onError() {

            }
        });
        container.addView(slider);

        // The view itself is returned as the page's key object, which is why isViewFromObject
        // compares the two by identity.
        return slider;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the view that instantiateItem returned, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return (view == o);
    }
}
