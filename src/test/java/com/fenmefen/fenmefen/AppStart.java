/*
 * Runs as a Robolectric test that launches MainActivity against the server from StandInBackend and
 * reports the resulting screen without asserting anything. A failure during setup is printed
 * rather than thrown, so the screen left behind is still captured: a showing dialog if there is
 * one, otherwise the activity window. The visible texts go to standard output, and a 1080 by 1920
 * picture goes to target/start.png.
 */
package com.fenmefen.fenmefen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmefen.fenmefen.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import backend.StandInServer;

/**
 * The README's start command (not part of the test run): starts the stand-in back end, launches
 * MainActivity in Robolectric as a user would, with the start gate in force, and reports what the
 * screen shows: the visible texts on standard output and a picture in target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInBackend.get();
        // Built before the try, so controller.get() below still returns the activity when setup
        // throws.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        try {
            controller.setup();
            ShadowLooper.idleMainLooper();
            System.out.println("Started.");
        } catch (RuntimeException | ExceptionInInitializerError stopped) {
            System.out.println("The start stopped in MainActivity.onCreate: " + stopped);
        }
        // A dialog that is still showing covers the activity, so its decor view is the screen
        // reported.
        View screen = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog().getWindow().getDecorView()
                : controller.get().getWindow().getDecorView();
        System.out.println("Stand-in back end at http://127.0.0.1:" + server.getPort() + "/");
        System.out.println("Visible texts:");
        printTexts(screen);
        // The view is measured and laid out at a fixed 1080 by 1920 before drawing, giving it the
        // bounds the bitmap is drawn at.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality of 100 is ignored for lossless PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // An invisible or gone view skips its whole subtree, so hidden texts are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and fields are TextViews too, and empty texts print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
