/*
 * Runs Runnables on a later turn of one Handler's message queue, either after a fixed frame
 * interval or after a caller-given delay. Both request methods wrap the Runnable in a Message
 * tagged 1000 and post it to a single static handler, which unwraps and runs it.
 */
package com.valsaro.mizhe.views;

import android.os.Handler;
import android.os.Message;

public class FrameAnimationController {
	/**
	 * Integer division gives 16 ms, roughly one frame at 60 frames per second.
	 */
	public final static int ANIMATION_FRAME_DURATION = 1000 / 60;

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that initializes this
	 * class, so every Runnable runs on that thread.
	 */
	private static final Handler frameHandler = new AnimationFrameHandler();

	/**
	 * Throwing here blocks instantiation even through reflection, because the class is only a
	 * holder for static methods.
	 */
	private FrameAnimationController() {
		throw new UnsupportedOperationException();
	}

	public static void requestAnimationFrame(Runnable runnable) {
		Message m = new Message();
		// The tag 1000 is the only value handleMessage acts on.
		m.what = 1000;
		m.obj = runnable;
		frameHandler.sendMessageDelayed(m, ANIMATION_FRAME_DURATION);
	}

	public static void requestFrameDelay(Runnable runnable, long delay) {
		Message m = new Message();
		m.what = 1000;
		m.obj = runnable;
		frameHandler.sendMessageDelayed(m, delay);
	}

	private static class AnimationFrameHandler extends Handler {
		/**
		 * Only messages tagged 1000 are run, and each is cast to Runnable. Both request methods
		 * always store a Runnable in obj, so the cast holds for messages they post.
		 */
		@Override
		public void handleMessage(Message msg) {

			if (msg != null) {
				switch (msg.what) {
				case 1000:
					((Runnable) msg.obj).run();
					break;
				default:
					break;
				}
			}
		}
	}
}
