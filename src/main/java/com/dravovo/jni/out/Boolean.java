/*
 * Mutable boolean holder for output parameters; defaults to false and prints as true or false.
 */
package com.dravovo.jni.out;

public class Boolean {
	private boolean _value;
	
	public Boolean() {
		_value = false;
	}
	
	public Boolean(boolean value) {
		_value = value;
	}
	
	public boolean get() { return _value; }
	public void set(boolean value) { _value = value; }
	
    public java.lang.String toString() { return java.lang.Boolean.toString(_value); }
}
