/*
 * Stores favourite movies in a local SQLite table and reads them back as Movie_2 objects. onCreate
 * builds the table from the column names in FavoriteContractH.FavoriteEntry, and onUpgrade
 * rebuilds it from scratch. addFavorite, deleteFavorite and getAllFavorite each open the database
 * themselves and close it before returning, so callers need not call open first. open only fills
 * the db field, which those three methods do not read.
 */
package com.example.sofatv.Hollywood.dataH;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.example.sofatv.Hollywood.Movie_2;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDbHelperH extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on devices that hold an older file,
     * and onUpgrade drops every saved favourite.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "favoritosofah.db";
    SQLiteOpenHelper dbhandler;
    SQLiteDatabase db;
    public static final String LOGTAG = "FAVORITE";

    public FavoriteDbHelperH(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Only stores the writable handle in the db field; the data methods below each fetch their own
     * handle instead.
     */
    public void open() {
        Log.i(LOGTAG, "Database Opened");
        db = getWritableDatabase();
    }

    /**
     * Logs, then lets SQLiteOpenHelper close whatever database it currently has open.
     */
    @Override
    public void close() {
        Log.i(LOGTAG, "Database Closed");
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Every column except the movie id is NOT NULL. If any of those Movie_2 getters returns
        // null, the row is not stored, and insert reports -1 rather than throwing. _ID
        // autoincrements, so later rows always get larger ids.
        final String SQL_CREATE_MOVIES_TABLE = "CREATE TABLE "+ FavoriteContractH.FavoriteEntry.TABLE_NAME + " (" +

                FavoriteContractH.FavoriteEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                FavoriteContractH.FavoriteEntry.COLUMN_MOVIEID + " INTEGER, " +
                FavoriteContractH.FavoriteEntry.COLUMN_TITLE + " TEXT NOT NULL, " +
                FavoriteContractH.FavoriteEntry.COLUMN_USERRATING + " REAL NOT NULL, " +
                FavoriteContractH.FavoriteEntry.COLUMN_POSTER_PATH + " TEXT NOT NULL, " +
                FavoriteContractH.FavoriteEntry.COLUMN_PLOT_SYNOPSIS + " TEXT NOT NULL, " +
                FavoriteContractH.FavoriteEntry.COLUMN_RELEASE_DATE + " TEXT NOT NULL, " +
                FavoriteContractH.FavoriteEntry.COLUMN_RUNTIME + " TEXT NOT NULL, " +
                FavoriteContractH.FavoriteEntry.COLUMN_VIDEO + " TEXT NOT NULL, " +
                FavoriteContractH.FavoriteEntry.COLUMN_POSTER_RECYCLER + " TEXT NOT NULL, " +
                FavoriteContractH.FavoriteEntry.COLUMN_BACKDROP + " TEXT NOT NULL " + "); ";


        sqLiteDatabase.execSQL(SQL_CREATE_MOVIES_TABLE);


    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Discards the old table and all its rows, then recreates it empty with the current
        // schema.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + FavoriteContractH.FavoriteEntry.TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    /**
     * Copies ten Movie_2 fields into one new row. Nothing looks for an existing row with the same
     * movie id, so adding a movie twice stores two rows.
     */
    public void addFavorite(Movie_2 movie) {
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        values.put(FavoriteContractH.FavoriteEntry.COLUMN_MOVIEID, movie.getId());
        values.put(FavoriteContractH.FavoriteEntry.COLUMN_TITLE, movie.getTitle());
        values.put(FavoriteContractH.FavoriteEntry.COLUMN_USERRATING, movie.getRating());
        values.put(FavoriteContractH.FavoriteEntry.COLUMN_POSTER_PATH, movie.getPosterPath());
        values.put(FavoriteContractH.FavoriteEntry.COLUMN_PLOT_SYNOPSIS, movie.getOverview());
        values.put(FavoriteContractH.FavoriteEntry.COLUMN_RELEASE_DATE, movie.getReleaseDate());
        values.put(FavoriteContractH.FavoriteEntry.COLUMN_RUNTIME, movie.getRuntime());
        values.put(FavoriteContractH.FavoriteEntry.COLUMN_VIDEO, movie.getVideo());
        values.put(FavoriteContractH.FavoriteEntry.COLUMN_BACKDROP, movie.getBackdrop());
        values.put(FavoriteContractH.FavoriteEntry.COLUMN_POSTER_RECYCLER, movie.getPoster_path1());

        // 3. insert
        db.insert(FavoriteContractH.FavoriteEntry.TABLE_NAME, // table
                null, //nullColumnHack
                values); // key/value -> keys = column names/ values = column values

        // 4. close
        db.close();
    }


    // Deleting single Favorite
    public void deleteFavorite(int movieId) {
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. delete
        db.delete(FavoriteContractH.FavoriteEntry.TABLE_NAME, FavoriteContractH.FavoriteEntry.COLUMN_MOVIEID + "=" + movieId, null);
        // The delete removes every row whose id column equals movieId, so all duplicates of one
        // movie go at once, and a movieId with no row deletes nothing.
        db.close();

    }

    /**
     * Returns all stored favourites in insertion order, because rows are sorted by the
     * autoincrementing _ID. An empty table gives an empty list, never null.
     */
    public List<Movie_2> getAllFavorite() {
        String[] columns = {
                FavoriteContractH.FavoriteEntry._ID,
                FavoriteContractH.FavoriteEntry.COLUMN_MOVIEID,
                FavoriteContractH.FavoriteEntry.COLUMN_TITLE,
                FavoriteContractH.FavoriteEntry.COLUMN_USERRATING,
                FavoriteContractH.FavoriteEntry.COLUMN_POSTER_PATH,
                FavoriteContractH.FavoriteEntry.COLUMN_PLOT_SYNOPSIS,
                FavoriteContractH.FavoriteEntry.COLUMN_RUNTIME,
                FavoriteContractH.FavoriteEntry.COLUMN_RELEASE_DATE,
                FavoriteContractH.FavoriteEntry.COLUMN_BACKDROP,
                FavoriteContractH.FavoriteEntry.COLUMN_POSTER_RECYCLER,
                FavoriteContractH.FavoriteEntry.COLUMN_VIDEO
        };
        List<Movie_2> favorites = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        // No selection is given, so every row comes back.
        Cursor cursor = db.query(FavoriteContractH.FavoriteEntry.TABLE_NAME, columns, null, null, null, null, FavoriteContractH.FavoriteEntry._ID +" ASC");

        // moveToFirst returns false on an empty cursor, which skips the loop.
        if (cursor.moveToFirst()) {
            do {
                Movie_2 fav = new Movie_2();
                // getString yields the INTEGER id as text, so 550 comes out as "550", and parseInt
                // turns it back into an int. A row with a null id would make parseInt throw.
                fav.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(FavoriteContractH.FavoriteEntry.COLUMN_MOVIEID))));
                fav.setTitle(cursor.getString(cursor.getColumnIndex(FavoriteContractH.FavoriteEntry.COLUMN_TITLE)));
                // The REAL rating is read back as text, so 7.5 comes out as "7.5".
                fav.setRating(cursor.getString(cursor.getColumnIndex(FavoriteContractH.FavoriteEntry.COLUMN_USERRATING)));
                fav.setPosterPath(cursor.getString(cursor.getColumnIndex(FavoriteContractH.FavoriteEntry.COLUMN_POSTER_PATH)));
                fav.setOverview(cursor.getString(cursor.getColumnIndex(FavoriteContractH.FavoriteEntry.COLUMN_PLOT_SYNOPSIS)));
                fav.setRuntime(cursor.getString(cursor.getColumnIndex(FavoriteContractH.FavoriteEntry.COLUMN_RUNTIME)));
                fav.setReleaseDate(cursor.getString(cursor.getColumnIndex(FavoriteContractH.FavoriteEntry.COLUMN_RELEASE_DATE)));
                fav.setBackdrop(cursor.getString(cursor.getColumnIndex(FavoriteContractH.FavoriteEntry.COLUMN_BACKDROP)));
                fav.setVideo(cursor.getString(cursor.getColumnIndex(FavoriteContractH.FavoriteEntry.COLUMN_VIDEO)));
                fav.setPoster_path1(cursor.getString(cursor.getColumnIndex(FavoriteContractH.FavoriteEntry.COLUMN_POSTER_RECYCLER)));
                // Add movie to movies list
                favorites.add(fav);
            } while (cursor.moveToNext());
        }
        // The cursor is closed before the database. The returned list holds newly built objects
        // and stays usable afterwards.
        cursor.close();
        db.close();
        return favorites;
    }




}
