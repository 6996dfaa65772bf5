/*
 * Groups mutable holder classes that let a caller receive a value through a parameter; each holder
 * keeps one value, which get reads and set replaces.
 */
package com.dravovo.jni;

public class OutParam {

	public static class Int {
		private int _value;
		
		public Int(int value) {
			_value = value;
		}
		
		public int get() { return _value; }
		public void set(int value) { _value = value; }
	}
	
	/**
	 * Not static, so constructing a Long needs an enclosing OutParam instance.
	 */
	public class Long {
		private long _value;
		
		public Long(long value) {
			_value = value;
		}
		
		public long get() { return _value; }
		public void set(long value) { _value = value; }
	}
	
	public class Double {}
	public class Boolean {}
	public class Handle {}
	
	public static class String {
		private java.lang.String _value;
		
		public String(java.lang.String value) {
			_value = value;
		}
		
		public java.lang.String get() { return _value; }
		public void set(java.lang.String value) { _value = value; }
	}
}
