/*
 * Drives the bank picker activity in Robolectric against the API server's state, checking both
 * pager tabs and the result a tap returns. It clears the store, opens the picker and lets app time
 * pass for the lists to load. It then reads page 1's list and taps a row on page 0, which must
 * finish with RESULT_OK, a parcelled BankType and a saved preference.
 */
package com.valsaro.mizhe.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.activity.BankTypeSelectorActivity;
import com.valsaro.mizhe.model.BankType;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tenpay bank picker: debit and credit tabs from the server; a tap returns and keeps the bank. */
@RunWith(RobolectricTestRunner.class)
public class BankTypeTest {

    @Test
    public void picksABankFromTheDebitTab() throws Exception {
        ApiServer.ensureStarted();
        Store.reset();
        Activity picker = CartPath.open(new Intent(MizheApplication.getApp(), BankTypeSelectorActivity.class));
        // The 1500 ms of app time lets the bank lists arrive before texts are read; the assertion
        // message below lists every visible text when it fails.
        CartPath.idle(1500);
        assertTrue(CartPath.texts(picker).toString(), CartPath.shows(picker, "储蓄卡"));
        assertTrue(CartPath.shows(picker, "农业银行"));

        ViewPager pager = (ViewPager) picker.findViewById(R.id.tab_viewpager);
        // Passing false switches pages without animation, so the short idle that follows is enough
        // for the page to lay out.
        pager.setCurrentItem(1, false);
        CartPath.idle(300);
        // Both pages use the same list id, so the search starts from the pager's child; searching
        // from the activity would find the first page's list.
        ListView credit = (ListView) ((ViewGroup) pager.getChildAt(1)).findViewById(R.id.bank_type_listview);
        assertEquals(4, credit.getAdapter().getCount());

        pager.setCurrentItem(0, false);
        CartPath.idle(300);
        ListView debit = (ListView) ((ViewGroup) pager.getChildAt(0)).findViewById(R.id.bank_type_listview);
        // The third laid-out row, which the asserts below expect to be the bank with code "ABC".
        View row = debit.getChildAt(2);
        VisibleTexts.tap(row);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        BankType chosen = shadowOf(picker).getResultIntent().getParcelableExtra("bank_type");
        assertEquals("ABC", chosen.mBankType);
        // The bank's name is stored in preferences as well as returned in the intent.
        assertTrue(PreferenceUtils.getString(picker, "pref_tenpay_bank").contains("农业银行"));
    }
}
