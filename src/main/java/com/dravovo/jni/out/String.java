/*
 * Mutable text holder for output parameters; defaults to an empty string, and toString returns the
 * held value unchanged.
 */
package com.dravovo.jni.out;

public class String {
	private java.lang.String _value;
	
	public String() {
		_value = "";
	}
	
	public String(java.lang.String value) {
		_value = value;
	}
	
	public java.lang.String get() { return _value; }
	public void set(java.lang.String value) { _value = value; }
	
    public java.lang.String toString() { return _value; }
}
