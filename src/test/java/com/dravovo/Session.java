package com.dravovo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.function.IntSupplier;
import java.util.function.ToIntBiFunction;
import java.util.function.ToIntFunction;

import com.dravovo.jni.out.Int;

/** The session job that all four classes share, run against one class's native library. */
public class Session {
	/** a call answered 0, no error */
	public static void ok(int status) { assertEquals(0, status); }

	/** gated: a call of the class that needs the session */
	public static void check(ToIntFunction<int[]> version, IntSupplier open, IntSupplier close, IntSupplier gated,
			ToIntBiFunction<Integer, Int> length, ToIntBiFunction<Integer, com.dravovo.jni.out.String> message) {
		int[] v = new int[3];
		ok(version.applyAsInt(v));
		assertArrayEquals(new int[] {1, 0, 0}, v);
		ok(close.getAsInt());
		assertEquals(1, gated.getAsInt());
		int status = close.getAsInt();
		assertEquals(1, status);
		Int n = new Int();
		com.dravovo.jni.out.String text = new com.dravovo.jni.out.String();
		ok(length.applyAsInt(status, n));
		ok(message.applyAsInt(status, text));
		assertEquals("not initialised", text.get());
		assertEquals(text.get().length(), n.get());
		assertEquals(2, message.applyAsInt(6, text));
		ok(open.getAsInt());
	}
}
