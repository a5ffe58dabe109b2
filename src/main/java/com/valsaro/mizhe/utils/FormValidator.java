/*
 * Ties a button's enabled state to a set of required text fields by attaching a watcher to each
 * field.
 */
package com.valsaro.mizhe.utils;

import android.widget.Button;
import android.widget.EditText;

public final class FormValidator
{

    public static void bindButton(Button button, EditText... editTexts)
    {
        EditText[] fields = editTexts;
        int i = fields.length;
        for (int j = 0; j < i; ++j)
        {
            EditText editText = fields[j];
            // Each field gets its own watcher, but every watcher checks the whole array, so an
            // edit in any field re-evaluates all of them.
            RequiredFieldsWatcher watcher = new RequiredFieldsWatcher(editTexts, button);
            editText.addTextChangedListener(watcher);
        }
    }
}
