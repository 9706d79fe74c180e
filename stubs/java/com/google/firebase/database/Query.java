// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which is not
// served here: a small in-memory database in this process, with only what the app calls.
// Order: by key unless orderByChild is given (orderByPriority: no priorities are set, so by key);
// by child, missing values come first, then false, true, numbers, strings by character and
// objects, ties by key. equalTo keeps the children whose ordering value equals it; the limits cut
// after ordering.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    private final List<String> orderByChild;
    private final String equalTo;
    private final int limitToFirst;
    private final int limitToLast;

    Query(FirebaseDatabase database, List<String> path, List<String> orderByChild, String equalTo, int limitToFirst, int limitToLast) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
        this.equalTo = equalTo;
        this.limitToFirst = limitToFirst;
        this.limitToLast = limitToLast;
    }

    public Query orderByChild(String path) {
        // A second orderBy call here simply replaces the first, whereas Firebase throws
        // IllegalArgumentException when orderBy calls are combined.
        return new Query(database, this.path, FirebaseDatabase.split(path), equalTo, limitToFirst, limitToLast);
    }

    public Query orderByPriority() {
        return new Query(database, path, null, equalTo, limitToFirst, limitToLast);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderByChild, value, limitToFirst, limitToLast);
    }

    /**
     * A limit of zero or less means no limit here, and both limits may be set on one query, while
     * Firebase throws IllegalArgumentException for a non-positive limit or a second limit.
     */
    public Query limitToFirst(int limit) {
        return new Query(database, path, orderByChild, equalTo, limit, limitToLast);
    }

    public Query limitToLast(int limit) {
        return new Query(database, path, orderByChild, equalTo, limitToFirst, limit);
    }

    /** Called with the query's data now, and again after every change at or below its path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    /** Stops calling the listener for this location. */
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    DataSnapshot snapshot() {
        JsonElement value = database.get(path);
        DataSnapshot all = DataSnapshot.of(path.isEmpty() ? null : path.get(path.size() - 1), value);
        List<DataSnapshot> children = new ArrayList<>();
        for (DataSnapshot child : all.getChildren()) {
            if (equalTo == null || new JsonPrimitive(equalTo).equals(orderValue(child))) {
                children.add(child);
            }
        }
        // a stable sort of children in key order, so ties stay by key
        children.sort((a, b) -> compare(orderValue(a), orderValue(b)));
        if (limitToFirst > 0 && children.size() > limitToFirst) {
            children = new ArrayList<>(children.subList(0, limitToFirst));
        }
        if (limitToLast > 0 && children.size() > limitToLast) {
            children = new ArrayList<>(children.subList(children.size() - limitToLast, children.size()));
        }
        return new DataSnapshot(all.key(), value, children);
    }

    private JsonElement orderValue(DataSnapshot child) {
        if (orderByChild == null) {
            // Keys compare here only as strings, so "10" sorts before "9"; Firebase puts keys that
            // parse as 32-bit integers first, in numeric order.
            return new JsonPrimitive(child.key());
        }
        JsonElement node = child.value();
        for (String part : orderByChild) {
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(part) : null;
        }
        return node;
    }

    private static int rank(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return 0;
        } else if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean()) {
            return value.getAsBoolean() ? 2 : 1;
        } else if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
            return 3;
        } else if (value.isJsonPrimitive()) {
            return 4;
        }
        return 5;
    }

    private static int compare(JsonElement a, JsonElement b) {
        int byRank = Integer.compare(rank(a), rank(b));
        if (byRank != 0) {
            return byRank;
        } else if (rank(a) == 3) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        } else if (rank(a) == 4) {
            return a.getAsString().compareTo(b.getAsString());
        }
        return 0;
    }
}
