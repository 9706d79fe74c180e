/*
 * Holds static helpers shared by the Robolectric tests and StartApp. One TmdbServer is kept for
 * the whole JVM: tmdb() starts it and publishes its URL in the tmdb.base_url property, and
 * stopTmdb ends it, so each stopTmdb must be followed by tmdb() before the server is needed again.
 * The database helpers write and read through FirebaseDatabase.getInstance(). waitFor is the way
 * these helpers let work queued on the main looper run, and menu relies on it.
 */
package com.example.sofatv;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.IntUnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import tmdb.TmdbServer;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests and StartApp: the TMDb stand-in, the database's content, the
 * manifest's content providers (Robolectric creates none) and waiting on the main looper.
 */
public final class Host {

    /**
     * Null until tmdb() starts the server, and null again after stopTmdb; every test in the JVM
     * shares it.
     */
    private static TmdbServer tmdb;
    /**
     * Zero until the first start, and zero is also what that first start passes to TmdbServer.
     * Afterwards it holds the port read from the base URL, so a restart reuses the port and the
     * published tmdb.base_url stays correct.
     */
    private static int port;

    private Host() {
    }

    /**
     * Starts the TMDb stand-in once (again on the same port after stopTmdb), on the data file
     * named by tmdb.data, default stubs/tmdb.json, and points tmdb.base_url at it.
     */
    public static TmdbServer tmdb() throws IOException {
        if (tmdb == null) {
            tmdb = new TmdbServer(Paths.get(System.getProperty("tmdb.data", "stubs/tmdb.json")), port);
            port = Integer.parseInt(tmdb.baseUrl().replaceAll(".*:(\\d+)/.*", "$1"));
            // Republished on every start, which keeps the property in step with the server now
            // running.
            System.setProperty("tmdb.base_url", tmdb.baseUrl());
        }
        return tmdb;
    }

    public static void stopTmdb() {
        // Throws NullPointerException when no server is running, so calls must alternate with
        // tmdb().
        tmdb.stop();
        tmdb = null;
    }

    /** Puts each node of stubs/firebase.json back into the database as the file has it. */
    public static void seed() throws IOException {
        // The file must hold a JSON object. Each top-level key is written on its own, so database
        // nodes that the file does not name keep their current content.
        JsonObject data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/firebase.json")), StandardCharsets.UTF_8), JsonObject.class);
        for (Map.Entry<String, JsonElement> node : data.entrySet()) {
            FirebaseDatabase.getInstance().getReference(node.getKey()).setValue(node.getValue());
        }
    }

    /** Release year 20(7i mod 23) and vote (5i mod 23) / 2 of the numbered movie Mi: all distinct. */
    public static final IntUnaryOperator YEAR = i -> i * 7 % 23;
    /**
     * 7 and 5 are both coprime to 23, so i -> 7i mod 23 and i -> 5i mod 23 are one-to-one on 1..22
     * and never give 0, and greatest never meets a tie. For example, M3 gets year 21 (2021) and
     * vote 15 / 2 = 7.5.
     */
    public static final IntUnaryOperator VOTE = i -> i * 5 % 23;

    /**
     * Puts the numbered movies M1..M22 under keys k01..k22 of the node: TMDb id firstId + i % 3,
     * video https://video.example/i, poster /pi.jpg, type "marvel" when i is even.
     */
    public static void seedNumbered(String node, int firstId) {
        JsonObject movies = new JsonObject();
        for (int i = 1; i <= 22; i++) {
            JsonObject movie = new JsonObject();
            // With firstId 100 this gives M1 -> 101, M2 -> 102 and M3 -> 100, so the 22 movies
            // share only three TMDb ids.
            movie.addProperty("id", firstId + i % 3);
            movie.addProperty("title", "M" + i);
            movie.addProperty("video", "https://video.example/" + i);
            movie.addProperty("poster_path1", "/p" + i + ".jpg");
            // The %02d pads one-digit years, so M1 (7 * 1 = 7) becomes 2007-01-01. Years range
            // from 2001 to 2022.
            movie.addProperty("release_date1", String.format("20%02d-01-01", YEAR.applyAsInt(i)));
            // Halving the values 1..22 gives votes from 0.5 to 11.0 in steps of 0.5.
            movie.addProperty("vote_average1", VOTE.applyAsInt(i) / 2.0);
            movie.addProperty("type", i % 2 == 0 ? "marvel" : "other");
            // Two-digit keys make string order equal to numeric order (k09 sorts before k10), and
            // children are ordered by key.
            movies.add(String.format("k%02d", i), movie);
        }
        // Replaces the whole node, so any earlier children under it are gone.
        FirebaseDatabase.getInstance().getReference(node).setValue(movies);
    }

