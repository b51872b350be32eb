/*
 * Holds a queue of pending events plus main-thread and posting flags.
 */
package com.yuntongxun.ecsdk.core;

import java.util.ArrayList;
import java.util.List;

class PostingThread {

    List<Object> mEventQueue = new ArrayList<Object>();
    boolean isMainThread;
    boolean isPosting;
}
