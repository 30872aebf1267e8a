/*
 * Growable byte buffer. appendBytes and appendByte write at position size and enlarge the backing
 * array when it is full. setByte overwrites bytes that have already been written.
 */
package com.garvolio.util.misc;

public final class ByteArrayBuilder {
	/**
	 * Starts at 51200 bytes. Only the first size bytes hold data.
	 */
	public byte[] data = new byte[50 * 1024];
	public int size;

	/**
	 * Grows to twice the current length, or to minCapacity if that is larger; for example, 51200
	 * bytes needing 51201 becomes 102400. Only the first size bytes are copied.
	 */
	private void grow(int minCapacity) {
		byte[] newData = new byte[Math.max(2 * this.data.length, minCapacity)];
		System.arraycopy(this.data, 0, newData, 0, this.size);
		this.data = newData;
	}

	/**
	 * Copies the first length bytes of the array. A null array is ignored, and a negative length
	 * or one past the array end throws IndexOutOfBoundsException.
	 */
	public final void appendBytes(byte[] bytes, int length) {
		if (bytes == null)
			return;
		int end = 0 + length;
		if ((bytes.length < 0) || (length < 0) || (end < 0)
				|| (end > bytes.length))
			throw new IndexOutOfBoundsException();
		if (length == 0)
			return;
		int newSize = this.size + length;
		if (newSize > this.data.length)
			grow(newSize);
		System.arraycopy(bytes, 0, this.data, this.size, length);
		this.size = newSize;
	}

	public final void appendByte(int value) {
		int newSize = this.size + 1;
		if (newSize > this.data.length)
			grow(newSize);
		this.data[this.size] = ((byte) value);
		this.size = newSize;
	}

	/**
	 * Indexes outside 0..size-1 are silently ignored.
	 */
	public final void setByte(int index, byte value) {
		if ((index >= 0) && (index < this.size))
			this.data[index] = value;
	}
}
