package com.dravovo;

import static com.dravovo.Session.ok;
import static com.dravovo.afBsePluginControlDll.afBsePluginControl.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.dravovo.afBsePluginControlDll.afBsePluginControl;
import com.dravovo.jni.Handle;
import com.dravovo.jni.TraceArray;
import com.dravovo.jni.out.Boolean;
import com.dravovo.jni.out.Double;
import com.dravovo.jni.out.Float;
import com.dravovo.jni.out.Int;

public class BsePluginControlTest {
	final Int n = new Int();
	final com.dravovo.jni.out.String text = new com.dravovo.jni.out.String();
	final Boolean flag = new Boolean();
	final Float a = new Float(), b = new Float();
	final Double x = new Double(), y = new Double();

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
}
