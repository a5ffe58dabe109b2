/*
 * Starts the app wall directly with an explicit intent for a signed-in user and waits for its list
 * to fill from the stub server. It then checks the first app row's title and coin reward, and taps
 * that row to check that a view intent for the app's download link follows.
 */
package com.valsaro.mizhe.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.AppWallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app wall (nothing in the app opens it, so started by class) lists the server's apps. */
@RunWith(RobolectricTestRunner.class)
public class AppWallTest {

    @Test
    public void theWallListsTheServersAppsAndOpensAnAppsLink() {
        AccountPath.signedIn(0);
        AppWallActivity wall = AccountPath.open(new Intent(RuntimeEnvironment.getApplication(), AppWallActivity.class),
                AppWallActivity.class);
        ListView list = ((AutoLoadMoreListView) wall.findViewById(R.id.listview)).getRefreshableView();
        assertTrue(AccountPath.within(5000, () -> list.getChildCount() > list.getHeaderViewsCount()));
        // Header views take the first child positions, so the first app row sits at the header
        // count, e.g. index 1 with one header.
        int first = list.getHeaderViewsCount();
        View row = list.getChildAt(first);
        assertEquals("记事本", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("+20米币", ((TextView) row.findViewById(R.id.btn_get_coin)).getText().toString());

        // The row's position and its id are both passed as that same index.
        list.performItemClick(row, first, first);
        Intent link = AccountPath.nextStarted(1000);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("http://dl.app.example/apk/notes.apk"), link.getData());
    }
}
