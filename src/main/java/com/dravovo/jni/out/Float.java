/*
 * Mutable float holder for output parameters; starts at zero and prints via Float.toString.
 */
package com.dravovo.jni.out;

public class Float {
	private float _value;
	
	public Float() {
		_value = 0;
	}
	
	public Float(float value) {
		_value = value;
	}
	
	public float get() { return _value; }
	public void set(float value) { _value = value; }
	
    public java.lang.String toString() { return java.lang.Float.toString(_value); }
}
