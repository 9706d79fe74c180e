// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which is not
// served here: a small in-memory database in this process, with only what the app calls.
// Initial content: the JSON file named by the system property "firebase.database.json", if set
// (like a console import); else the database starts empty.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final JsonObject root;
    private final List<Query> queries = new ArrayList<>();
    private final List<ValueEventListener> listeners = new ArrayList<>();

    private FirebaseDatabase(JsonObject root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            String file = System.getProperty("firebase.database.json");
            JsonObject root = new JsonObject();
            if (file != null) {
                try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
                    root = new Gson().fromJson(reader, JsonObject.class);
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read " + file, e);
                }
            }
            instance = new FirebaseDatabase(root);
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(path));
    }

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>(Arrays.asList(path.split("/")));
        parts.removeIf(String::isEmpty);
        return parts;
    }

    /** A copy of the value at path, or null when nothing is there. */
    synchronized JsonElement get(List<String> path) {
        JsonElement node = root;
        for (String part : path) {
            if (!node.isJsonObject() || !node.getAsJsonObject().has(part)) {
                return null;
            }
            node = node.getAsJsonObject().get(part);
        }
        return node.deepCopy();
    }

    /** Writes value at path (null removes it and the parents it leaves empty), then notifies. */
    void set(List<String> path, JsonElement value) {
        synchronized (this) {
            if (path.isEmpty()) {
                root.entrySet().clear();
                // At the root, a value that is not an object is dropped here, unlike Firebase,
                // which can store a plain value there.
                if (value != null && value.isJsonObject()) {
                    value.getAsJsonObject().entrySet().forEach(e -> root.add(e.getKey(), e.getValue()));
                }
            } else {
                remove(root, path, 0);
                if (value != null && !value.isJsonNull()) {
                    JsonObject node = root;
                    for (String part : path.subList(0, path.size() - 1)) {
                        if (!node.has(part) || !node.get(part).isJsonObject()) {
                            node.add(part, new JsonObject());
                        }
                        node = node.getAsJsonObject(part);
                    }
                    node.add(path.get(path.size() - 1), value);
                }
            }
        }
        List<Query> watching = new ArrayList<>();
        List<ValueEventListener> called = new ArrayList<>();
        synchronized (this) {
            for (int i = 0; i < queries.size(); i++) {
                List<String> watched = queries.get(i).path;
                int common = Math.min(watched.size(), path.size());
                // Listeners on ancestors, on the same location and on descendants are all called,
                // even when their data did not change. Firebase, unlike this stub, raises a value
                // event only when the data at the watched location changes.
                if (watched.subList(0, common).equals(path.subList(0, common))) {
                    watching.add(queries.get(i));
                    called.add(listeners.get(i));
                }
            }
        }
        for (int i = 0; i < watching.size(); i++) {
            deliver(watching.get(i), called.get(i));
        }
    }

    private static boolean remove(JsonObject node, List<String> path, int at) {
        String part = path.get(at);
        if (at == path.size() - 1) {
            node.remove(part);
        } else if (node.has(part) && node.get(part).isJsonObject() && remove(node.getAsJsonObject(part), path, at + 1)) {
            node.remove(part);
        }
        return node.size() == 0;
    }

    void listen(Query query, ValueEventListener listener) {
        synchronized (this) {
            queries.add(query);
            listeners.add(listener);
        }
        deliver(query, listener);
    }

    synchronized void unlisten(List<String> path, ValueEventListener listener) {
        for (int i = queries.size() - 1; i >= 0; i--) {
            if (listeners.get(i) == listener && queries.get(i).path.equals(path)) {
                queries.remove(i);
                listeners.remove(i);
            }
        }
    }

    /** Calls the listener with the query's data on the main thread: at once when already there. */
    private static void deliver(final Query query, final ValueEventListener listener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onDataChange(query.snapshot());
        } else {
            new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(query.snapshot()));
        }
    }
}
