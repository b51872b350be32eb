/*
 * Holds two int arrays, each starting as eight zeros. Setters store the given reference, and
 * getters return the live arrays, so callers share them and may change them directly.
 */
package com.yuntongxun.ecsdk.core.context;

/**
 * Pair class for two int arrays.
 */
public final class IntArrayPair {


	private int[] primaryBuffer;
	private int[] secondaryBuffer;

	public IntArrayPair() {
		super();
		primaryBuffer = new int[8];
		secondaryBuffer = new int[8];
	}

	public final int[] getPrimaryBuffer() {
		return primaryBuffer;
	}

	public final void setPrimaryBuffer(final int[] primaryBuffer) {
		this.primaryBuffer = primaryBuffer;
	}

	public final int[] getSecondaryBuffer() {
		return secondaryBuffer;
	}

	public final void setSecondaryBuffer(final int[] secondaryBuffer) {
		this.secondaryBuffer = secondaryBuffer;
	}

}
