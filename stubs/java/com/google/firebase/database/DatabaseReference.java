// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which is not
// served here: a small in-memory database in this process, with only what the app calls.
package com.google.firebase.database;

import com.google.gson.Gson;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** A location in the database; as a query, its children by key. */
public class DatabaseReference extends Query {

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new SecureRandom();
    private static final int[] lastRandom = new int[12];
    private static long lastPushTime;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, null, 0, 0);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        // Path parts are not checked here, unlike Firebase, which rejects keys containing '.',
        // '#', '$', '[' or ']'.
        childPath.addAll(FirebaseDatabase.split(pathString));
        return new DatabaseReference(database, childPath);
    }

    /** A child under a new unique key; keys sort in the order they were made. */
    public DatabaseReference push() {
        return child(pushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Stores the value (an object through its fields, by Gson); null removes what is here. */
    public void setValue(Object value) {
        database.set(path, value == null ? null : new Gson().toJsonTree(value));
    }

    /** 8 characters of the time in ms, then 12 random ones, counted up within the same ms. */
    private static synchronized String pushKey() {
        long now = System.currentTimeMillis();
        if (now == lastPushTime) {
            int i = lastRandom.length - 1;
            while (i > 0 && lastRandom[i] == PUSH_CHARS.length() - 1) {
                lastRandom[i--] = 0;
            }
            lastRandom[i]++;
        } else {
            for (int i = 0; i < lastRandom.length; i++) {
                lastRandom[i] = RANDOM.nextInt(PUSH_CHARS.length());
            }
            lastPushTime = now;
        }
        char[] key = new char[20];
        long time = now;
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (time % PUSH_CHARS.length()));
            time /= PUSH_CHARS.length();
        }
        for (int i = 0; i < lastRandom.length; i++) {
            key[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        }
        return new String(key);
    }
}
