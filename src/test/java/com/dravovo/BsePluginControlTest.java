package com.dravovo;

import static com.dravovo.Session.ok;
import static com.dravovo.afBsePluginControlDll.afBsePluginControl.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dravovo.afBsePluginControlDll.afBsePluginControl;
import com.dravovo.jni.Handle;
import com.dravovo.jni.TraceArray;
import com.dravovo.jni.out.Boolean;
import com.dravovo.jni.out.Double;
import com.dravovo.jni.out.Float;
import com.dravovo.jni.out.Int;

public class BsePluginControlTest {
	final Int n = new Int(), m = new Int();
	final com.dravovo.jni.out.String text = new com.dravovo.jni.out.String();
	final Boolean flag = new Boolean();
	final Float a = new Float(), b = new Float();
	final Double x = new Double(), y = new Double();

	@TempDir
	Path dir;

	@BeforeEach
	void open() { ok(Initialise(0, 0, 1000, 0)); }

	@AfterEach
	void close() { Shutdown(); }

	@Test
	void session() {
		Session.check(v -> GetServerVersion(v), () -> Initialise(0, 0, 1000, 0), () -> Shutdown(), () -> LoggingState_Get(flag),
				(c, l) -> GetErrorMsgLength(c, l), (c, t) -> GetErrorMsg(c, t));
	}

	/** sets an RF port: RX and TX centre frequencies, RX input and TX reference levels */
	static void port(int p, double rxf, double txf, float rxl, float txl) {
		ok(RX_CentreFrequency_Set(p, rxf));
		ok(TX_CentreFrequency_Set(p, txf));
		ok(RX_InputLevel_Set(p, rxl));
		ok(TX_ReferenceLevel_Set(p, txl));
	}

	@Test
	void rfPorts() {
		port(0, 1.95e9, 2.14e9, -20, -10);
		port(3, 0.9e9, 0.95e9, -30, -25);
		ok(TX_CentreFrequency_Get(3, x));
		assertEquals(0.95e9, x.get());
		ok(RX_InputLevel_Get(3, a));
		assertEquals(-30f, a.get());
		ok(TX_ReferenceLevel_Get(0, a));
		assertEquals(-10f, a.get());
		assertEquals(2, RX_CentreFrequency_Set(4, 1e9));
		assertEquals(2, TX_ReferenceLevel_Get(-1, a));
	}

	@Test
	void switches() {
		for (boolean on : new boolean[] {true, false}) {
			ok(LoggingState_Set(on));
			ok(LoggingState_Get(flag));
			assertEquals(on, flag.get());
			ok(RFMeasurement_State_Set(on));
			ok(RFMeasurement_State_Get(flag));
			assertEquals(on, flag.get());
		}
		ok(ConnectionStatus_Get(flag));
		assertTrue(flag.get());
		Shutdown();
		ok(ConnectionStatus_Get(flag));
		assertFalse(flag.get());
	}

	@Test
	void protocolResults() {
		Handle h = new Handle();
		ok(RFMeasurement_State_Set(false));
		ok(Protocol_MeasurementEnabled_Set(1, true));
		ok(Protocol_Results_Available_Get(flag));
		assertFalse(flag.get());
		assertEquals(1, Protocol_Results_GetHandle(h));
		ok(RFMeasurement_State_Set(true));
		ok(Protocol_MeasurementEnabled_Get(1, flag));
		assertTrue(flag.get());
		ok(Protocol_Results_Available_Get(flag));
		assertTrue(flag.get());
		port(0, 2.14e9, 2.14e9 + 500, -5, -8);
		ok(Protocol_Results_GetHandle(h));
		port(0, 2.14e9, 2.14e9, -5, -5);
		ok(Protocol_Results_GetResultItem(h, 0, x, y));
		assertEquals(500, x.get());
		assertEquals(97, y.get());
		assertEquals(2, Protocol_Results_GetResultItem(h, 4, x, y));
		ok(Protocol_Results_GetTraceLength(h, 0, n));
		TraceArray trace = new TraceArray();
		assertEquals(2, Protocol_Results_GetTrace(h, 0, trace, n.get() - 1));
		ok(Protocol_Results_GetTrace(h, 0, trace, n.get()));
		assertEquals(n.get(), trace.getXAxis().length);
		assertEquals(2.14e9 + 500, trace.getXAxis()[n.get() / 2]);
		assertEquals(-8, trace.getYAxis()[n.get() / 2]);
		ok(Results_DeleteHandle(h));
		assertTrue(h.isNull());
		assertEquals(3, Results_DeleteHandle(h));
		assertEquals(3, Protocol_Results_GetResultItem(h, 0, x, y));
		assertEquals(2, Protocol_MeasurementEnabled_Set(4, true));
	}

