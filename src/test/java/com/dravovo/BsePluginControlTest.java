/*
 * Exercises the BSE plugin-control bindings: RF port settings, logging and measurement switches,
 * result handles and traces, test cases, protocol logs, log files, scenarios, debug filters,
 * protocol message files and system parameter files. Each test opens a fresh session. port()
 * writes the four settings of one RF port, and several tests change a port after taking a result
 * handle to show that the handle keeps the values in force when it was taken. The Float, Double
 * and TraceArray holders are fields, so each test gets its own alongside those from Session.
 */
package com.dravovo;

import static com.dravovo.afBsePluginControlDll.afBsePluginControl.*;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.dravovo.afBsePluginControlDll.afBsePluginControl;
import com.dravovo.jni.Handle;
import com.dravovo.jni.TraceArray;
import com.dravovo.jni.out.Double;
import com.dravovo.jni.out.Float;
import com.dravovo.jni.out.Int;
import com.dravovo.jni.out.String;

public class BsePluginControlTest extends Session {
	final Float a = new Float(), b = new Float();
	final Double x = new Double(), y = new Double();
	final TraceArray trace = new TraceArray();

	@BeforeEach
	void open() { ok(Initialise(0, 0, 1000, 0)); }

	@AfterEach
	void close() { Shutdown(); }

	@Test
	void session() throws Exception { check(afBsePluginControl.class, () -> LoggingState_Get(flag)); }

