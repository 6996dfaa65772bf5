package com.dravovo;

import static com.dravovo.Session.ok;
import static com.dravovo.afApplicationControlDll.afApplicationControl.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.dravovo.jni.out.Boolean;
import com.dravovo.jni.out.ByteArray;
import com.dravovo.jni.out.Int;

public class ApplicationControlTest {
	final Int n = new Int(), m = new Int();
	final com.dravovo.jni.out.String text = new com.dravovo.jni.out.String();
	final Boolean flag = new Boolean();

	@BeforeEach
	void open() { ok(Initialise(0, 0, 1000, 0)); }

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
		ok(ApplicationVersion_Get(n, minor, build, release));
		assertArrayEquals(server, new int[] {n.get(), minor.get(), build.get(), release.get()});
		ok(SoftwareVersionLength_Get(n));
		ok(SoftwareVersion_Get(text));
		assertEquals(server[0] + "." + server[1] + "." + server[2] + "." + server[3], text.get());
		assertEquals(text.get().length(), n.get());
		ok(SerialNumberLength_Get(n));
		ByteArray serial = new ByteArray();
		assertEquals(2, SerialNumber_Get(serial, n.get() - 1));
		ok(SerialNumber_Get(serial, n.get()));
		assertEquals(n.get(), serial.get().length);
	}

	@Test
	void outputMode() {
		for (int mode : new int[] {2, 0}) {
			ok(OutputMode_Set(mode));
			ok(OutputMode_Get(n));
			assertEquals(mode, n.get());
		}
	}

	/** the number of available options */
	int optionsAvailable() {
		ok(OptionCount_Get(m));
		int available = 0;
		for (int i = 0; i < m.get(); i++) {
			ok(IsOptionAvailable_Get(i, flag));
			available += flag.get() ? 1 : 0;
		}
		return available;
	}

	@Test
	void options() {
		assertEquals(optionsAvailable() + 1, m.get());
		ok(OptionNameLength_Get(2, n));
		ok(OptionName_Get(2, text));
		assertEquals(n.get(), text.get().length());
		ok(OptionNumber_Get(2, n));
		ok(OptionNumber_Get(1, m));
		assertNotEquals(n.get(), m.get());
		assertEquals(2, OptionName_Get(3, text));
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
		List<Object> names = new ArrayList<>();
		for (int type = 0; type < 2; type++) {
			ok(PluginCount_Get(type, m));
			for (int i = 0; i < m.get(); i++) {
				ok(PluginNameLength_Get(type, i, n));
				ok(PluginName_Get(type, i, text));
				assertEquals(n.get(), text.get().length());
				names.add(text.get());
			}
			assertEquals(2, PluginName_Get(type, m.get(), text));
		}
		int off = -1, on = -1;
		for (int p = 0; p < names.size(); p++) {
			ok(IsPluginAvailable(p, flag));
			if (flag.get()) on = p; else off = p;
		}
		assertEquals(4, ActivatePlugin(1, (String) names.get(off)));
		assertEquals(4, StartPlugin(off, 1));
		assertEquals(3, ActivatePlugin(1, "no such plug-in"));
		ok(ActivatePlugin(0, (String) names.get(on)));
		assertEquals(1, StartPlugin(on, 1));
		ok(ActivatePlugin(1, (String) names.get(on)));
		assertEquals(2, StartPlugin(on, 0));
		ok(StartPlugin(on, 1));
	}

	@Test
	void externalLosses() {
		com.dravovo.jni.out.Double loss = new com.dravovo.jni.out.Double();
		ok(ExternalLosses_Set(0, 1.5));
		ok(ExternalLosses_Set(1, 2.25));
		ok(ExternalLosses_Get(0, loss));
		assertEquals(1.5, loss.get());
		ok(ExternalLosses_Get(1, loss));
		assertEquals(2.25, loss.get());
		assertEquals(2, ExternalLosses_Set(-1, 1));
	}

	@Test
	void referenceClock() {
		ok(ReferenceClock_Set(0));
		ok(ReferenceClock_Set(1));
		assertEquals(2, ReferenceClock_Set(2));
	}

	@Test
	void multiBox() {
		ok(MultiBoxConfig_Set(false));
		assertEquals(1, Synchronize_MultipleBoxes());
		ok(MultiBoxConfig_Set(true));
		ok(MultiBoxConfig_Get(flag));
		assertTrue(flag.get());
		ok(Synchronize_MultipleBoxes());
		for (int config : new int[] {1, 0}) {
			ok(MasterSlave_Config_Set(config));
			ok(MasterSlave_Config_Get(n));
			assertEquals(config, n.get());
		}
		assertEquals(2, MasterSlave_Config_Set(2));
	}
}
