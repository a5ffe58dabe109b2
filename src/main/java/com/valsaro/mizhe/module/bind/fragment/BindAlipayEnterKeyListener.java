/*
 * Lets the Enter key submit the Alipay binding from the password field: when the key is Enter, the
 * password field has focus and it holds text, BindAlipayFragment.bindAlipay is called.
 */
package com.valsaro.mizhe.module.bind.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class BindAlipayEnterKeyListener
    implements android.view.View.OnKeyListener
{
    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        boolean flag;
        if(keyevent.getKeyCode() == KeyEvent.KEYCODE_ENTER && fragment.pwdEdit.isFocused() && fragment.pwdEdit.getText().toString().length() > 0)
        {
            // Binding runs only on ACTION_DOWN, so one press starts it once. Both the down and the
            // up event are reported as handled, so the up event is consumed as well.
            if(keyevent.getAction() == KeyEvent.ACTION_DOWN)
                BindAlipayFragment.bindAlipay(fragment);
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }

    final BindAlipayFragment fragment;

    BindAlipayEnterKeyListener(BindAlipayFragment bindalipayfragment)
    {
        fragment = bindalipayfragment;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }
}
