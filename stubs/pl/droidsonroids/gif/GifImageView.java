/*
 * Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif), which goes with the
 * GifDrawable stand-in beside it: an ImageView that shows the GifDrawable it is given.
 * Only the members the app calls.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }
}
