/*
 * Runs one activity under Robolectric against the local TMDb server. The activity comes from the
 * activity property or is the first launcher activity in the manifest. It is built through the
 * full setup, and the run waits until the server has stopped answering requests. The window is
 * then drawn into a PNG, and the visible texts and the latest toast are printed. Host.tmdb() and
 * Host.providers() run first, so the server's URL is published and the manifest's providers exist
 * when the activity starts.
 */
package com.example.sofatv;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import tmdb.TmdbServer;

/**
 * Starts the app as Android would: mvn test -Dtest=StartApp [-Dactivity=class name]
 * [-Dfirebase.database.json=file] (Maven hands both properties on). Without a name it starts the
 * manifest's first launcher activity, runs until the TMDb stand-in's answers are shown, saves
 * target/screens/[activity].png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TmdbServer tmdb = Host.tmdb();
        Host.providers();
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            List<String> launchers = new ArrayList<>();
            // The resolver's order is not manifest order, so the launcher names are only collected
            // here, and the manifest's activity list below decides which one comes first.
            for (ResolveInfo info : pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), 0)) {
                launchers.add(info.activityInfo.name);
            }
            for (ActivityInfo info : pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities) {
                // The name.isEmpty() test keeps the first match. If no activity matches, the name
                // stays empty and Class.forName below throws ClassNotFoundException.
                if (name.isEmpty() && launchers.contains(info.name)) {
                    name = info.name;
                }
            }
        }
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        // answered starts at -1, so the first round never counts as quiet.
        int[] answered = {-1};
        int[] quiet = {0};
        Host.waitFor(() -> {
            int now = tmdb.answered();
            // quiet counts consecutive 50 ms rounds in which the answer count did not change. The
            // 15th such round, 750 ms of looper time, ends the wait. The result of waitFor is
            // ignored, so after 10 s the screen is saved anyway.
            quiet[0] = now == answered[0] ? quiet[0] + 1 : 0;
            answered[0] = now;
            return quiet[0] >= 15;
        });

        View root = activity.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so this relies on setup() having laid
        // out the window. The NATIVE graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens", activity.getClass().getSimpleName() + ".png");
        // Creates target/screens when it is missing; the result of mkdirs is not checked.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + name + " saved as " + png);
        printTexts(root);
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void printTexts(View view) {
        // isShown() skips views that are hidden themselves or sit under a hidden ancestor, and
        // empty texts are skipped too.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Walks depth-first with children in index order, so texts print in the order of the view
        // tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
