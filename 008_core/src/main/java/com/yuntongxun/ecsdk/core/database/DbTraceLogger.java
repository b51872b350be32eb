/*
 * Records timing for database queries and writes it to the debug log, but does nothing unless the
 * static enabled flag is set. beginTrace starts a stopwatch and increments a transaction counter.
 * logQuery then reads that stopwatch, may walk the result cursor to time it, and logs one line
 * with the query and the call stack, so beginTrace must run before logQuery. All of this state is
 * static and shared by every caller.
 */
package com.yuntongxun.ecsdk.core.database;

import android.database.Cursor;

import com.yuntongxun.ecsdk.core.algorithm.ECCodeInfo;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

/**
 * The debug tool is used to observe the query log for the database.
 */
public class DbTraceLogger {
	private static final String TAG = Logger.getTag(DbTraceLogger.class);

	private static boolean enabled = false;
	private static int transactionCount = 0;
	private static int cursorCount = 0;
	private static long cursorTime = 0L;
	private static ECCodeInfo.TestTime timer;

	static void beginTrace() {
		if (!enabled) {
			return;
		}
		DbTraceLogger.timer = new ECCodeInfo.TestTime();
		DbTraceLogger.transactionCount += 1;
	}

	/**
	 * Moves to every row so the cursor loads its whole result and times that walk, then returns to
	 * the first row so the caller gets the cursor back at its start.
	 */
	private static void recordCursor(Cursor cursor) {
		if (!enabled) {
			return;
		}
		if (cursor == null) {
			return;
		}

		DbTraceLogger.cursorCount = cursor.getCount();
		ECCodeInfo.TestTime stopwatch = new ECCodeInfo.TestTime();
		for (int i = 0; i < DbTraceLogger.cursorCount; i++) {
			cursor.moveToPosition(i);
		}
		cursor.moveToFirst();
		DbTraceLogger.cursorTime = stopwatch.getTestTime();
	}

	/**
	 * A non-zero length adds an [INTRANS] tag. For example, transaction 3 at elapsed 12 with a
	 * 5-row cursor logs "[3][12][INTRANS][cuCnt:5,cuTime:...][query]--" followed by the stack.
	 */
	static void logQuery(String query, Cursor cursor, int length) {
		if (!enabled) {
			return;
		}
		long curTime = DbTraceLogger.timer.getTestTime();
		StringBuilder trace = new StringBuilder("[" + transactionCount
				+ "][" + curTime + "]");
		if (length != 0) {
			trace.append("[INTRANS]");
		}
		if (cursor != null) {
			recordCursor(cursor);
			trace.append("[cuCnt:" + cursorCount + ",cuTime:"
					+ cursorTime + "]");
		}
		trace.append("[" + query + "]--");
		trace.append(ECSDKUtils.getStack());
		Logger.debug(TAG, trace.toString());
	}
}
