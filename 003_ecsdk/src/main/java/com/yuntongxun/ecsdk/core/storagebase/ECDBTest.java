/*
 * Times database calls and logs them with a call stack when the TEST switch is on; while TEST is
 * false, which is its setting here, every method returns at once. init must run before test,
 * because test reads the timer that init creates and the number of init calls that have run so
 * far. A log line looks like "[3][12][INTRANS][cuCnt:5,cuTime:2][query]--" followed by the stack.
 */
package com.yuntongxun.ecsdk.core.storagebase;

import android.database.Cursor;

import com.yuntongxun.ecsdk.core.algorithm.ECCodeInfo;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

/**
 * 数据库性能测试工具类
 */
public class ECDBTest {

	private static final String TAG = ECLogger.getLogger(ECDBTest.class);
	
	/**
	 * Turning this on without calling init first makes test fail on a null timer.
	 */
	private static boolean TEST = false;
	private static int mCount = 0;
	private static int mCursorCount = 0;
	private static long cuTime = 0;
	private static ECCodeInfo.TestTime mTestTime;

	static void init() {
		if (!TEST) {
			return;
		}
		mTestTime = new ECCodeInfo.TestTime();
		mCount++;
	}

	/**
	 * @param cursor
	 */
	private static void testCursor(Cursor cursor){
		if (!TEST) {
			return;
		}
		if (cursor != null) {
			mCursorCount = cursor.getCount();
			ECCodeInfo.TestTime time = new ECCodeInfo.TestTime();
			for (int i = 0; i < mCursorCount; i++) {
				cursor.moveToPosition(i);
			}
			cursor.moveToFirst();
			cuTime = time.getTestTime();
		}
	}
	
	/**
	 * @param methodName
	 * @param cursor
	 * @param transaction
	 */
	static void test(String methodName, Cursor cursor, int transaction) {

		if (!TEST) {
			return;
		}
		long testTime = mTestTime.getTestTime();
		StringBuilder sb = new StringBuilder();
		sb.append("[").append(mCount).append("][").append(testTime).append("]");
		// Any non-zero transaction value marks the call as running inside a transaction.
		if (transaction != 0) {
			sb.append("[INTRANS]");
		}
		if (cursor != null) {
			testCursor(cursor);
			sb.append(new StringBuilder().append("[cuCnt:").append(mCursorCount).append(",cuTime:").append(cuTime).append("]").toString());
		}
		sb.append("[").append(methodName).append("]--");
		sb.append(ECSDKUtils.getStack());

		ECLogger.d(TAG, sb.toString());

	}

}
