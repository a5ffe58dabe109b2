/*
 * Maps the gender dialog choice to a gender code and stores the matching label in pendingValue;
 * PersonerCenterInfoListener shows that label when an update succeeds. It then shows the loading
 * dialog and sends the update.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.mizhe.utils.GenderDialogBuilder;

final class PersonerCenterGenderListener extends GenderDialogBuilder.OnGenderSelectListener {
    final PersonerCenterActivity activity;

    /**
     * 选择性别后的回调
     */
    @Override
    public final void onSelect(int sex) {
        int gender = 0;

        // Choice 0 becomes code 2, choice 1 becomes code 1 and choice 2 becomes code 3; any other
        // choice sends 0 and leaves pendingValue as it was.
        switch (sex) {
            case 0:
                gender = 2;//2为女
                activity.pendingValue = "女";
                break;
            case 1:
                gender = 1;//1为男
                activity.pendingValue = "男";
                break;
            case 2:
                gender = 3;//3为辣妈
                activity.pendingValue = "辣妈";
                break;
            default:
                break;
        }

        activity.showLoadingDialog();
        activity.updateGender(gender);
    }

    PersonerCenterGenderListener(final PersonerCenterActivity activity) {
        this.activity = activity;
    }
}
