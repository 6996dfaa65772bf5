/*
 * Tests the RRC library bindings: the library's own Initialize and DeInitialize inside a session,
 * the catalogue of test groups, running a test script, and callbox mode with scenarios. close
 * calls DeInitialize before Shutdown and ignores its status, because most tests never call
 * Initialize and it then answers 1.
 */
package com.dravovo;

import static com.dravovo.afRRCLibraryDll.afRRCLibrary.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.dravovo.afRRCLibraryDll.afRRCLibrary;

public class RRCLibraryTest extends Session {
	@BeforeEach
	void open() { ok(Initialise(0, 0, 1000, 0)); }

	@AfterEach
	void close() { DeInitialize(); Shutdown(); }

	/**
	 * Initialize serves as the gated call, so it must answer 1 without a session.
	 */
	@Test
	void session() throws Exception { check(afRRCLibrary.class, () -> Initialize()); }

	@Test
	void callboxLibrary() {
		// DeInitialize and CallboxMode_StartStop answer 1 before Initialize, and a second
		// DeInitialize answers 1 again.
		assertEquals(1, DeInitialize());
		assertEquals(1, CallboxMode_StartStop(1));
		ok(Initialize());
		ok(DeInitialize());
		assertEquals(1, DeInitialize());
	}

	@Test
	void catalogue() {
		// Two groups exist with indexes 0 and 1, and group 1 holds two tests. Test index 2 and
		// group index 2 are each refused with 2.
		eq(2, NumTestGroups_Get(m), m);
		eq(2, Group_TestCount_Get(1, n), n);
		ok(Group_NameLength_Get(1, n));
		ok(Group_Name_Get(1, text));
		assertEquals(n.get(), text.get().length());
		ok(TestInfo_NameLength_Get(1, 1, n));
		ok(TestInfo_Name_Get(1, 1, text));
		assertEquals(n.get(), text.get().length());
		assertEquals(2, TestInfo_Name_Get(1, 2, text));
		assertEquals(2, Group_Name_Get(2, text));
	}

	@Test
	void runTests() {
		ok(Initialize());
		ok(Group_Name_Get(1, text));
		String group = text.get();
		ok(TestInfo_Name_Get(1, 1, text));
		eq(0, GetState(1, 1, n), n);
		ok(RunTestScript(group, text.get()));
		// Running the test moves its state from 0 to 1 and leaves test 0 at 0, while group 2 is
		// refused with 2.
		eq(1, GetState(1, 1, n), n);
		eq(0, GetState(1, 0, n), n);
		assertEquals(3, RunTestScript(group, "no such test"));
		assertEquals(2, GetState(2, 0, n));
	}

	@Test
	void callboxScenario() {
		com.dravovo.jni.out.Double rsrp = new com.dravovo.jni.out.Double(), rsrq = new com.dravovo.jni.out.Double();
		ok(Initialize());
		// Reading RSRP/RSRQ and running a scenario answer 1 until callbox mode 1 starts, and mode
		// 2 is refused with 2. The scenario's rsrp and rsrq values read back, a non-numeric value
		// answers 2, and mode 0 brings back status 1.
		assertEquals(1, getRSRP_RSRQ(rsrp, rsrq));
		assertEquals(1, RunScenario("cell", "rsrp=-85.5 rsrq=-10"));
		assertEquals(2, CallboxMode_StartStop(2));
		ok(CallboxMode_StartStop(1));
		ok(RunScenario("cell", "rsrp=-85.5 rsrq=-10"));
		eq(-85.5, getRSRP_RSRQ(rsrp, rsrq), rsrp);
		assertEquals(-10, rsrq.get());
		assertEquals(2, RunScenario("cell", "rsrp=high"));
		ok(CallboxMode_StartStop(0));
		assertEquals(1, RunScenario("cell", "rsrp=-70 rsrq=-8"));
	}

	@Test
	void settings() {
		ok(SetHRPDParams(1, 2, 3, 4));
		// CreateLists takes 1 but refuses 0 with 2, and so does CreateLists2X2MIMO.
		ok(CreateLists(1));
		assertEquals(2, CreateLists(0));
		assertEquals(2, CreateLists2X2MIMO(0));
	}
}
