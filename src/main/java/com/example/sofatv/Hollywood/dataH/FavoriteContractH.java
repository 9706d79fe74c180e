package com.example.sofatv.Hollywood.dataH;

import android.provider.BaseColumns;

/**
 * Column names shared by the helper's CREATE TABLE, inserts and queries. _ID comes from
 * BaseColumns. Renaming a value renames the stored column, so existing installs only see it after
 * the schema version rises, and that drops every saved favorite.
 */
public class FavoriteContractH {

    //An inner class that defines the table contents
    public static final class FavoriteEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "favoritosofaho";

        //MOVIE Title
        public static final String COLUMN_TITLE = "title";


        //Poster Path
        public static final String COLUMN_POSTER_PATH = "poster";


        //Movie rating
        public static final String COLUMN_USERRATING = "userrating";


        //MOVIE PLOT SYNOPSIS
        public static final String COLUMN_PLOT_SYNOPSIS = "overview";


        //MOVIE RUNTIME
        public static final String COLUMN_RUNTIME = "runtime";

        //MOVIE RELEASE DATE
        public static final String COLUMN_RELEASE_DATE = "releas_date";

        //MOVIE VIDEO
        public static final String COLUMN_VIDEO = "videos";

        //MOVIE MOVIEID
        public static final String COLUMN_MOVIEID = "id";

        //MOVIE BACKDROP
        public static final String COLUMN_BACKDROP = "backdrop";

        //MOVIE ACTOR
        public static final String COLUMN_ACTOR = "actor";

        //DIRECTOR
        public static final String COLUMN_DIRECTOR = "director";

        //GENRE
        public static final String COLUMN_GENRE = "genre";

        //POSTER RECYCLER PATH
        public static final String COLUMN_POSTER_RECYCLER = "poster2";
    }



}
