/*
 * Checks the application-control bindings against a live session opened with Initialise and closed
 * with Shutdown around each test. The tests drive getters and setters through the holders n, m,
 * text and flag inherited from Session, so a value read in one step often feeds the next. Most
 * calls must answer 0 through ok or eq. Range limits and refusals are pinned to specific non-zero
 * statuses, and every reported length is matched against the string its paired getter returns.
 */
package com.dravovo;

import static com.dravovo.afApplicationControlDll.afApplicationControl.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.dravovo.afApplicationControlDll.afApplicationControl;
import com.dravovo.jni.out.ByteArray;
import com.dravovo.jni.out.Int;

public class ApplicationControlTest extends Session {
	@BeforeEach
	void open() { ok(Initialise(0, 0, 1000, 0)); }

	@AfterEach
	void close() { Shutdown(); }

	/**
	 * check shuts the session down and expects OutputMode_Get to answer 1 while it is closed. It
	 * then reopens the session, so close still has one to shut.
	 */
	@Test
	void session() throws Exception { check(afApplicationControl.class, () -> OutputMode_Get(n)); }

	@Test
	void identity() {
		int[] server = new int[4];
		GetServerVersion(server);
		// The fourth holder of ApplicationVersion_Get must carry the same number as the fourth
		// field of the server version.
		eq(server[3], ApplicationVersion_Get(new Int(), new Int(), n, m), m);
		ok(SoftwareVersionLength_Get(n));
		eq(server[0] + "." + server[1] + "." + server[2] + "." + server[3], SoftwareVersion_Get(text), text);
		assertEquals(text.get().length(), n.get());
		ok(SerialNumberLength_Get(n));
		ByteArray serial = new ByteArray();
		// A buffer one below the reported serial length is refused with 2 and the exact length
		// succeeds, so n is the smallest size accepted.
		assertEquals(2, SerialNumber_Get(serial, n.get() - 1));
		ok(SerialNumber_Get(serial, n.get()));
	}

	@Test
	void outputMode() {
		// Each mode is written and then read back; 2 goes first, so the test leaves the session in
		// mode 0.
		for (int mode : new int[] {2, 0}) {
			ok(OutputMode_Set(mode));
			eq(mode, OutputMode_Get(n), n);
		}
	}

	@Test
	void options() {
		// Three options exist. Option 0 is available and option 2 is not, yet option 2 still has a
		// name and the number 103, while index 3 is refused with 2.
		eq(3, OptionCount_Get(n), n);
		eq(true, IsOptionAvailable_Get(0, flag), flag);
		eq(false, IsOptionAvailable_Get(2, flag), flag);
		ok(OptionNameLength_Get(2, n));
		ok(OptionName_Get(2, text));
		assertEquals(n.get(), text.get().length());
		eq(103, OptionNumber_Get(2, n), n);
		assertEquals(2, OptionName_Get(3, text));
	}

	@Test
	void licenceKeysAreRefused() {
		// An empty key answers 2 and a non-empty one answers 4, and neither unlocks option 2.
		assertEquals(2, InstallLicenseKey(""));
		assertEquals(4, InstallLicenseKey("KEY-0001"));
		eq(false, IsOptionAvailable_Get(2, flag), flag);
	}

	@Test
	void plugins() {
		ok(PluginCount_Get(1, m));
		// The last valid index in group 1 is the count minus one; using the count itself is
		// refused with 2.
		ok(PluginNameLength_Get(1, m.get() - 1, n));
		ok(PluginName_Get(1, m.get() - 1, text));
		assertEquals(n.get(), text.get().length());
		assertEquals(2, PluginName_Get(1, m.get(), text));
		ok(PluginCount_Get(0, n));
		// last is one below the combined count of groups 0 and 1, so counts of 2 and 3 give 4.
		int last = n.get() + m.get() - 1;
		eq(false, IsPluginAvailable(last, flag), flag);
		// ActivatePlugin(1, ...) is refused with 4 until ActivatePlugin(0, ...) succeeds with the
		// name of plugin 0 of group 0, and an unknown name answers 3. StartPlugin(0, 1) answers 1
		// until both activations are done; a second argument of 0 answers 2.
		assertEquals(4, ActivatePlugin(1, text.get()));
		assertEquals(4, StartPlugin(last, 1));
		assertEquals(3, ActivatePlugin(1, "none"));
		ok(PluginName_Get(0, 0, text));
		ok(ActivatePlugin(0, text.get()));
		assertEquals(1, StartPlugin(0, 1));
		ok(ActivatePlugin(1, text.get()));
		assertEquals(2, StartPlugin(0, 0));
		ok(StartPlugin(0, 1));
	}

	@Test
	void externalLosses() {
		com.dravovo.jni.out.Double loss = new com.dravovo.jni.out.Double();
		// Slots 0 and 1 keep separate values, and slot -1 is refused with 2.
		ok(ExternalLosses_Set(0, 1.5));
		ok(ExternalLosses_Set(1, 2.25));
		eq(1.5, ExternalLosses_Get(0, loss), loss);
		eq(2.25, ExternalLosses_Get(1, loss), loss);
		assertEquals(2, ExternalLosses_Set(-1, 1));
	}

	@Test
	void referenceClock() {
		ok(ReferenceClock_Set(1));
		assertEquals(2, ReferenceClock_Set(2));
	}

	@Test
	void multiBox() {
		ok(MultiBoxConfig_Set(false));
		// Synchronize_MultipleBoxes answers 1 while the multi-box setting is off and 0 once it is
		// on. The master/slave setting takes 0 and 1 and refuses 2.
		assertEquals(1, Synchronize_MultipleBoxes());
		ok(MultiBoxConfig_Set(true));
		eq(true, MultiBoxConfig_Get(flag), flag);
		ok(Synchronize_MultipleBoxes());
		for (int config : new int[] {1, 0}) {
			ok(MasterSlave_Config_Set(config));
			eq(config, MasterSlave_Config_Get(n), n);
		}
		assertEquals(2, MasterSlave_Config_Set(2));
	}
}
