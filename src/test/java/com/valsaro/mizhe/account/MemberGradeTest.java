/*
 * Sets a rebate income on the signed-in user's server record, opens the member grade screen by
 * explicit intent, and waits for it to offer the next grade with a visible upgrade button. Tapping
 * upgrade opens the upgrade screen. Its success tip and rebate line are checked, and the server
 * record's grade must become 1.
 */
package com.valsaro.mizhe.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.MemberGradeActivity;
import com.valsaro.mizhe.activity.UpgradeVipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The member grade screen (nothing in the app opens it, so started by class) and its 升级. */
@RunWith(RobolectricTestRunner.class)
public class MemberGradeTest {

    @Test
    public void upgradingWithEnoughRebateIncomeRaisesTheGrade() {
        Map<String, Object> account = AccountPath.signedIn(0);
        // An income of 1500 on the server's record, which the upgrade screen reports as meeting
        // its rebate condition.
        account.put("income", 1500);
        AccountPath.mineTabLoaded();
        MemberGradeActivity grade = AccountPath.open(new Intent(RuntimeEnvironment.getApplication(),
                MemberGradeActivity.class), MemberGradeActivity.class);
        TextView next = (TextView) grade.findViewById(R.id.tv_next_grade);
        assertTrue(AccountPath.within(3000, () -> next.getText().toString().startsWith("升级为铜牌会员")));
        assertEquals(View.VISIBLE, grade.findViewById(R.id.btn_upgrade).getVisibility());

        AccountPath.tap(grade.findViewById(R.id.btn_upgrade));
        UpgradeVipActivity upgrade = AccountPath.open(AccountPath.nextStarted(1000), UpgradeVipActivity.class);

        // The upgrade screen's content is waited on before its texts are read.
        assertTrue(AccountPath.within(3000, () -> upgrade.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE));
        assertEquals("恭喜您，成功升级为铜牌会员", ((TextView) upgrade.findViewById(R.id.tips)).getText().toString());
        assertEquals(1, ((Number) account.get("grade")).intValue());
        // the rebate condition in yuan, as the grade screen's 累计返利10.00元 states it
        assertEquals("返利收入10.00元(已达成)", ((TextView) upgrade.findViewById(R.id.vip_rebate_num)).getText().toString());
    }
}
