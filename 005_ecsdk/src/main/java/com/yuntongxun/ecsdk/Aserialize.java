package com.yuntongxun.ecsdk;

import android.os.Parcelable;

/**
 * Common base of the live chat room values (rooms, members, builders, options, notifications),
 * all of which cross the binder to the SDK service as Parcelables. Each subclass writes and reads
 * its own fields and keeps its own CREATOR.
 */
public abstract class Aserialize implements Parcelable {
}
