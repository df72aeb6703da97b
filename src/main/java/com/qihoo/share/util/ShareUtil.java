package com.qihoo.share.util;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicLong;

public class ShareUtil {
	private static final AtomicLong sSequence = new AtomicLong();

	public static boolean currentThreadIsMainThread() {
		// A thread with no Looper gets null from myLooper(), which never equals the main looper,
		// so it counts as not main.
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * A transaction id for one request: its type, the time and a sequence number, so two requests
	 * in the same millisecond still differ.
	 */
	public static String buildTransaction(String type) {
		// For type "img" at millis 1000 on the third call this gives "img1000_3"; the counter is
		// shared by every type.
		return type + System.currentTimeMillis() + "_" + sSequence.incrementAndGet();
	}
}