	/**
	 * Each setter must answer 0. rfPorts shows that ports 0 to 3 are accepted, while 4 and -1 are
	 * refused with 2.
	 */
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
		eq(0.95e9, TX_CentreFrequency_Get(3, x), x);
		eq(-30f, RX_InputLevel_Get(3, a), a);
		eq(-10f, TX_ReferenceLevel_Get(0, a), a);
		assertEquals(2, RX_CentreFrequency_Set(4, 1e9));
		assertEquals(2, TX_ReferenceLevel_Get(-1, a));
	}

	@Test
	void switches() {
		ok(LoggingState_Set(true));
		ok(RFMeasurement_State_Set(false));
		eq(true, LoggingState_Get(flag), flag);
		eq(false, RFMeasurement_State_Get(flag), flag);
		// After Shutdown, ConnectionStatus_Get still answers 0 and reports false, unlike the
		// session-gated getter used in session().
		Shutdown();
		eq(false, ConnectionStatus_Get(flag), flag);
	}

	@Test
	void protocolResults() {
		Handle h = new Handle();
		ok(RFMeasurement_State_Set(true));
		ok(Protocol_MeasurementEnabled_Set(1, true));
		eq(true, Protocol_Results_Available_Get(flag), flag);
		// The handle is taken while the TX frequency sits 500 above RX and the reference level is
		// -8. Port 0 is then reset, yet result item 0 still gives x = 500 and y = 97.0, and the
		// middle trace point is still -8.
		port(0, 2.14e9, 2.14e9 + 500, -5, -8);
		ok(Protocol_Results_GetHandle(h));
		port(0, 2.14e9, 2.14e9, -5, -5);
		eq(97.0, Protocol_Results_GetResultItem(h, 0, x, y), y);
		assertEquals(500, x.get());
		ok(Protocol_Results_GetTraceLength(h, 0, n));
		// A trace buffer one below the reported length is refused with 2; the exact length
		// succeeds.
		assertEquals(2, Protocol_Results_GetTrace(h, 0, trace, n.get() - 1));
		ok(Protocol_Results_GetTrace(h, 0, trace, n.get()));
		assertEquals(-8, trace.getYAxis()[n.get() / 2]);
		ok(Results_DeleteHandle(h));
		// Deleting clears the handle, so a second delete answers 3.
		assertTrue(h.isNull());
		assertEquals(3, Results_DeleteHandle(h));
	}

	@Test
	void lteResults() throws Exception {
		Handle first = new Handle(), second = new Handle();
		ok(RFMeasurement_State_Set(true));
		ok(LTE_MeasurementEnabled_Set(2, 0, true));
		eq(true, LTE_Results_Available_Get(2, flag), flag);
		// Port 3 has no LTE measurement enabled yet, so taking a handle answers 1. After
		// LTETDD_MeasurementEnabled_Set on port 3 at the end, the same call succeeds.
		assertEquals(1, LTE_Results_GetHandle(3, first));
		port(2, 1.8e9, 1.8e9 + 100, -20, -10);
		// With an RX input level of -20 on port 2, the ADC reports overload.
		eq(true, ADCOverloaded_Get(2, flag), flag);
		ok(LTE_Results_GetHandle(2, first));
		port(2, 1.8e9, 1.8e9 - 50, -20, -35);
		ok(LTE_Results_GetHandle(2, second));
		// The second handle reports 2, the port argument it was taken with.
		eq(2, LTE_Results_Cell_Get(second, n), n);
		int scalars = 0;
		// Reflection picks every public method taking (Handle, Float), calls each on both handles
		// and expects different values. The two handles were taken under different TX offsets and
		// reference levels. Exactly eight such getters must exist, so adding or removing one
		// breaks the count.
		for (Method get : afBsePluginControl.class.getMethods())
			if (Arrays.equals(get.getParameterTypes(), new Class<?>[] {Handle.class, Float.class})) {
				ok((int) get.invoke(null, first, a) + (int) get.invoke(null, second, b));
				assertNotEquals(a.get(), b.get(), get.getName());
				scalars++;
			}
		assertEquals(8, scalars);
		// The first handle's frequency error is 100, its TX offset at capture.
		eq(100f, LTE_Results_FreqError_Get(first, a), a);
		ok(LTE_Results_GetTraceLength(second, 1, n));
		ok(LTE_Results_GetTrace(second, 1, trace, n.get()));
		// The middle x value of the second handle's trace equals its TX frequency, 1.8e9 - 50.
		assertEquals(1.8e9 - 50, trace.getXAxis()[n.get() / 2]);
		ok(LTETDD_MeasurementEnabled_Set(3, 1, true));
		ok(LTE_Results_GetHandle(3, first));
	}

	@Test
	void testCases() {
		// Three test cases exist with indexes 0 to 2. Groups 0 and 2 differ, and running index 3
		// is refused with 2.
		eq(3, TestCase_Count_Get(n), n);
		ok(TestCase_GroupName_Get(0, text));
		var group = text.get();
		ok(TestCase_GroupName_Get(2, text));
		assertNotEquals(group, text.get());
		ok(TestCase_NameLength_Get(2, n));
		ok(TestCase_Name_Get(2, text));
		assertEquals(n.get(), text.get().length());
		assertEquals(2, TestCase_Run(3));
	}

	@Test
	void protocolLog() {
		ok(LoggingState_Set(true));
		ok(FullProtocolReset());
		ok(TestCase_Run(1));
		ok(LoggingState_Set(false));
		ok(TestCase_Run(1));
		// Two messages are counted after running test case 1 twice, once with logging on and once
		// with it off.
		eq(2, ProtocolLogs_MessageCount_Get(n), n);
		String stamp = new String();
		// n is passed to several out slots, so only the value written last survives. The
		// assertions expect it to end as the index of the first space in the message text, while m
		// holds the full text length.
		ok(ProtocolLogs_Message_GetLengths(1, n, n, m));
		ok(ProtocolLogs_Message_Get(1, stamp, new String(), n, n, new Int(), n, text));
		assertEquals(text.get().indexOf(' '), n.get());
		assertEquals(text.get().length(), m.get());
		// GetTimestamp(1) returns the stamp from the message read, and index 2 is refused with 2
		// because only indexes 0 and 1 exist.
		eq(stamp, GetTimestamp(1, text), text);
		ok(TestCase_Name_Get(1, text));
		eq(1, GetNumberOfEvents(text.get(), n), n);
		assertEquals(2, GetTimestamp(2, text));
	}

	@Test
	void logFiles() throws Exception {
		ok(LoggingState_Set(true));
		ok(FullProtocolReset());
		var log = dir.resolve("a.log").toString();
		var copy = dir.resolve("b.log").toString();
		ok(LogFile_SaveCurrent(log));
		// Converting writes a sibling file named with ".csv" appended, and that file becomes the
		// last entry in the log list.
		ok(LogFile_Convert(log));
		assertTrue(Files.readString(Path.of(log + ".csv")).contains(","));
		ok(LogFile_Count_Get(n));
		eq(log + ".csv", LogFile_Name_Get(n.get() - 1, text), text);
		// The export must copy the log byte for byte. Deleting removes the file, and a second
		// delete answers 3.
		ok(LogFile_NetworkExport(log, copy));
		assertEquals(Files.readString(Path.of(log)), Files.readString(Path.of(copy)));
		ok(LogFile_Delete(log));
		assertFalse(Files.exists(Path.of(log)));
		assertEquals(3, LogFile_Delete(log));
	}

	@Test
	void scenarios() throws Exception {
		Files.writeString(dir.resolve("cell.scn"), "attach\n");
		// The directory and the file name are passed separately. The download size 7 is the six
		// letters of "attach" plus the newline, and an absent file answers 3.
		ok(Scenario_Upload(dir.toString(), "cell.scn"));
		ok(Scenario_Count_Get(n));
		eq("cell.scn", Scenario_Name_Get(n.get() - 1, text), text);
		eq(7, Scenario_DownloadSize_Get("cell.scn", n), n);
		eq("attach\n", Scenario_Download("cell.scn", text), text);
		assertEquals(3, Scenario_Upload(dir.toString(), "none.scn"));
		ok(Scenario_Execute("cell.scn"));
		eq(true, Scenario_IsRunning_Get(flag), flag);
		// FullProtocolReset stops a running scenario.
		ok(FullProtocolReset());
		eq(false, Scenario_IsRunning_Get(flag), flag);
	}

	@Test
	void debugFilters() {
		ok(DebugFilters_GetCount(n));
		ok(DebugFilters_Name_Get(n.get() - 1, text));
		var name = text.get();
		// State_Set only stages a change, so State_Get stays false until AcceptChanges.
		// RejectChanges discards the staged false, so the next accept keeps true, and an unknown
		// filter name answers 3.
		ok(DebugFilters_State_Set(name, true));
		eq(false, DebugFilters_State_Get(name, flag), flag);
		ok(DebugFilters_AcceptChanges());
		ok(DebugFilters_State_Set(name, false));
		ok(DebugFilters_RejectChanges());
		ok(DebugFilters_AcceptChanges());
		eq(true, DebugFilters_State_Get(name, flag), flag);
		assertEquals(3, DebugFilters_State_Set("none", true));
	}

	@Test
	void protocolMessageFiles() throws Exception {
		var file = Files.writeString(dir.resolve("m.xml"), "<msg/>").toString();
		// Upload keeps the file name under the given folder ("lte/m.xml"), while UploadAtPath
		// stores it as folder/name ("nas/n.xml") and lists it last. The size 6 is the length of
		// "<msg/>", and a path that does not exist answers 3.
		ok(ProtocolMessageXml_Upload("lte", file));
		ok(ProtocolMessageXml_UploadAtPath(file, "n.xml", "nas"));
		ok(ProtocolMessageXml_Count_Get(n));
		eq("nas/n.xml", ProtocolMessageXml_Name_Get(n.get() - 1, text), text);
		eq(6, ProtocolMessageXml_DownloadSize_Get("lte/m.xml", n), n);
		eq("<msg/>", ProtocolMessageXml_Download("lte/m.xml", text), text);
		assertEquals(3, ProtocolMessageXml_Upload("lte", file + "x"));
	}

	@Test
	void systemParameterFiles() {
		ok(SystemParamFile_Count_Get(m));
		ok(SystemParamFile_NameLength_Get(1, n));
		ok(SystemParamFile_Name_Get(1, text));
		assertEquals(n.get(), text.get().length());
		// Valid indexes run from 0 to the count minus one; the count itself is refused with 2.
		assertEquals(2, SystemParamFile_Name_Get(m.get(), text));
	}
}
