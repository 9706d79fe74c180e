/*
 * Stores favorite movies in a local SQLite table and converts between rows and Movie objects.
 * onCreate builds the table from the contract's names the first time the database is opened.
 * addFavorite writes one row per call, deleteFavorite removes rows by movie id, and getAllFavorite
 * reads every row back in insertion order. Each of these three opens the database itself and
 * closes it before returning.
 */
package com.example.sofatv.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.example.sofatv.Bollywood.Movie;
import com.example.sofatv.data.FavoriteContract.FavoriteEntry;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDbHelper extends SQLiteOpenHelper {
    public static final String LOGTAG = "FAVORITE";
    SQLiteOpenHelper dbhandler;
    SQLiteDatabase db;
    /**
     * Stored with the database file; onUpgrade runs when this is higher than the stored value.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "favoritosofab.db";
    public FavoriteDbHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    public void open(){
        Log.i(LOGTAG, "Database Opened");
        // Keeps the writable database in the db field, while the other methods use their own local
        // handle instead.
        db = getWritableDatabase();
    }
    public void close(){
        Log.i(LOGTAG, "Database Closed");
        super.close();
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
       // The movie id column has no UNIQUE constraint, so adding the same movie twice stores two
       // rows, and deleteFavorite then removes both. Every other data column is NOT NULL, so a
       // null from any Movie getter makes insert return -1 and nothing is stored.
       String MOVIE_TABLE ="CREATE TABLE " + FavoriteEntry.TABLE_NAME + " (" +
               FavoriteEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
               FavoriteEntry.COLUMN_MOVIEID +  " INTEGER, " +
               FavoriteEntry.COLUMN_TITLE  + " TEXT NOT NULL, " +
               FavoriteEntry.COLUMN_USERRATING + " REAL NOT NULL, " +
               FavoriteEntry.COLUMN_POSTER_PATH + " TEXT NOT NULL, " +
               FavoriteEntry.COLUMN_PLOT_SYNOPSIS + " TEXT NOT NULL, " +
               FavoriteEntry.COLUMN_RELEASE_DATE  + " TEXT NOT NULL, " +
               FavoriteEntry.COLUMN_RUNTIME + " TEXT NOT NULL, " +
               FavoriteEntry.COLUMN_VIDEO + " TEXT NOT NULL, " +
               FavoriteEntry.COLUMN_POSTER_RECYCLER + " TEXT NOT NULL, " +
               FavoriteEntry.COLUMN_BACKDROP + " TEXT NOT NULL " +
               "); ";
        db.execSQL(MOVIE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Dropping before onCreate rebuilds the table empty, so every saved favorite is lost on
        // upgrade.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + FavoriteEntry.TABLE_NAME);
        onCreate(sqLiteDatabase);

    }
    public void addFavorite(Movie movie){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put(FavoriteEntry.COLUMN_MOVIEID, movie.getId());
        value.put(FavoriteEntry.COLUMN_TITLE, movie.getTitle());
        value.put(FavoriteEntry.COLUMN_USERRATING, movie.getRating());
        value.put(FavoriteEntry.COLUMN_POSTER_PATH, movie.getPosterPath());
        value.put(FavoriteEntry.COLUMN_PLOT_SYNOPSIS, movie.getOverview());
        value.put(FavoriteEntry.COLUMN_RELEASE_DATE, movie.getReleaseDate());
        value.put(FavoriteEntry.COLUMN_RUNTIME, movie.getRuntime());
        value.put(FavoriteEntry.COLUMN_VIDEO, movie.getVideo());
        value.put(FavoriteEntry.COLUMN_BACKDROP, movie.getBackdrop_path());
        value.put(FavoriteEntry.COLUMN_POSTER_RECYCLER, movie.getPoster_path1());
        db.insert(FavoriteEntry.TABLE_NAME, null, value);
        db.close();
    }
    public void deleteFavorite(int movieId){
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches on the movie id column, not _ID, so every row with that id is deleted; an id
        // with no rows deletes nothing.
        db.delete(FavoriteEntry.TABLE_NAME, FavoriteEntry.COLUMN_MOVIEID + "=" + movieId, null);
        db.close();

    }
    public List<Movie> getAllFavorite() {
        String[] columns = {
                FavoriteEntry._ID,
                FavoriteEntry.COLUMN_MOVIEID,
                FavoriteEntry.COLUMN_TITLE,
                FavoriteEntry.COLUMN_USERRATING,
                FavoriteEntry.COLUMN_POSTER_PATH,
                FavoriteEntry.COLUMN_PLOT_SYNOPSIS,
                FavoriteEntry.COLUMN_RUNTIME,
                FavoriteEntry.COLUMN_RELEASE_DATE,
                FavoriteEntry.COLUMN_BACKDROP,
                FavoriteEntry.COLUMN_VIDEO,
                FavoriteEntry.COLUMN_POSTER_RECYCLER
        };
        // _ID autoincrements, so ascending order returns favorites oldest first.
        String sortOrder = FavoriteEntry._ID + " ASC";
        List<Movie> favoritoList = new ArrayList<Movie>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(FavoriteEntry.TABLE_NAME,
                columns,
                null,
                null,
                null,
                null,
                sortOrder);
        // moveToFirst is false on an empty table, leaving the list empty rather than reading from
        // the cursor.
        if(cursor.moveToFirst()){
            do {
                Movie fav = new Movie();
                // The id is read as text and parsed, and Integer.parseInt throws if the stored id
                // is null, since that column allows nulls.
                fav.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(FavoriteEntry.COLUMN_MOVIEID))));
                fav.setTitle(cursor.getString(cursor.getColumnIndex(FavoriteEntry.COLUMN_TITLE)));
                // The rating column is REAL but is read back with getString, so setRating receives
                // its text form, such as 7.5 becoming "7.5".
                fav.setRating(cursor.getString(cursor.getColumnIndex(FavoriteEntry.COLUMN_USERRATING)));
                fav.setPosterPath(cursor.getString(cursor.getColumnIndex(FavoriteEntry.COLUMN_POSTER_PATH)));
                fav.setOverview(cursor.getString(cursor.getColumnIndex(FavoriteEntry.COLUMN_PLOT_SYNOPSIS)));
                fav.setRuntime(cursor.getString(cursor.getColumnIndex(FavoriteEntry.COLUMN_RUNTIME)));
                fav.setReleaseDate(cursor.getString(cursor.getColumnIndex(FavoriteEntry.COLUMN_RELEASE_DATE)));
                fav.setBackdrop_path(cursor.getString(cursor.getColumnIndex(FavoriteEntry.COLUMN_BACKDROP)));
                fav.setVideo(cursor.getString(cursor.getColumnIndex(FavoriteEntry.COLUMN_VIDEO)));
                fav.setPoster_path1(cursor.getString(cursor.getColumnIndex(FavoriteEntry.COLUMN_POSTER_RECYCLER)));
                favoritoList.add(fav);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return favoritoList;
    }
}