    /** The titles of the numbered movies, the greatest values first. */
    public static List<String> greatest(IntUnaryOperator value, int count) {
        // Sorting on the negated value puts the largest first. With YEAR the largest value, 22,
        // comes from i = 13 (91 mod 23), so greatest(YEAR, 1) is [M13].
        return IntStream.rangeClosed(1, 22).boxed().sorted(Comparator.comparingInt(i -> -value.applyAsInt(i)))
                .limit(count).map(i -> "M" + i).collect(Collectors.toList());
    }

    /** The children of a database node, by key. */
    public static List<DataSnapshot> children(String node) {
        List<DataSnapshot> children = new ArrayList<>();
        // The listener is never removed, so it stays registered. The isEmpty check keeps later
        // changes from appending a second copy of the children, but an empty first delivery leaves
        // the list open to the next change. Called on the main thread, the data is delivered at
        // once, so the list is filled before it is returned; called from another thread, it fills
        // only when the main looper runs.
        FirebaseDatabase.getInstance().getReference(node).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (children.isEmpty()) {
                    dataSnapshot.getChildren().forEach(children::add);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        return children;
    }

    /** Creates the content providers that the manifest declares. */
    public static void providers() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        ProviderInfo[] providers = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(pkg, PackageManager.GET_PROVIDERS).providers;
        // PackageInfo.providers is null when the manifest declares no provider, hence the empty
        // array.
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            // Class.forName throws ClassNotFoundException when a declared provider class is not on
            // the test classpath.
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class), provider.authority);
        }
    }

    /** The activity's options menu, as its action bar shows it. */
    public static Menu menu(Activity activity) throws InterruptedException {
        // The always-true condition makes waitFor run the main looper for one 50 ms step. Work
        // already posted there, such as a rebuild of the menu, runs before the toolbar's menu is
        // read.
        waitFor(() -> true);
        return ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu();
    }

    /** The java.util.Timer threads alive now. */
    public static long timers() {
        // The JDK names java.util.Timer threads Timer-0, Timer-1 and so on. Comparing this count
        // before and after a screen shows whether that screen left a timer running.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().startsWith("Timer-")).count();
    }

    /** After a pull to refresh and leaving the screen, a database change no longer rebuilds the list. */
    public static void assertRefreshedThenLeftStaysUnchanged(ActivityController<? extends Activity> screen, Runnable refresh, int list) throws IOException {
        refresh.run();
        RecyclerView movies = screen.get().findViewById(list);
        // The adapter is taken before destroy. seed() then rewrites every node in
        // stubs/firebase.json, which calls every listener still registered on them, and assertSame
        // fails if such a listener installed a new adapter.
        RecyclerView.Adapter<?> shown = movies.getAdapter();
        screen.destroy();
        seed();
        assertSame(shown, movies.getAdapter());
    }

    /** Runs the main looper, 50 ms of its clock at a time, until done holds; false after 10 s. */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // The limit is ten seconds of wall time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Each round advances the looper's clock by 50 ms and then sleeps for 20 ms of real
            // time, so that other threads can finish and post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The condition is checked only after the looper has run, so even a condition that is
            // already true costs one 50 ms step.
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
