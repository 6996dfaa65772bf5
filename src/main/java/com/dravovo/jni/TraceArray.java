/*
 * Holds paired x and y axis arrays of doubles; the setters and constructor store the given arrays
 * by reference without copying.
 */
package com.dravovo.jni;

public class TraceArray {
	private double[] _xvalue;
	private double[] _yvalue;
	private int _length;
	
	/**
	 * Both axes stay null until set.
	 */
	public TraceArray() {
		_xvalue = null;
		_yvalue = null;
	}
	
	public TraceArray(double[] x, double[] y) {
		_xvalue = x;
		_yvalue = y;
	}
	
	public double[] getXAxis() { return _xvalue; }
	public double[] getYAxis() { return _yvalue; }
	
	public void setXAxis(double[] x) { _xvalue = x; }
	public void setYAxis(double[] y) { _yvalue = y; }
	public void setAxes(double[] x, double[] y) { _xvalue = x; _yvalue = y; }
}
