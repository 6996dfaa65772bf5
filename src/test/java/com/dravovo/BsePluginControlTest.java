package com.dravovo;

import static com.dravovo.afBsePluginControlDll.afBsePluginControl.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class BsePluginControlTest {
	@BeforeEach
	void open() { assertEquals(0, Initialise(0, 0, 1000, 0)); }

	@AfterEach
	void close() { Shutdown(); }

	@Test
	void session() {
		Session.check(v -> GetServerVersion(v), () -> Initialise(0, 0, 1000, 0), () -> Shutdown(), () -> LoggingState_Get(new com.dravovo.jni.out.Boolean()),
				(c, n) -> GetErrorMsgLength(c, n), (c, m) -> GetErrorMsg(c, m));
	}
}
