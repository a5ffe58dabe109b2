/*
 * Covers the profile reached from Mine's signed-in header. openProfile loads the Mine tab, taps
 * the header and opens the PersonerCenterActivity that tap starts. A nick is edited in an
 * AlertDialog taken from ShadowDialog, whose field findEdit locates, and each test checks both the
 * shown nick and the server's account map. The account-safety test follows rows of
 * AccountSafeActivity to the screens they start, checking titles, hints and the order of fields
 * from top to bottom. It ends with a phone number too short to be sent a code.
 */
package com.valsaro.mizhe.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.AccountSafeActivity;
import com.valsaro.mizhe.activity.BindTipsActivity;
import com.valsaro.mizhe.activity.ModifyPasswordActivity;
import com.valsaro.mizhe.activity.PersonerCenterActivity;
import com.valsaro.mizhe.module.bind.activity.BindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Mine header → profile (nick), account & security, and binding a phone. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Callers sign in first. mineTabLoaded then loads Mine, so its header is the signed-in one and
     * the profile has a cached user to show.
     */
    private static PersonerCenterActivity openProfile() {
        // the profile shows the user Mine's refresh cached
        AccountPath.tap(AccountPath.mineTabLoaded().getView().findViewById(R.id.my_page_loginned));
        return AccountPath.open(AccountPath.nextStarted(2000), PersonerCenterActivity.class);
    }

    @Test
    public void aNewNickIsSavedByTheServerAndShown() {
        Map<String, Object> account = AccountPath.signedIn(0);
        PersonerCenterActivity profile = openProfile();
        // 账号测试 is the nick the signed-in account starts with, shown before any edit.
        assertEquals("账号测试", ((TextView) profile.findViewById(R.id.tv_nick)).getText().toString());

        AccountPath.tap(profile.findViewById(R.id.rl_nick));
        // The latest dialog is the nick editor the row just opened.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText nickEdit = findEdit(dialog.getWindow().getDecorView());
        nickEdit.setText("新的昵称");
        AccountPath.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        // The shown nick changes only after the server answers, hence the poll; the server's
        // account map must then hold the new nick too.
        assertTrue(AccountPath.within(5000, () ->
                "新的昵称".equals(((TextView) profile.findViewById(R.id.tv_nick)).getText().toString())));
        assertEquals("新的昵称", account.get("nick"));
    }

    /** The nick rule the app checks (2-10 characters) is the one its tip states and the server keeps. */
    @Test
    public void aNickOverTenCharactersIsRefusedWithTheRule() {
        Map<String, Object> account = AccountPath.signedIn(0);
        PersonerCenterActivity profile = openProfile();
        AccountPath.tap(profile.findViewById(R.id.rl_nick));
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Eleven characters, one over the 10 the rule allows.
        findEdit(dialog.getWindow().getDecorView()).setText("一二三四五六七八九十一");
        AccountPath.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        // The tip states the rule, and the server's account keeps its old nick.
        assertEquals("昵称为2-10个字符", AccountPath.toastWithin(1000));
        assertEquals("账号测试", account.get("nick"));
    }

    @Test
    public void accountSafetyLeadsToPasswordChangeAndPhoneBinding() {
        Map<String, Object> account = AccountPath.signedIn(0);
        // With tel cleared, the phone row must show the unbound text.
        account.put("tel", null);
        PersonerCenterActivity profile = openProfile();
        AccountPath.tap(profile.findViewById(R.id.rl_account_safe));
        AccountSafeActivity safe = AccountPath.open(AccountPath.nextStarted(2000), AccountSafeActivity.class);
        assertEquals(safe.getString(R.string.account_safe_unbound), ((TextView) safe.findViewById(R.id.tv_phone)).getText().toString());
        // the bind prompt (nothing starts it: by class) offers the e-mail a phone user name isn't
        BindTipsActivity tips = AccountPath.open(new Intent(safe, BindTipsActivity.class), BindTipsActivity.class);
        assertEquals(tips.getString(R.string.bind_email), ((TextView) tips.findViewById(R.id.btn_bind_email)).getText().toString());

        AccountPath.tap(safe.findViewById(R.id.rl_modify_password));
        ModifyPasswordActivity modify = AccountPath.open(AccountPath.nextStarted(1000), ModifyPasswordActivity.class);
        // under the row's name; the old password, the new one, then 确定, each field saying which it is
        assertEquals(safe.getString(R.string.account_safe_modify_password), modify.getTitle().toString());
        EditText oldPwd = (EditText) modify.findViewById(R.id.edt_old_pwd);
        EditText newPwd = (EditText) modify.findViewById(R.id.edt_new_pwd);
        assertTrue(AccountPath.below(newPwd, oldPwd) && AccountPath.below(modify.findViewById(R.id.btn_confirm), newPwd));
        // Different hints tell the two password fields apart, and a screenX above 0 keeps them off
        // the left edge.
        assertTrue(!oldPwd.getHint().toString().equals(newPwd.getHint().toString()) && AccountPath.screenX(oldPwd) > 0);

        // the e-mail form, the fields then 确定; its field asks for an e-mail only
        AccountPath.tap(safe.findViewById(R.id.rl_email));
        BindActivity email = AccountPath.open(AccountPath.nextStarted(1000), BindActivity.class);
        // The e-mail field's hint is 邮箱, and the fields run e-mail, password, then the OK button,
        // top down.
        assertEquals("邮箱", ((EditText) email.findViewById(R.id.pay_apply_edt_email)).getHint().toString());
        assertTrue(AccountPath.below(email.findViewById(R.id.pay_apply_btn_ok), email.findViewById(R.id.pay_apply_edt_mizhe_pwd))
                && AccountPath.below(email.findViewById(R.id.pay_apply_edt_mizhe_pwd), email.findViewById(R.id.pay_apply_edt_email)));

        AccountPath.tap(safe.findViewById(R.id.rl_phone));
        BindActivity bind = AccountPath.open(AccountPath.nextStarted(1000), BindActivity.class);
        ((EditText) bind.findViewById(R.id.edt_phone)).setText("1390000");
        // 1390000 has seven digits, too few for a phone number, so the tap is refused with the
        // error_num_phone text.
        AccountPath.tap(bind.findViewById(R.id.btn_send_auth_code));
        assertEquals(bind.getString(R.string.error_num_phone), AccountPath.toastWithin(1000));
    }

    /**
     * Searches depth first, a view before its children and children in index order, and returns
     * the first EditText found, or null if the tree holds none.
     */
    private static EditText findEdit(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEdit(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
