/*
 * Collects a movie's title, image URL, video URL, numeric ID, release date and vote average from
 * six text fields and writes them as a new Movie under the "Bollywood" node of the Firebase
 * Realtime Database. The button's click handler first calls GetDataFromEditText to copy and parse
 * the field text into this activity's fields, then copies those onto a fresh Movie, pushes it
 * under a generated key, shows a toast and calls ClearEdittext. If parsing fails, the handler
 * shows an error toast and returns before anything is written, and the fields keep their text so
 * the user can correct it.
 */
package com.example.sofatv.Bollywood;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.sofatv.R;
import com.firebase.client.Firebase;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class AddMovie extends AppCompatActivity {
    GridLayoutManager mLayoutManager;

    /**
     * Filled by GetDataFromEditText and read by the click handler right after it; they hold only
     * the most recent submission.
     */
    String TitleMovie, VideoMovie, ImgMovie, released;
    // Root Database Name for Firebase Database.
    public static final String Database_Path = "Bollywood";
    int id_movie;
    float voteaverage;
    EditText title, Vote_average, Release_date, image, video, Movie_ID;

    ImageView sofalogo;
    Button AddButton;

    DatabaseReference databaseReference;
    public static final String Firebase_Server_URL = "https://sample-project.firebaseio.example/";
    Firebase firebase;


    private int movieId;
    private String poster, backdrops, poster2, runtimes, genres, titles, rating, descriptions, videos;
    private MoviesRepository_B moviesRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insertmovie_activity);

        // The legacy Firebase client needs the Android context set before any Firebase reference
        // is constructed, so this call must stay ahead of the next line.
        Firebase.setAndroidContext(this);
        firebase = new Firebase(Firebase_Server_URL);

        // Assign FirebaseDatabase instance with root database name.
        databaseReference = FirebaseDatabase.getInstance().getReference(Database_Path);
        databaseReference.orderByPriority();
        AddButton = (Button) findViewById(R.id.addBtn);


        setTitle("Bollywood Movie");
        title = (EditText) findViewById(R.id.title_movie);
        image = (EditText) findViewById(R.id.img_url);
        video = (EditText) findViewById(R.id.video_url);
        Movie_ID = (EditText) findViewById(R.id.id_movie);
        Release_date = (EditText) findViewById(R.id.releasedate);
        Vote_average = (EditText) findViewById(R.id.vote_average);

        AddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Movie per click, so each save writes its own object rather than reusing
                // state from an earlier one.
                Movie movie = new Movie();

                // Parsing runs before any setter or write, so one bad number aborts the whole
                // save.
                try {
                    GetDataFromEditText();
                } catch (NumberFormatException e) {
                    Toast.makeText(AddMovie.this, "Movie ID and vote average must be numbers", Toast.LENGTH_LONG).show();
                    return;
                }

                movie.setTitle(TitleMovie);

                movie.setPoster_path1(ImgMovie);

                movie.setVideo(VideoMovie);

                movie.setId(id_movie);

                movie.setRelease_date1(released);

                movie.setVote_average1(voteaverage);

                // Generating a new unique key and storing the movie under it.
                String key = databaseReference.push().getKey();

                // setValue completes asynchronously; the toast below is shown right after the call
                // returns, without waiting for the write to finish.
                databaseReference.child(key).setValue(movie);

                Toast.makeText(AddMovie.this, "Movie Added Successfully", Toast.LENGTH_LONG).show();
                ClearEdittext();
            }
        });

    }

    /**
     * Reads the fields in a fixed order and trims the text values. A failed parse stops partway,
     * so the fields after it keep their previous values, but the handler returns before reading
     * any of them.
     */
    public void GetDataFromEditText() {

        TitleMovie = title.getText().toString().trim();
        ImgMovie = image.getText().toString().trim();
        VideoMovie = video.getText().toString().trim();
        // An empty or non-numeric ID throws NumberFormatException, which the click handler
        // reports, and nothing is saved.
        id_movie = Integer.parseInt(Movie_ID.getText().toString().trim());
        released = Release_date.getText().toString().trim();
        // Parsed as a float, for example "7.5" gives 7.5f, while empty or non-numeric text throws
        // NumberFormatException, which is handled the same way as a bad ID.
        voteaverage = Float.parseFloat(Vote_average.getText().toString());

    }

    /**
     * Called only after a save; it empties the text of all six inputs but leaves the views
     * themselves in place.
     */
    public void ClearEdittext() {

        title.getText().clear();

        image.getText().clear();

        video.getText().clear();
        Movie_ID.getText().clear();

        Release_date.getText().clear();

        Vote_average.getText().clear();


    }
}
