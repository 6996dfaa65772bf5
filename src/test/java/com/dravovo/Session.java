package com.dravovo;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.function.IntSupplier;

import org.junit.jupiter.api.io.TempDir;

import com.dravovo.jni.out.Int;

/** What the tests of the four classes share: holders, status checks and the session job. */
public class Session {
	/**
	 * JUnit makes a new instance for each test, so these holders start fresh every time.
	 */
	final Int n = new Int(), m = new Int();
	final com.dravovo.jni.out.String text = new com.dravovo.jni.out.String();
	final com.dravovo.jni.out.Boolean flag = new com.dravovo.jni.out.Boolean();
	/**
	 * JUnit injects a new temporary directory for each test.
	 */
	@TempDir
	Path dir;

	/** a call answered 0, no error */
	static void ok(int status) { assertEquals(0, status); }

	/** a call answered 0 and left the expected value in its holder */
	static void eq(Object expected, int status, Object holder) {
		ok(status);
		// Compared as text, so one expected value like 3, 1.5 or "x" works for any holder type.
		assertEquals(String.valueOf(expected), holder.toString());
	}

	/** calls the static native of that name */
	static int call(Class<?> c, String name, Object... args) throws Exception {
		for (Method method : c.getMethods())
			if (method.getName().equals(name)) return (int) method.invoke(null, args);
		throw new NoSuchMethodException(name);
	}

	/** the session job of class c; gated: one of its calls that needs the session */
	void check(Class<?> c, IntSupplier gated) throws Exception {
		int[] v = new int[3];
		ok(call(c, "GetServerVersion", v));
		assertArrayEquals(new int[] {1, 0, 0}, v);
		ok(call(c, "Shutdown"));
		// With the session shut the call answers 1, whose message is "not initialised", 15
		// characters; code 6 has no message and answers 2.
		assertEquals(1, gated.getAsInt());
		assertEquals(1, call(c, "Shutdown"));
		eq(15, call(c, "GetErrorMsgLength", 1, n), n);
		eq("not initialised", call(c, "GetErrorMsg", 1, text), text);
		assertEquals(2, call(c, "GetErrorMsg", 6, text));
		// Leaves the session open again, as the test found it.
		ok(call(c, "Initialise", 0, 0, 1000, 0));
	}
}
