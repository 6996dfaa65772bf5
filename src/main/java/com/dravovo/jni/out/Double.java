package com.dravovo.jni.out;

public class Double {
	private double _value;
	
	/**
	 * A Double made without an argument starts at 0.0.
	 */
	public Double() {
		_value = 0;
	}
	
	public Double(double value) {
		_value = value;
	}
	
	public double get() { return _value; }
	public void set(double value) { _value = value; }
	
    /**
     * Prints as java.lang.Double does, so the tests' eq matches 1.5 against "1.5".
     */
    public java.lang.String toString() { return java.lang.Double.toString(_value); }
}
