/*
 * Limits how many activities with the same key can be open at once, by keeping a list of
 * registered activities for each non-empty key. register appends the event's activity and, once a
 * key holds three, finishes and drops the oldest. unregister removes an activity from its key's
 * list. Both go through one lazily created shared instance.
 */
package com.valsaro.mizhe.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.CountInstanceEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ActivityCounter {

	/**
	 * Created on the first getInstance call and replaced only by reset.
	 */
	private static ActivityCounter instance;

	private HashMap<String, List<Activity>> activityMap = new HashMap<>();

	public ActivityCounter() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static ActivityCounter getInstance() {
		if (instance == null) {
			instance = new ActivityCounter();
		}
		return instance;
	}

	/**
	 * Does nothing if no instance exists yet. Otherwise all tracked lists are discarded, so
	 * activities registered earlier are no longer counted or finished.
	 */
	public static void reset() {
		if (instance != null) {
			instance = new ActivityCounter();
		}
	}

	public final void register(CountInstanceEvent ev) {
		if (TextUtils.isEmpty(ev.key)) {
			return;
		}
		List<Activity> list = activityMap.get(ev.key);
		if (list == null) {
			list = new ArrayList<>();
			activityMap.put(ev.key, list);
		}
		list.add(ev.activity);
		// Example: key "A" holds [a1, a2] and a3 registers, so the size is 3. a1 is finished and
		// removed, leaving [a2, a3].
		if (list.size() > 2) {
			// 大于两个同key的activity,移除最早的一个
			Activity a = list.get(0);
			if (a != null) {
				a.finish();
			}
			list.remove(a);
		}
	}

	public final void unregister(CountInstanceEvent ev) {
		if (TextUtils.isEmpty(ev.key)) {
			return;
		}
		List<Activity> list = activityMap.get(ev.key);
		// An emptied list stays in the map under its key, and the next register for that key
		// reuses it.
		if (list != null) {
			if (list.contains(ev.activity)) {
				list.remove(ev.activity);
			}
		}
	}

}
