/*
 * Routes a click to BindEmailFragment.bindEmail for the fragment given at construction; the
 * listener holds only that reference.
 */
package com.valsaro.mizhe.module.bind.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class BindEmailClickListener
    implements android.view.View.OnClickListener
{
    @Override
    public final void onClick(View view)
    {
        BindEmailFragment.bindEmail(fragment);
    }

    final BindEmailFragment fragment;

    BindEmailClickListener(BindEmailFragment bindemailfragment)
    {
        fragment = bindemailfragment;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }
}