	interface Scalar { int get(Handle h, Float value); }

	@Test
	void lteResults() {
		Handle first = new Handle(), second = new Handle();
		ok(RFMeasurement_State_Set(true));
		ok(LTE_MeasurementEnabled_Set(2, 0, true));
		ok(LTE_Results_Available_Get(2, flag));
		assertTrue(flag.get());
		ok(LTETDD_MeasurementEnabled_Set(3, 1, false));
		assertEquals(1, LTE_Results_GetHandle(3, first));
		port(2, 1.8e9, 1.8e9 + 100, -20, -10);
		ok(ADCOverloaded_Get(2, flag));
		assertTrue(flag.get());
		ok(LTE_Results_GetHandle(2, first));
		port(2, 1.8e9, 1.8e9 - 50, -20, -35);
		ok(ADCOverloaded_Get(2, flag));
		assertFalse(flag.get());
		ok(LTE_Results_GetHandle(2, second));
		ok(LTE_Results_Cell_Get(second, n));
		assertEquals(2, n.get());
		Scalar[] scalars = {afBsePluginControl::LTE_Results_Evm_Rms_Get, afBsePluginControl::LTE_Results_Evm_Carrier_Get,
				afBsePluginControl::LTE_Results_Evm_NonAllocatedCarriers_Get, afBsePluginControl::LTE_Results_FreqError_Get,
				afBsePluginControl::LTE_Results_CarrierLeak_Get, afBsePluginControl::LTE_Results_SymbolClkError_Get,
				afBsePluginControl::LTE_Results_IQGainImbalance_Get, afBsePluginControl::LTE_Results_IQSkew_Get};
		for (Scalar scalar : scalars) {
			ok(scalar.get(first, a));
			ok(scalar.get(second, b));
			assertNotEquals(a.get(), b.get());
		}
		ok(LTE_Results_FreqError_Get(first, a));
		assertEquals(100f, a.get());
		ok(LTE_Results_GetTraceLength(second, 1, n));
		TraceArray trace = new TraceArray();
		ok(LTE_Results_GetTrace(second, 1, trace, n.get()));
		assertEquals(1.8e9 - 50, trace.getXAxis()[n.get() / 2]);
		assertEquals(2, LTE_Results_GetTraceLength(second, 2, n));
		ok(LTETDD_MeasurementEnabled_Set(3, 1, true));
		ok(LTETDD_MeasurementEnabled_Get(3, 1, flag));
		assertTrue(flag.get());
		ok(LTE_Results_GetHandle(3, first));
		assertEquals(2, LTE_MeasurementEnabled_Set(4, 0, true));
	}

	@Test
	void testCases() {
		ok(TestCase_Count_Get(n));
		int count = n.get();
		HashSet<Object> groups = new HashSet<>();
		for (int i = 0; i < count; i++) {
			ok(TestCase_NameLength_Get(i, n));
			ok(TestCase_Name_Get(i, text));
			assertEquals(n.get(), text.get().length());
			ok(TestCase_GroupNameLength_Get(i, n));
			ok(TestCase_GroupName_Get(i, text));
			assertEquals(n.get(), text.get().length());
			groups.add(text.get());
			ok(TestCase_Run(i));
		}
		assertTrue(count >= 3);
		assertEquals(2, groups.size());
		assertEquals(2, TestCase_Run(count));
		assertEquals(2, TestCase_Name_Get(-1, text));
	}

	@Test
	void protocolLog() {
		ok(LoggingState_Set(true));
		ok(FullProtocolReset());
		ok(TestCase_Name_Get(1, text));
		String name = text.get();
		ok(TestCase_Run(1));
		ok(LoggingState_Set(false));
		ok(TestCase_Run(1));
		ok(ProtocolLogs_MessageCount_Get(n));
		assertEquals(2, n.get());
		Int t = new Int(), c = new Int(), m = new Int();
		com.dravovo.jni.out.String stamp = new com.dravovo.jni.out.String(), channel = new com.dravovo.jni.out.String();
		ok(ProtocolLogs_Message_GetLengths(1, t, c, m));
		ok(ProtocolLogs_Message_Get(1, stamp, channel, t, c, m, n, text));
		assertTrue(text.get().endsWith(name));
		assertEquals(text.get().indexOf(' '), n.get());
		assertEquals(text.get().length(), m.get());
		ok(GetTimestamp_Length(1, n));
		ok(GetTimestamp(1, text));
		assertEquals(stamp.get(), text.get());
		assertEquals(n.get(), text.get().length());
		ok(GetNumberOfEvents(name, n));
		assertEquals(1, n.get());
		assertEquals(2, GetTimestamp(2, text));
	}

