/*
 * Drives the launcher activity as the running app would, then renders its decor view into a bitmap
 * and walks the view tree. NATIVE graphics mode is what makes draw produce real pixels, and the
 * qualifiers give a 720 by 1280 pixel screen at xhdpi's 2x density.
 */
package com.mivorio.dev690668.app729401;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under its host: launches the launcher activity on a phone-sized screen, lets
 * the thumbnails load, saves a screenshot to target/screenshot.png and prints the texts shown.
 * Not part of the test run; the README names the command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Gallery122264 activity = Robolectric.setupActivity(Gallery122264.class);
        // Fifty rounds of a 20 ms sleep and a looper idle give background decoding about a second
        // to post its results.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view, so layout must already have run, which setupActivity
        // ensures.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The target directory must exist, or the stream fails with FileNotFoundException.
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        printTexts(root);
    }

    private static void printTexts(View view) {
        // isShown needs the view and every ancestor visible, so hidden texts are skipped; buttons
        // are TextViews too, so their labels print.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
