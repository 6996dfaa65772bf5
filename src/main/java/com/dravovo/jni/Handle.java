/*
 * Wraps a native handle as a long, where zero means null.
 */
package com.dravovo.jni;

public class Handle {
	private long _value = 0;
    public boolean isNull() { return _value == 0; }
}
