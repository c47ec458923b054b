/*
 * Launches the app through AppHost, prints the top activity and the texts AppHost.texts collects
 * from its window, then draws that window into a bitmap and saves it as a PNG; native graphics
 * mode makes the drawing produce real pixels.
 */
package com.fenrenix.m6go;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The run command's probe (not a surefire test; RunApp runs it): starts the app from its launcher against the backend stand-in and reports what the screen shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchProbe {
    @Test
    public void startFromLauncher() throws Exception {
        System.out.println("backend stand-in at " + AppHost.server().url());
        Activity top = AppHost.launch();
        View root = top.getWindow().getDecorView();
        System.out.println("activity on top: " + top.getClass().getName());
        System.out.println("texts shown: " + AppHost.texts(root, new ArrayList<String>()));
        // The screen.out system property chooses the output path; without it the file goes to
        // target/screen.png under the working directory.
        File png = new File(System.getProperty("screen.out", "target/screen.png"));
        // Sized from the laid-out decor view; a zero width or height would make createBitmap
        // throw.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (OutputStream os = new FileOutputStream(png)) {
            // PNG is lossless, so quality 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screen written to " + png.getAbsolutePath());
    }
}