	@Test
	void logFiles() throws Exception {
		ok(LoggingState_Set(true));
		ok(FullProtocolReset());
		ok(TestCase_Run(0));
		String log = dir.resolve("a.log").toString(), copy = dir.resolve("b.log").toString();
		ok(LogFile_SaveCurrent(log));
		assertEquals(2, Files.readAllLines(Path.of(log)).size());
		ok(LogFile_Convert(log));
		assertTrue(Files.readString(Path.of(log + ".csv")).contains(","));
		ok(LogFile_Count_Get(n));
		ok(LogFile_Name_GetLength(n.get() - 1, m));
		ok(LogFile_Name_Get(n.get() - 1, text));
		assertEquals(log + ".csv", text.get());
		assertEquals(m.get(), text.get().length());
		ok(LogFile_NetworkExport(log, copy));
		assertEquals(Files.readString(Path.of(log)), Files.readString(Path.of(copy)));
		ok(LogFile_Delete(log));
		assertFalse(Files.exists(Path.of(log)));
		assertEquals(3, LogFile_Delete(log));
		assertEquals(3, LogFile_Convert(copy));
	}

	@Test
	void scenarios() throws Exception {
		Files.writeString(dir.resolve("cell.scn"), "attach\nhandover 2\n");
		ok(Scenario_Count_Get(m));
		ok(Scenario_Upload(dir.toString(), "cell.scn"));
		ok(Scenario_Count_Get(n));
		assertEquals(m.get() + 1, n.get());
		ok(Scenario_NameLength_Get(n.get() - 1, m));
		ok(Scenario_Name_Get(n.get() - 1, text));
		assertEquals("cell.scn", text.get());
		ok(Scenario_DownloadSize_Get("cell.scn", n));
		ok(Scenario_Download("cell.scn", text));
		assertEquals("attach\nhandover 2\n", text.get());
		assertEquals(3, Scenario_Upload(dir.toString(), "none.scn"));
		ok(Scenario_Execute("cell.scn"));
		ok(Scenario_IsRunning_Get(flag));
		assertTrue(flag.get());
		ok(FullProtocolReset());
		ok(Scenario_IsRunning_Get(flag));
		assertFalse(flag.get());
		assertEquals(3, Scenario_Execute("none.scn"));
	}

	@Test
	void debugFilters() {
		ok(DebugFilters_GetCount(n));
		assertTrue(n.get() >= 3);
		ok(DebugFilters_NameLength_Get(2, n));
		ok(DebugFilters_Name_Get(2, text));
		assertEquals(n.get(), text.get().length());
		String name = text.get();
		for (boolean on : new boolean[] {true, false}) {
			ok(DebugFilters_State_Set(name, on));
			ok(DebugFilters_State_Get(name, flag));
			assertEquals(!on, flag.get());
			ok(DebugFilters_AcceptChanges());
			ok(DebugFilters_State_Get(name, flag));
			assertEquals(on, flag.get());
		}
		ok(DebugFilters_State_Set(name, true));
		ok(DebugFilters_RejectChanges());
		ok(DebugFilters_AcceptChanges());
		ok(DebugFilters_State_Get(name, flag));
		assertFalse(flag.get());
		assertEquals(3, DebugFilters_State_Set("none", true));
	}

	@Test
	void protocolMessageFiles() throws Exception {
		Path file = Files.writeString(dir.resolve("m.xml"), "<msg>attach</msg>");
		ok(ProtocolMessageXml_Upload("lte", file.toString()));
		ok(ProtocolMessageXml_UploadAtPath(file.toString(), "n.xml", "nas"));
		ok(ProtocolMessageXml_Count_Get(n));
		ok(ProtocolMessageXml_NameLength_Get(n.get() - 1, m));
		ok(ProtocolMessageXml_Name_Get(n.get() - 1, text));
		assertEquals("nas/n.xml", text.get());
		assertEquals(m.get(), text.get().length());
		ok(ProtocolMessageXml_DownloadSize_Get("lte/m.xml", n));
		ok(ProtocolMessageXml_Download("lte/m.xml", text));
		assertEquals("<msg>attach</msg>", text.get());
		assertEquals(3, ProtocolMessageXml_Upload("lte", dir.resolve("none.xml").toString()));
		assertEquals(3, ProtocolMessageXml_Download("m.xml", text));
	}

	@Test
	void systemParameterFiles() {
		ok(SystemParamFile_Count_Get(m));
		assertTrue(m.get() >= 2);
		ok(SystemParamFile_NameLength_Get(1, n));
		ok(SystemParamFile_Name_Get(1, text));
		assertEquals(n.get(), text.get().length());
		assertEquals(2, SystemParamFile_Name_Get(m.get(), text));
	}
}
