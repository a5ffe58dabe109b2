/*
 * Cache trim job that holds the DiskCache's lock. It does nothing once the journal is null;
 * otherwise it flushes, and when needsTrim is true it evicts and then notifies.
 */
package com.valsaro.mizhe.cache;

import java.util.concurrent.Callable;

final class CacheTrimTask implements Callable<Void> {
	final DiskCache owner;

	CacheTrimTask(DiskCache cache) {
		owner = cache;
	}

	@Override
	public final Void call() throws Exception {
		return doTrim();
	}

	private Void doTrim() throws Exception {
		synchronized (owner) {
			if (owner.journal == null) {
				return null;
			}

			owner.flush();
			if (owner.needsTrim()) {
				owner.evict();
				owner.notifyTrimmed(owner);
			}

			return null;
		}
	}
}
