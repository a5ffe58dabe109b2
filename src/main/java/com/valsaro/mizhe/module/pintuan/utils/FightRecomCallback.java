package com.valsaro.mizhe.module.pintuan.utils;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.module.pintuan.model.FightRecomGroupList;

final class FightRecomCallback implements RequestListener {

    private final FightRecomManager manager;

    FightRecomCallback(FightRecomManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object ot) {
        // A null or empty list retries via message 4. A non-empty list replaces the items and
        // starts showing at once. Errors also retry via message 4.
        FightRecomGroupList list = (FightRecomGroupList)ot;

        if(null == list || null == list.getList() || list.getList().isEmpty()){
            manager.handler.sendEmptyMessageDelayed(4,600000);//10分钟请求一次
        } else {
            // Set to -1 so the next tick's increment lands on 0.
            manager.currentIndex = -1;
            manager.items.clear();
            manager.items.addAll(list.getList());
            manager.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Exception ex) {
        manager.handler.sendEmptyMessageDelayed(4,600000);//10分钟请求一次
    }
}
