/*
 * Steps through the manager's shared list on the handler's thread. Message 1 shows the next valid
 * item, and message 2 hides it and queues message 1 five seconds later. Message 3 stops and
 * empties everything, and message 4 requests a new list, whose callback restarts at index -1.
 */
package com.valsaro.mizhe.module.pintuan.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valsaro.mizhe.module.pintuan.model.FightRecomItem;

final class FightRecomHandler extends Handler {
    private final FightRecomManager manager;

    FightRecomHandler(FightRecomManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                FightRecomItem item;
                // Dropping pending 1s first merges duplicates, such as the extra one a second
                // attach call queues.
                manager.handler.removeMessages(1);
                // While paused nothing is shown, but showCurrent queues message 1 again, so this
                // check repeats every five seconds.
                if (!manager.running) {
                    manager.showCurrent();
                } else {
                    manager.currentIndex++;

                    String msg1;
                    String msg2;

                    // Past the end, including after a reset, a list is requested and nothing else
                    // is queued, so the rotation waits for the callback.
                    if (manager.items.isEmpty() || manager.items.size() <= manager.currentIndex) {
                        manager.requestList();
                    } else {
                        boolean validate = true;
                        item = manager.items.get(manager.currentIndex);
                        // An item missing either message, the item image or the token is skipped,
                        // while a missing avatar is allowed.
                        if (item == null
                                || TextUtils.isEmpty(manager.items.get(manager.currentIndex).mMassage1)
                                || TextUtils.isEmpty(manager.items.get(manager.currentIndex).mMassage2)
                                || TextUtils.isEmpty(manager.items.get(manager.currentIndex).mItemImg)
                                || TextUtils.isEmpty(manager.items.get(manager.currentIndex).mToken)) {
                            validate = false;
                        }

                        if (validate) {
                            msg1 = manager.items.get(manager.currentIndex).mMassage1;
                            msg2 = manager.items.get(manager.currentIndex).mMassage2;
                            FightRecomPopup.getInstance().show(msg1, msg2,
                                    manager.items.get(manager.currentIndex).mAvatar,
                                    manager.items.get(manager.currentIndex).mItemImg,
                                    manager.items.get(manager.currentIndex).mToken);
                        }

                        // This is queued even for a skipped item, so that item still takes a
                        // five-second slot.
                        manager.handler.sendEmptyMessageDelayed(2,5000);
                    }
                }
                break;

            case 2:

                manager.showCurrent();

                break;

            case 3:
                // showCurrent queues message 1, so the clearing must come after it to drop that
                // message too.
                manager.showCurrent();
                manager.handler.removeCallbacksAndMessages(null);
                manager.items.clear();
                manager.currentIndex = -1;
                break;

            case 4:
                manager.requestList();
                break;

            default:
                break;
        }
    }
}
