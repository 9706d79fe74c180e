/*
 * A pager adapter for a slider of Movie_2 pages. Each page is inflated, added to the container and
 * returned as its own key. Its backdrop image, title and play action are filled in only after
 * MoviesRepository_C returns the full movie for that page's id. Pressing play passes the original
 * list item, not the fetched movie, to the callback.
 */
package com.example.sofatv.Hollywood;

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

public class SliderPagerAdapter_Hollywood extends PagerAdapter {


    public static final String IMAGE_BASE_URL = "https://image.tmdb.org/t/p/original";
    private Context mContext;
    /**
     * These fields are shared by all pages, and each successful lookup overwrites them just before
     * using them.
     */
    String poster,title;
    private List<Movie_2> mList;



    private MoviesRepository_C moviesRepository;
    private OnMoviesClickCallback_C callback;
    int movieid ;
    public SliderPagerAdapter_Hollywood(Context mContext, List<Movie_2> mList,  OnMoviesClickCallback_C callback) {
        this.mContext = mContext;
        this.mList = mList;
        this.callback = callback;

    }

    @Override
    public @NonNull
    Object instantiateItem( @NonNull ViewGroup container, int position) {
        final Movie_2 movieDetails = mList.get(position);
        moviesRepository = MoviesRepository_C.getInstance();
        // movieid is also a shared field. Its value is passed to getMovie right here, before
        // another page can change it.
        movieid = movieDetails.getId();


        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View slider = inflater.inflate(R.layout.slide_item_hollywood, null);
        final Button playbutton = (Button) slider.findViewById(R.id.playbutton2);
        final ImageView slideImg = (ImageView) slider.findViewById(R.id.slide_img_2);
        final TextView slideText = (TextView) slider.findViewById(R.id.slide_title2);


        // If the lookup fails, onError does nothing. The page keeps the layout's default image and
        // text, and no click listener is attached here.
        moviesRepository.getMovie(movieid, new OnGetMovieCallback_C() {
            @Override
            public void onSuccess(final Movie_2 movie) {

                poster = movie.getBackdrop();

                title = movie.getTitle();
                // fit() scales the backdrop to the ImageView's measured size, so the load waits
                // until the view has been laid out.
                Picasso.get()
                        .load(IMAGE_BASE_URL + poster)
                        .fit()
                        .into(slideImg);
                slideText.setText(title);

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


        return slider;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself, so an identity comparison matches a view
        // to its key.
        return (view == o);
    }
}
