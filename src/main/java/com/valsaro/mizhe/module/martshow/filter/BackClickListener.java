/*
 * Ends the hosting activity when the attached view is clicked; finishing the activity also closes
 * this fragment with it.
 */
package com.valsaro.mizhe.module.martshow.filter;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class BackClickListener implements View.OnClickListener
{
    final CateListSelectFragment fragment;

    BackClickListener(CateListSelectFragment fragment)
    {
        this.fragment = fragment;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v)
    {
        fragment.getActivity().finish();
    }
}
