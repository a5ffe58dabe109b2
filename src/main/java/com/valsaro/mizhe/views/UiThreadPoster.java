/*
 * Runs runnables through a static Handler after a 16 ms delay. The Handler is built with no Looper
 * argument, so messages run on the looper of the thread that first initialises this class.
 */
package com.valsaro.mizhe.views;

import android.os.Handler;
import android.os.Message;

import com.valsaro.android.nuwa.Hack;

public final class UiThreadPoster {

	@SuppressWarnings("deprecation")
	private static final Handler HANDLER = new MessageHandler();
	
	public static void postToMain(Runnable runnable) {
		Message message = new Message();
        // Code 1000 tags these messages; the handler ignores any other code.
        message.what = 1000;
        message.obj = runnable;
        HANDLER.sendMessageDelayed(message, 16);
    }

    private static final class MessageHandler extends Handler {
        {
        	if (Boolean.FALSE) System.out.println(Hack.class);
        }

        @Override
		public final void handleMessage(Message message) {
        	switch (message.what) {
			case 1000:
				// A message without a runnable is dropped.
				if (message.obj != null)
					((Runnable)message.obj).run();
				break;
			default:
				break;
			}
        }
    }
}
