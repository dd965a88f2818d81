/*
 * A manual run, not a check, that reuses SketchAppTest's launch and pick, so their launcher and
 * picker assertions also run here. save draws each screen's whole decor view into a bitmap of the
 * same size and writes it as a PNG.
 */
package com.selvinor.sketch.drawing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** README's start: launches the app, picks -Dphoto=FILE and saves each screen under target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void run() throws IOException {
        MainActivity main = SketchAppTest.launch();
        save(main, "start");
        // Without -Dphoto, getProperty returns null and new File(null) throws
        // NullPointerException.
        Intent picked = new Intent().setData(Uri.fromFile(new File(System.getProperty("photo"))));
        Intent crop = SketchAppTest.pick(main, Activity.RESULT_OK, picked);
        // pick returns null when MainActivity starts nothing, for example when the file cannot be
        // opened.
        save(Robolectric.buildActivity(CropActivity.class, crop).setup().get(), "crop");
    }

    private static void save(Activity screen, String name) throws IOException {
        View root = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The target directory must already exist; FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
