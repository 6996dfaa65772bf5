/*
 * Mutable int holder that lets native calls hand back an extra int; defaults to zero.
 */
package com.dravovo.jni.out;

public class Int {
	private int _value;
	
	public Int() {
		_value = 0;
	}
	
	public Int(int value) {
		_value = value;
	}
	
	public int get() { return _value; }
	public void set(int value) { _value = value; }
	
    public java.lang.String toString() { return Integer.toString(_value); }
}
