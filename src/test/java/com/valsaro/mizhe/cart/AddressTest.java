/*
 * Saves addresses through the address form and checks both the store and the list. The first test
 * fills the form, sets the region ids straight on the form's private editAddress, confirms the
 * dialog, and hands the form's result back to the list by hand. The second test saves a form
 * holding only a name and expects nothing to be stored.
 */
package com.valsaro.mizhe.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.activity.AddressActivity;
import com.valsaro.mizhe.model.Address;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/**
 * The address list adds an address through the address form (confirm dialog, then the
 * server), and the list shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Test
    public void addedAddressShowsInTheList() throws Exception {
        CartPath.signIn();
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class, new Intent()).setup().get();
        CartPath.idle(1000);

        VisibleTexts.tap(list.findViewById(R.id.btn_add_address));
        // The intent is kept because the form's result is later delivered against it.
        Intent formIntent = CartPath.nextStarted(1000);
        Activity form = CartPath.open(formIntent);
        ((EditText) form.findViewById(R.id.et_address_people)).setText("李四");
        ((EditText) form.findViewById(R.id.et_address_phone)).setText("13912345678");
        ((EditText) form.findViewById(R.id.et_address_detail)).setText("西湖区文三路 2 号");
        // what the region picker stores on the address being edited when a region is chosen
        Field editing = form.getClass().getDeclaredField("editAddress");
        // editAddress is private, so reflection is used to reach the object whose region ids are
        // set below.
        editing.setAccessible(true);
        Address address = (Address) editing.get(form);
        address.mProvinceId = 4;
        address.mCityId = 54;
        address.mAreaId = 503;
        ((TextView) form.findViewById(R.id.tv_address_region_selector)).setText("浙江 杭州 西湖");

        // Menu item id 1 is the save action, and it is expected to raise the confirm dialog taken
        // next.
        form.onOptionsItemSelected(new RoboMenuItem(1));
        CartPath.idle(100);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        VisibleTexts.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        CartPath.idle(1500);

        assertEquals(1, Store.where("addresses", "uid", CartPath.UID).size());
        assertTrue(form.isFinishing());
        // Robolectric does not pass a finished activity's result back on its own, so the form's
        // result intent is handed to the list with RESULT_OK.
        shadowOf(list).receiveResult(formIntent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        CartPath.idle(1500);
        assertTrue(CartPath.texts(list).toString(), CartPath.shows(list, "李四"));
    }

    @Test
    public void incompleteAddressIsNotSent() throws Exception {
        CartPath.signIn();
        Activity form = CartPath.open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.valsaro.mizhe.activity.AddressItemActivity.class));
        ((EditText) form.findViewById(R.id.et_address_people)).setText("王五");
        // the region chooser stands off the screen's edge, as the fields do
        int[] at = new int[2];
        form.findViewById(R.id.tv_address_region_selector).getLocationInWindow(at);
        // The chooser's x position in the window must be above 0, so it does not start at the left
        // edge.
        assertTrue(at[0] > 0);
        // its save action, shown in the bar as its icon only, is a tick, not a plain square
        java.awt.image.BufferedImage tick = javax.imageio.ImageIO.read(form.getResources().openRawResource(R.mipmap.ic_action_accept));
        // Shifting right by 24 (>>> 24) takes the alpha byte of the top-left pixel. A value of 0
        // means that corner is transparent, which a filled square would not be.
        assertEquals(0, tick.getRGB(0, 0) >>> 24);
        form.onOptionsItemSelected(new RoboMenuItem(1));
        CartPath.idle(500);
        // With only a name filled in, saving leaves no address stored for the user.
        assertTrue(Store.where("addresses", "uid", CartPath.UID).isEmpty());
    }
}
