/*
 * Both tests reach the crop screen through cropScreenFor: the Mine tab's avatar opens a source
 * chooser, its second item starts an ACTION_PICK intent, and the test answers that intent with a
 * temp file holding the given bytes. The first test feeds a real PNG and checks the toast, that
 * the crop screen finishes, that the stub server stored an upload, and that the account's avatar
 * is the image host plus the upload's path. The second feeds bytes that are no image, then drags
 * and draws the zoom view and checks the screen is still showing.
 */
package com.valsaro.mizhe.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.PhotoProcessingActivity;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.fragment.MyPageFragment;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** Mine → avatar → from the album → crop → 确定 uploads the square and sets it as the avatar. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    @Test
    public void aPickedPictureIsCroppedUploadedAndSetAsTheAvatar() throws Exception {
        Map<String, Object> account = AccountPath.signedIn(0);
        // The album hands back the picture the user chose.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 600×800 picture, taller than wide, so the square that is uploaded has to be cut out of
        // it.
        Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // PNG is lossless, so the quality argument 100 does not change the bytes.
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        PhotoProcessingActivity crop = cropScreenFor(png.toByteArray());
        assertEquals("确定", ((TextView) crop.findViewById(R.id.camera_accept)).getText().toString());

        AccountPath.tap(crop.findViewById(R.id.camera_accept));
        assertEquals("头像文件上传成功", AccountPath.toastWithin(5000));
        assertTrue(crop.isFinishing());
        // The first entry of the server's uploads list is taken as this test's upload.
        Map<String, Object> upload = Store.list("uploads").get(0);
        assertNotNull(upload.get("file"));
        assertEquals("http://img.shop.example" + upload.get("path"), account.get("avatar"));
    }

    @Test
    public void draggingAPictureThatCannotBeReadDoesNotCrashTheCropScreen() throws Exception {
        AccountPath.signedIn(0);
        // The album hands back a file that is no picture, so the crop screen has nothing to show.
        PhotoProcessingActivity crop = cropScreenFor("not a picture".getBytes("UTF-8"));
        View zoom = crop.findViewById(R.id.zoom_image_view);
        long t = SystemClock.uptimeMillis();
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        // The move goes 40 px right and 30 px down from the down point.
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 140, 230, 0));
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 140, 230, 0));
        zoom.draw(new Canvas(Bitmap.createBitmap(zoom.getWidth(), zoom.getHeight(), Bitmap.Config.ARGB_8888)));
        // The accept button still being seen shows the screen survived the drag and the draw.
        assertTrue(VisibleTexts.seen(crop.findViewById(R.id.camera_accept)));
    }

    /** Mine → avatar → from the album, which hands back a file holding these bytes → the crop screen. */
    private static PhotoProcessingActivity cropScreenFor(byte[] bytes) throws Exception {
        MyPageFragment mine = AccountPath.mineTabLoaded();
        AccountPath.tap(mine.getView().findViewById(R.id.my_page_header_user_icon));
        AlertDialog sources = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the chooser's list is the album entry this path uses.
        shadowOf(sources.getListView()).performItemClick(1);
        Intent pick = AccountPath.nextStarted(1000);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = File.createTempFile("album", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(bytes);
        }
        // Delivers the album's answer to Mine's activity as the result of the pick intent, with
        // the temp file's URI as data; the next started intent is then opened as the crop screen.
        shadowOf(mine.getActivity()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return AccountPath.open(AccountPath.nextStarted(1000), PhotoProcessingActivity.class);
    }
}
