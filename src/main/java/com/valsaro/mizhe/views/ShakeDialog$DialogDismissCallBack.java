package com.valsaro.mizhe.views;

public interface ShakeDialog$DialogDismissCallBack {
        /**
         * Returns true when it has handled url itself. Receives "close" for menus without a
         * target.
         */
        public boolean refreshActivity(String url);
    }
