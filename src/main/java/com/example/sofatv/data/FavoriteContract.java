/*
 * Holds the table and column names for the favorites database, shared by the helper that creates,
 * fills and reads the table so the SQL and the cursor lookups use the same strings.
 */
package com.example.sofatv.data;

import android.provider.BaseColumns;

public class FavoriteContract {
    /**
     * BaseColumns supplies _ID, used as the autoincrement key and the sort column.
     */
    public static final class FavoriteEntry implements BaseColumns{
        public static final String TABLE_NAME = "favoritosofabo";
        public static final String COLUMN_MOVIEID = "id";
        public static final String COLUMN_VIDEO = "videos";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_USERRATING = "userrating";
        public static final String COLUMN_PLOT_SYNOPSIS = "overview";
        public static final String COLUMN_RELEASE_DATE = "releas_date";
        public static final String COLUMN_POSTER_PATH = "poster";
        public static final String COLUMN_RUNTIME = "runtime";
        public static final String COLUMN_BACKDROP = "backdrop";
        public static final String COLUMN_POSTER_RECYCLER = "poster2";
        public static final String COLUMN_GENRE = "genre";
        public static final String COLUMN_ACTOR = "actor";
        public static final String COLUMN_DIRECTOR = "director";
    }
}
