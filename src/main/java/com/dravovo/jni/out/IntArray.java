/*
 * Mutable int array holder for output parameters; the no-argument constructor allocates one zero
 * element.
 */
package com.dravovo.jni.out;

public class IntArray {
	private int[] _value;
	
	public IntArray() {
		_value = new int[1];
	}
	
	public IntArray(int length) {
		_value = new int[length];
	}
	
	public IntArray(int[] value) {
		_value = value;
	}
	
	public int[] get() { return _value; }
	public void set(int[] value) { _value = value; }
}
