package com.dravovo;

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
	void open() { assertEquals(0, Initialise(0, 0, 1000, 0)); }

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
		assertEquals(0, Initialize());
		assertEquals(0, DeInitialize());
		assertEquals(1, DeInitialize());
	}

	@Test
	void catalogue() {
		assertEquals(0, NumTestGroups_Get(m));
		assertTrue(m.get() >= 2);
		for (int g = 0; g < m.get(); g++) {
			assertEquals(0, Group_NameLength_Get(g, n));
			assertEquals(0, Group_Name_Get(g, text));
			assertEquals(n.get(), text.get().length());
			assertEquals(0, Group_TestCount_Get(g, n));
			assertEquals(0, TestInfo_NameLength_Get(g, n.get() - 1, n));
			assertEquals(0, TestInfo_Name_Get(g, 0, text));
			assertEquals(2, TestInfo_Name_Get(g, -1, text));
		}
		assertEquals(2, Group_Name_Get(m.get(), text));
		assertEquals(2, Group_TestCount_Get(-1, n));
	}

	@Test
	void runTests() {
		assertEquals(0, Initialize());
		assertEquals(0, Group_Name_Get(1, text));
		String group = text.get();
		assertEquals(0, TestInfo_Name_Get(1, 1, text));
		assertEquals(0, GetState(1, 1, n));
		assertEquals(0, n.get());
		assertEquals(0, RunTestScript(group, text.get()));
		assertEquals(0, GetState(1, 1, n));
		assertEquals(1, n.get());
		assertEquals(0, GetState(1, 0, n));
		assertEquals(0, n.get());
		assertEquals(3, RunTestScript(group, "no such test"));
		assertEquals(2, GetState(2, 0, n));
	}

	@Test
	void callboxScenario() {
		com.dravovo.jni.out.Double rsrp = new com.dravovo.jni.out.Double(), rsrq = new com.dravovo.jni.out.Double();
		assertEquals(0, Initialize());
		assertEquals(1, getRSRP_RSRQ(rsrp, rsrq));
		assertEquals(1, RunScenario("cell", "rsrp=-85.5 rsrq=-10"));
		assertEquals(2, CallboxMode_StartStop(2));
		assertEquals(0, CallboxMode_StartStop(1));
		assertEquals(0, RunScenario("cell", "rsrp=-85.5 rsrq=-10"));
		assertEquals(0, getRSRP_RSRQ(rsrp, rsrq));
		assertEquals(-85.5, rsrp.get());
		assertEquals(-10, rsrq.get());
		assertEquals(2, RunScenario("cell", "rsrp=high"));
		assertEquals(0, CallboxMode_StartStop(0));
		assertEquals(1, RunScenario("cell", "rsrp=-70 rsrq=-8"));
	}

	@Test
	void settings() {
		assertEquals(0, SetHRPDParams(1, 2, 3, 4));
		assertEquals(0, CreateLists(1));
		assertEquals(2, CreateLists(0));
		assertEquals(0, CreateLists2X2MIMO(2));
		assertEquals(2, CreateLists2X2MIMO(0));
	}
}
