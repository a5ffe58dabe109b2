package com.valsaro.mizhe.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.valsaro.stubserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (not a test; surefire runs it only when asked: -Dtest=AppStart). Runs the real
 * Application and launcher activity in Robolectric with the API server stand-in up, follows the
 * app to Home, prints the showing screen's class and visible texts and saves a screenshot to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer.ensureStarted();
        Activity shown = StartPath.launch();
        StartPath.idle(3000); // the first screen's images load and decode
        View root = shown.getWindow().getDecorView();
        System.out.println("Showing: " + shown.getClass().getName());
        for (String text : StartPath.visibleTexts(root)) {
            System.out.println("  " + text);
        }
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            android.util.DisplayMetrics dm = shown.getResources().getDisplayMetrics();
            root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        }
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        StartPath.idle(500); // images fade in from their first draw, as frames draw them on a device
        root.draw(new Canvas(shot));
        File out = new File("target/start.png");
        out.getParentFile().mkdirs();
        FileOutputStream stream = new FileOutputStream(out);
        try {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } finally {
            stream.close();
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
