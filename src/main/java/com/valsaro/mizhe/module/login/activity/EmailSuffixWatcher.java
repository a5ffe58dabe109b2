/*
 * Keeps the email suggestion list in step with what the user types. On each text change it asks
 * LoginActivity to rewrite the suggestion texts, then notifies the shared SimpleAdapter so the
 * dropdown redraws.
 */
package com.valsaro.mizhe.module.login.activity;

import android.text.TextUtils;
import android.widget.SimpleAdapter;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.views.CustomAutoCompleteTextView;

final class EmailSuffixWatcher extends CustomAutoCompleteTextView.TextChangeListener {
    final SimpleAdapter adapter;
    final LoginActivity owner;

    EmailSuffixWatcher(LoginActivity loginActivity, SimpleAdapter adapter) {
        owner = loginActivity;
        this.adapter = adapter;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // Empty text, text with no '@' (indexOf gives -1), or a first '@' before the last
        // character resets the suggestions to the bare suffixes; for example, in "ab@q" the '@' is
        // at 2, which is less than 3.
        if (TextUtils.isEmpty(s) || s.toString().indexOf("@") < s.length() - 1) {
            owner.updateSuggestionPrefix("");
            adapter.notifyDataSetChanged();
        } else if (s.toString().indexOf("@") == s.length() - 1) {
            owner.updateSuggestionPrefix(s.toString().substring(0, s.length() - 1));
            adapter.notifyDataSetChanged();
        }
    }
}
