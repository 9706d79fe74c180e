/*
 * Collects a movie's title, poster URL, video URL, release date, ID and vote average from six text
 * fields. On each button press it stores them as a Movie_2 under a new generated key in the
 * "Hollywood" node of the Firebase Realtime Database. The click handler first calls
 * GetDataFromEditText, which fills the String, int and Float fields that the handler then copies
 * into the object. If a number won't parse, it stops with a message; otherwise it writes, confirms
 * and calls ClearEdittext to empty the form.
 */
package com.example.sofatv.Hollywood;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.sofatv.R;
import com.firebase.client.Firebase;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class AddMovie_2 extends AppCompatActivity{

    EditText title,image,video,vote_average,releaseDate,Movie_ID;
    /**
     * GetDataFromEditText fills these on each click and the click handler reads them right after,
     * so they only ever hold the values from the latest press.
     */
    String TitleMovie,ImgMovie,VideoMovie,ReleaseDate;
    Float VoteAverage;
    int id_movie;
    Button AddButton;
    Firebase firebase;
    DatabaseReference databaseReference;

    public static final String Firebase_Server_URL = "https://movies-db.example/";
    public static final String Database_Path = "Hollywood";

    GridLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.insertmovie_activity_2);

        Firebase.setAndroidContext(this);
        firebase=new Firebase(Firebase_Server_URL);

        // This is the same "Hollywood" node that the Discover screen queries, so movies added here
        // appear in its rows.
        databaseReference = FirebaseDatabase.getInstance().getReference(Database_Path);
        databaseReference.orderByPriority();


        AddButton = (Button)findViewById(R.id.addBtn_2);
        setTitle("Hollywood Movie");

        title = (EditText)findViewById(R.id.title_movie_2);
        image = (EditText)findViewById(R.id.img_url_2);
        video = (EditText)findViewById(R.id.video_url_2);
        vote_average = (EditText)findViewById(R.id.vote_average_2);
        releaseDate = (EditText)findViewById(R.id.release_date_2);
        Movie_ID = (EditText)findViewById(R.id.id_movie_2);

        AddButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Movie_2 movie = new Movie_2();
                try {
                    // This must run before the setters below, because they read the fields it
                    // fills. When parsing fails, the text fields are left as typed so the entry
                    // can be corrected and submitted again.
                    GetDataFromEditText();
                } catch (NumberFormatException e) {
                    Toast.makeText(AddMovie_2.this, "Movie ID and vote average must be numbers", Toast.LENGTH_LONG).show();
                    return;
                }

                // Adding value using object.
                movie.setTitle(TitleMovie);
                movie.setPoster_path1(ImgMovie);
                movie.setVideo(VideoMovie);
                movie.setId(id_movie);
                movie.setRelease_date1(ReleaseDate);
                movie.setVote_average1(VoteAverage);

                // push() makes a unique key on the device, so each press adds a new child rather
                // than replacing one. Submitting the same movie twice gives two entries.
                String key = databaseReference.push().getKey();
                // setValue returns without waiting for the server, so the toast and the clearing
                // below follow at once.
                databaseReference.child(key).setValue(movie);

                Toast.makeText(AddMovie_2.this, "Movie Added Successfully", Toast.LENGTH_LONG).show();

                ClearEdittext();
            }
        });

    }

    public void GetDataFromEditText(){

        TitleMovie = title.getText().toString().trim();
        ImgMovie = image.getText().toString().trim();
        VideoMovie = video.getText().toString().trim();
        ReleaseDate = releaseDate.getText().toString().trim();
        // The ID and vote fields must hold parseable numbers. An empty field throws
        // NumberFormatException, and the click reports it and ends before any write.
        id_movie= Integer.parseInt(Movie_ID.getText().toString().trim());
        VoteAverage= Float.parseFloat(vote_average.getText().toString());


    }

    /**
     * Empties all six inputs. It is called only after a write has been issued, never after a parse
     * failure.
     */
    public void ClearEdittext(){
        title.getText().clear();
        image.getText().clear();
        video.getText().clear();
        Movie_ID.getText().clear();
        releaseDate.getText().clear();
        vote_average.getText().clear();
    }
}
