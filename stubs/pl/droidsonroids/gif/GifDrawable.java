/*
 * Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif): the served library decodes
 * with its own native code, which loads on Android devices only. This one decodes the file with the
 * platform's own decoder (ImageDecoder; a GIF comes back animated) and draws what it gives.
 * Only the members the app calls.
 */
package pl.droidsonroids.gif;

import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.DrawableWrapper;

import java.io.File;
import java.io.IOException;

public class GifDrawable extends DrawableWrapper implements Animatable {

    /** Decodes file; throws IOException when it is missing or not an image. */
    public GifDrawable(File file) throws IOException {
        super(ImageDecoder.decodeDrawable(ImageDecoder.createSource(file)));
        start();
    }

    @Override
    public void start() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }

    @Override
    public void stop() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).stop();
        }
    }

    @Override
    public boolean isRunning() {
        return getDrawable() instanceof Animatable && ((Animatable) getDrawable()).isRunning();
    }
}
