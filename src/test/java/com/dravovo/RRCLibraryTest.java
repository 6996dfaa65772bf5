package com.dravovo;

import static com.dravovo.Session.ok;
import static com.dravovo.afRRCLibraryDll.afRRCLibrary.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.dravovo.jni.out.Int;

public class RRCLibraryTest {
	final Int n = new Int(), m = new Int();
	final com.dravovo.jni.out.String text = new com.dravovo.jni.out.String();

	@BeforeEach
	void open() { ok(Initialise(0, 0, 1000, 0)); }

	@AfterEach
	void close() { DeInitialize(); Shutdown(); }

	@Test
	void session() {
		Session.check(v -> GetServerVersion(v), () -> Initialise(0, 0, 1000, 0), () -> Shutdown(), () -> Initialize(),
				(c, l) -> GetErrorMsgLength(c, l), (c, t) -> GetErrorMsg(c, t));
	}

	@Test
	void callboxLibrary() {
		assertEquals(1, DeInitialize());
		assertEquals(1, CallboxMode_StartStop(1));
		ok(Initialize());
		ok(DeInitialize());
		assertEquals(1, DeInitialize());
	}

	@Test
	void catalogue() {
		ok(NumTestGroups_Get(m));
		assertTrue(m.get() >= 2);
		for (int g = 0; g < m.get(); g++) {
			ok(Group_NameLength_Get(g, n));
			ok(Group_Name_Get(g, text));
			assertEquals(n.get(), text.get().length());
			ok(Group_TestCount_Get(g, n));
			ok(TestInfo_NameLength_Get(g, n.get() - 1, n));
			ok(TestInfo_Name_Get(g, 0, text));
			assertEquals(2, TestInfo_Name_Get(g, -1, text));
		}
		assertEquals(2, Group_Name_Get(m.get(), text));
		assertEquals(2, Group_TestCount_Get(-1, n));
	}

	@Test
	void runTests() {
		ok(Initialize());
		ok(Group_Name_Get(1, text));
		String group = text.get();
		ok(TestInfo_Name_Get(1, 1, text));
		ok(GetState(1, 1, n));
		assertEquals(0, n.get());
		ok(RunTestScript(group, text.get()));
		ok(GetState(1, 1, n));
		assertEquals(1, n.get());
		ok(GetState(1, 0, n));
		assertEquals(0, n.get());
		assertEquals(3, RunTestScript(group, "no such test"));
		assertEquals(2, GetState(2, 0, n));
	}

	@Test
	void callboxScenario() {
		com.dravovo.jni.out.Double rsrp = new com.dravovo.jni.out.Double(), rsrq = new com.dravovo.jni.out.Double();
		ok(Initialize());
		assertEquals(1, getRSRP_RSRQ(rsrp, rsrq));
		assertEquals(1, RunScenario("cell", "rsrp=-85.5 rsrq=-10"));
		assertEquals(2, CallboxMode_StartStop(2));
		ok(CallboxMode_StartStop(1));
		ok(RunScenario("cell", "rsrp=-85.5 rsrq=-10"));
		ok(getRSRP_RSRQ(rsrp, rsrq));
		assertEquals(-85.5, rsrp.get());
		assertEquals(-10, rsrq.get());
		assertEquals(2, RunScenario("cell", "rsrp=high"));
		ok(CallboxMode_StartStop(0));
		assertEquals(1, RunScenario("cell", "rsrp=-70 rsrq=-8"));
	}

	@Test
	void settings() {
		ok(SetHRPDParams(1, 2, 3, 4));
		ok(CreateLists(1));
		assertEquals(2, CreateLists(0));
		ok(CreateLists2X2MIMO(2));
		assertEquals(2, CreateLists2X2MIMO(0));
	}
}
