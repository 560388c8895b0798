/*
 * Renders the launch screen once, off-device, and saves the result as an image. It is useful for
 * checking what the first screen looks like without an emulator.
 */
package com.tellavo.mediaplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tellavo.mediaplayer.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches MainActivity as Android does and writes what it shows to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        View view = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        // Idling the looper runs the work posted during launch, so the view is complete before it
        // is measured and drawn.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // At w360dp-h640dp and xhdpi, which is 2 px per dp, the screen is 720 by 1280 pixels. A
        // zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream cannot open.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
