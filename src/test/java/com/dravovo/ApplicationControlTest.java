package com.dravovo;

import static com.dravovo.afApplicationControlDll.afApplicationControl.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.dravovo.jni.out.ByteArray;
import com.dravovo.jni.out.Int;

public class ApplicationControlTest {
	final Int n = new Int(), m = new Int();
	final com.dravovo.jni.out.String text = new com.dravovo.jni.out.String();
	final com.dravovo.jni.out.Boolean flag = new com.dravovo.jni.out.Boolean();

	@BeforeEach
	void open() { assertEquals(0, Initialise(0, 0, 1000, 0)); }

	@AfterEach
	void close() { Shutdown(); }

	@Test
	void session() {
		Session.check(v -> GetServerVersion(v), () -> Initialise(0, 0, 1000, 0), () -> Shutdown(),
				() -> OutputMode_Get(n), (c, l) -> GetErrorMsgLength(c, l), (c, t) -> GetErrorMsg(c, t));
	}

	@Test
	void identity() {
		Int minor = new Int(), build = new Int(), release = new Int();
		int[] server = new int[4];
		GetServerVersion(server);
		assertEquals(0, ApplicationVersion_Get(n, minor, build, release));
		assertArrayEquals(server, new int[] {n.get(), minor.get(), build.get(), release.get()});
		assertEquals(0, SoftwareVersionLength_Get(n));
		assertEquals(0, SoftwareVersion_Get(text));
		assertEquals(server[0] + "." + server[1] + "." + server[2] + "." + server[3], text.get());
		assertEquals(text.get().length(), n.get());
		assertEquals(0, SerialNumberLength_Get(n));
		ByteArray serial = new ByteArray();
		assertEquals(2, SerialNumber_Get(serial, n.get() - 1));
		assertEquals(0, SerialNumber_Get(serial, n.get()));
		assertEquals(n.get(), serial.get().length);
	}

	@Test
	void outputMode() {
		for (int mode : new int[] {2, 0}) {
			assertEquals(0, OutputMode_Set(mode));
			assertEquals(0, OutputMode_Get(n));
			assertEquals(mode, n.get());
		}
	}

	/** the number of available options */
	int optionsAvailable() {
		assertEquals(0, OptionCount_Get(m));
		int available = 0;
		for (int i = 0; i < m.get(); i++) {
			assertEquals(0, IsOptionAvailable_Get(i, flag));
			available += flag.get() ? 1 : 0;
		}
		return available;
	}

	@Test
	void options() {
		assertEquals(optionsAvailable() + 1, m.get());
		List<Integer> numbers = new ArrayList<>();
		for (int i = 0; i < m.get(); i++) {
			assertEquals(0, OptionNameLength_Get(i, n));
			assertEquals(0, OptionName_Get(i, text));
			assertEquals(n.get(), text.get().length());
			assertEquals(0, OptionNumber_Get(i, n));
			assertFalse(numbers.contains(n.get()));
			numbers.add(n.get());
		}
		assertEquals(2, OptionName_Get(m.get(), text));
		assertEquals(2, IsOptionAvailable_Get(-1, flag));
	}

	@Test
	void licenceKeysAreRefused() {
		int available = optionsAvailable();
		assertEquals(2, InstallLicenseKey(""));
		assertEquals(4, InstallLicenseKey("LTE MIMO 2x2"));
		assertEquals(available, optionsAvailable());
	}

	@Test
	void plugins() {
		List<String> names = new ArrayList<>();
		for (int type = 0; type < 2; type++) {
			assertEquals(0, PluginCount_Get(type, m));
			for (int i = 0; i < m.get(); i++) {
				assertEquals(0, PluginNameLength_Get(type, i, n));
				assertEquals(0, PluginName_Get(type, i, text));
				assertEquals(n.get(), text.get().length());
				names.add(text.get());
			}
			assertEquals(2, PluginName_Get(type, m.get(), text));
		}
		int off = -1, on = -1;
		for (int p = 0; p < names.size(); p++) {
			assertEquals(0, IsPluginAvailable(p, flag));
			if (flag.get()) on = p; else off = p;
		}
		assertEquals(4, ActivatePlugin(1, names.get(off)));
		assertEquals(4, StartPlugin(off, 1));
		assertEquals(3, ActivatePlugin(1, "no such plug-in"));
		assertEquals(0, ActivatePlugin(0, names.get(on)));
		assertEquals(1, StartPlugin(on, 1));
		assertEquals(0, ActivatePlugin(1, names.get(on)));
		assertEquals(2, StartPlugin(on, 0));
		assertEquals(0, StartPlugin(on, 1));
		assertEquals(2, IsPluginAvailable(names.size(), flag));
	}

	@Test
	void externalLosses() {
		com.dravovo.jni.out.Double loss = new com.dravovo.jni.out.Double();
		assertEquals(0, ExternalLosses_Set(0, 1.5));
		assertEquals(0, ExternalLosses_Set(1, 2.25));
		assertEquals(0, ExternalLosses_Get(0, loss));
		assertEquals(1.5, loss.get());
		assertEquals(0, ExternalLosses_Get(1, loss));
		assertEquals(2.25, loss.get());
		assertEquals(2, ExternalLosses_Set(-1, 1));
	}

	@Test
	void referenceClock() {
		assertEquals(0, ReferenceClock_Set(0));
		assertEquals(0, ReferenceClock_Set(1));
		assertEquals(2, ReferenceClock_Set(2));
	}

	@Test
	void multiBox() {
		assertEquals(0, MultiBoxConfig_Set(false));
		assertEquals(1, Synchronize_MultipleBoxes());
		assertEquals(0, MultiBoxConfig_Set(true));
		assertEquals(0, MultiBoxConfig_Get(flag));
		assertTrue(flag.get());
		assertEquals(0, Synchronize_MultipleBoxes());
		for (int config : new int[] {1, 0}) {
			assertEquals(0, MasterSlave_Config_Set(config));
			assertEquals(0, MasterSlave_Config_Get(n));
			assertEquals(config, n.get());
		}
		assertEquals(2, MasterSlave_Config_Set(2));
	}
}
