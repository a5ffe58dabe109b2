/*
 * Screen for adding a favorite: it sets up an action bar with an up arrow and loads
 * AddMallFavFragment through a FragmentSwitcher. Both the up arrow and the back key finish the
 * screen with RESULT_OK.
 */
package com.valsaro.mizhe.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.actionbarsherlock.view.MenuItem;
import com.valsaro.mizhe.FragmentSwitcher;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.AddMallFavFragment;

public class AddFavActivity extends BaseActivity {
    private FragmentSwitcher fragmentLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mall_fav);
        // A NullPointerException from hiding the progress spinner is caught and only printed, so
        // onCreate goes on to set up the action bar and fragment.
        try {
            setSupportProgressBarIndeterminateVisibility(false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // An action bar already held by the base class is reused; it is fetched only when absent.
        if (actionBar == null) {
            actionBar = getSupportActionBar();
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setTitle(R.string.add_fav);

        fragmentLoader = new FragmentSwitcher(this);
        // The fragment's class name is passed as both of the first two arguments, and no arguments
        // bundle is given.
        fragmentLoader.add(AddMallFavFragment.class.getName(),
                AddMallFavFragment.class.getName(), null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up sets RESULT_OK before finishing, and the item still goes on to the base class
        // handler.
        if (item.getItemId() == android.R.id.home) {
            setResult(Activity.RESULT_OK);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so that it also ends with RESULT_OK rather than the default
        // cancelled result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK);
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
}
