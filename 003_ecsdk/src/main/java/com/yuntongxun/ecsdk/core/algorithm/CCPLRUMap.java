/*
 * Wraps an access-ordered LinkedHashMap behind synchronized methods, so the size limit and the use
 * order stay consistent across threads.
 */
package com.yuntongxun.ecsdk.core.algorithm;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Map that holds at most maxSize entries. Reading or updating an entry makes it the most recently
 * used one, and an insert beyond the limit drops the least recently used entry.
 */
public class CCPLRUMap<K, V> {

	private final LinkedHashMap<K, V> mMap;

	public CCPLRUMap(final int maxSize) {
		// With accessOrder true, a get or put moves the entry to the end, and removeEldestEntry
		// runs after each put. Example with maxSize 2: put a, put b, get a, put c, and b is
		// dropped.
		mMap = new LinkedHashMap<K, V>(maxSize, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
				return size() > maxSize;
			}
		};
	}

	/**
	 * Adds the entry or replaces its value.
	 */
	public synchronized void update(K key, V value) {
		mMap.put(key, value);
	}

	/**
	 * @return true when the key is held; the entry then becomes the most recently used
	 */
	public synchronized boolean checkAndUpTime(K key) {
		if (!mMap.containsKey(key)) {
			return false;
		}
		// The get is called only for its side effect of making the entry the most recently used.
		mMap.get(key);
		return true;
	}

	public synchronized V get(K key) {
		return mMap.get(key);
	}
}
