package com.yuntongxun.ecsdk;

import android.os.Parcelable;

/**
 * 消息体基类. 每种消息体 (文本、文件、位置...) 都是它的子类, 随 {@link ECMessage} 一起通过
 * Parcel 传递, 子类各自提供 CREATOR.
 */
public abstract class ECMessageBody implements Parcelable {
}
