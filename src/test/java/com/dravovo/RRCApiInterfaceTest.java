package com.dravovo;

import static com.dravovo.Session.ok;
import static com.dravovo.afRRCApiInterfaceDll.afRRCApiInterface.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class RRCApiInterfaceTest {
	@BeforeEach
	void open() { ok(Initialise(0, 0, 1000, 0)); }

	@AfterEach
	void close() { Shutdown(); }

	@Test
	void session() {
		Session.check(v -> GetServerVersion(v), () -> Initialise(0, 0, 1000, 0), () -> Shutdown(), () -> SystemStatus_Get(new com.dravovo.jni.out.Int()),
				(c, n) -> GetErrorMsgLength(c, n), (c, m) -> GetErrorMsg(c, m));
	}
}
