/*
 * Mutable byte array holder for output parameters; get returns the stored array itself, not a
 * copy.
 */
package com.dravovo.jni.out;

public class ByteArray {
	private byte[] _value;
	
	/**
	 * Holds one zero byte rather than an empty array.
	 */
	public ByteArray() {
		_value = new byte[1];
	}
	
	public ByteArray(int length) {
		_value = new byte[length];
	}
	
	public ByteArray(byte[] value) {
		_value = value;
	}
	
	public byte[] get() { return _value; }
	public void set(byte[] value) { _value = value; }
	
    public java.lang.String toString() { return java.util.Arrays.toString(_value); }
}
