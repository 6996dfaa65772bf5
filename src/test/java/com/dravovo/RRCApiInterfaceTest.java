/*
 * Tests the RRC API bindings: system state, source paths and parameter files, message queues,
 * timers, XML helpers, AT command replies, TX power steps, NAS encoding and counts, the order of
 * security key derivation, and RRC message parsing. Each test starts with Initialise and
 * ResetSystem(0), both of which must answer 0. The ByteArray holder receives raw byte output, and
 * Session supplies the other holders and the temporary directory.
 */
package com.dravovo;

import static com.dravovo.afRRCApiInterfaceDll.afRRCApiInterface.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.dravovo.afRRCApiInterfaceDll.afRRCApiInterface;
import com.dravovo.jni.out.ByteArray;
import com.dravovo.jni.out.Double;

public class RRCApiInterfaceTest extends Session {
	final ByteArray bytes = new ByteArray();

	@BeforeEach
	void open() { ok(Initialise(0, 0, 1000, 0)); ok(ResetSystem(0)); }

	@AfterEach
	void close() { Shutdown(); }

	@Test
	void session() throws Exception { check(afRRCApiInterface.class, () -> SystemStatus_Get(n)); }

	@Test
	void system() {
		ok(InitializeSystem(0));
		eq(1, SystemStatus_Get(n), n);
		// After CellType_Set is refused with 2, ErrorStatus_Get reports that same 2.
		assertEquals(2, CellType_Set(-1));
		eq(2, ErrorStatus_Get(n), n);
		assertEquals(2, MultiBoxConfig_Set(true, -1));
		ok(CloseConnection());
		eq(0, ConnectionStatus_Get(n), n);
	}

	@Test
	void paths() throws Exception {
		ok(SourceFilePath_Set("/srv/cases"));
		// 10 is the length of "/srv/cases".
		eq(10, SourceFilePath_GetLength(n), n);
		eq("/srv/cases", SourceFilePath_Get(text), text);
		Files.writeString(dir.resolve("user.par"), "cell.id=7\n");
		ok(UserSourceFilePath_Set(dir.toString()));
		// The file name is resolved against the user source path set just before. Its key=value
		// line makes cell.id read as "7".
		ok(LoadUserParameterFile("user.par"));
		eq("7", GetParameterValue("cell.id", text), text);
	}

	@Test
	void messages() {
		// The last argument is a character count: 5 sends "hello" out of "hello world", and 6
		// exceeds "hello", so it is refused with 2.
		ok(SendMessage(7, 2, "hello world", false, 5));
		assertEquals(2, SendMessage(7, 2, "hello", false, 6));
		assertEquals(5, ReceiveMessageWithId_Length(7, 1, 10, n));
		eq(5, ReceiveMessage_Length(7, n, 0), n);
		// A receive buffer of 4 is refused with 2 and 5 succeeds. Once the message is taken, the
		// length query answers 5.
		assertEquals(2, ReceiveMessage(7, text, 4));
		eq("hello", ReceiveMessage(7, text, 5), text);
		assertEquals(5, ReceiveMessage_Length(7, n, 10));
		// A count of 3 exceeds "at" and is refused with 2.
		ok(SendCommandXML("<at/>", 5, "at", 2, "", 0));
		assertEquals(2, SendCommandXML("<at/>", 5, "at", 3, "", 0));
		assertEquals(5, WaitForMessagewithID(0, 6, 0));
		ok(SendCommand("AT+CFUN=1", 9));
		ok(WaitForMessagewithID(0, 9, 0));
		// Channel 0 is first in, first out: the XML queued first comes back, and the next length
		// is 9, the SendCommand text.
		ok(ReceiveMessageWithId(0, 0, 0, m, bytes, 5));
		assertEquals("<at/>", new String(bytes.get()));
		eq(9, ReceiveMessageWithId_Length(0, 0, 0, n), n);
	}

	@Test
	void timers() throws Exception {
		ok(StartTimer("T3410", 60000));
		ok(StartTimer("T3411", 1));
		ok(Wait(5));
		// The 1-unit timer has expired during Wait(5), while the 60000 one still runs with more
		// than 59000 left. Stopping it turns its status to 0, and an unknown timer answers 3.
		eq(1, TimerStatus("T3410", n, m), n);
		assertTrue(m.get() > 59000);
		assertEquals(0, IsTimerExpired("T3410"));
		assertEquals(1, IsTimerExpired("T3411"));
		ok(StopTimer("T3410"));
		eq(0, TimerStatus("T3410", n, m), n);
		assertEquals(3, StopTimer("none"));
	}

	@Test
	void parametersAndCommandFiles() throws Exception {
		Path master = Files.writeString(dir.resolve("master.par"), "cell.id=1\nband=7\n"), saved = dir.resolve("saved.par");
		ok(LoadMasterParameterFile(master.toString()));
		ok(SetParameterValue("cell.id", "2"));
		ok(SaveToParamFile(saved.toString()));
		// Saving writes key=value lines that include the value changed after loading.
		assertTrue(Files.readString(saved).contains("cell.id=2\n"));
		Files.writeString(master, "band=3\n");
		// The master file is rewritten before this call, so band reads back as "3" with length 1.
		ok(loadAndApplyParameterFile(0, master.toString(), "case"));
		eq(1, GetParameterValue_Length("band", n), n);
		eq("3", GetParameterValue("band", text), text);
		assertEquals(3, LoadTestCaseParameterFile("none.par"));
		// The commands land on channel 0 in file order, so the first receive with buffer 9 returns
		// "AT+CFUN=0".
		ok(ExecuteTxtCmdsFromFile(Files.writeString(dir.resolve("c.txt"), "AT+CFUN=0\n\nAT+CFUN=1\n").toString()));
		eq("AT+CFUN=0", ReceiveMessage(0, text, 9), text);
		ok(WaitForMessagewithID(0, 9, 0));
	}

	@Test
	void xml() {
		String msg = "<msg><id>5</id><v>x</v></msg>";
		eq(1, GetXmlNodeValue_Length(msg, "id", n), n);
		// msg is an immutable Java string, so the "42" read next is held on the library side.
		// ParseXML then joins the leaf values into "42x" of length 3, and malformed input answers
		// 2.
		ok(SetXmlNodeValue(msg, "id", "42"));
		eq("42", GetXmlNodeValue(msg, "id", text), text);
		assertEquals(3, GetXmlNodeValue(msg, "none", text));
		eq(3, ParseXML_Length(msg, n), n);
		eq("42x", ParseXML(msg, text), text);
		assertEquals(2, ParseXML("<msg", text));
	}

	@Test
	void atCommands() {
		// Before any response is registered the reply is "ERROR\nOK". After registering "+CSQ:
		// 20,99", its length 11 is reported, and an unregistered command answers 3.
		eq("ERROR\nOK", SendMMIandATCommand("AT+CSQ", n, false, text, true), text);
		ok(SendMMIandATCommandResponse("AT+CSQ", 6, "+CSQ: 20,99"));
		eq(11, SendMMIandATCommand("AT+CSQ", n, false, text, false), n);
		eq("+CSQ: 20,99", GetMMIandATCommandResponse("AT+CSQ", n, text), text);
		assertEquals(3, GetMMIandATCommandResponse("AT+COPS?", n, text));
	}

	@Test
	void txPower() {
		Double power = new Double();
		ok(TxPower_Set(3, -20, 1));
		ok(Tx_PowerStepUpdate(0, 1));
		ok(Tx_PowerStepUpdate(1, 1));
		ok(Tx_PowerStepUpdate(1, 1));
		// Three step updates move the power set at -20 to -21, and a first argument of 2 is
		// refused with 2.
		eq(-21.0, TxPower_Get(3, power, 1), power);
		assertEquals(2, Tx_PowerStepUpdate(2, 1));
		ok(LogMessage(1, 2, 3, 0, "tx power stepped"));
	}

	@Test
	void nas() {
		String msg = "<a>1</a>";
		// The encoding is the hex of each byte of msg, so 8 bytes give 16 characters.
		eq(16, EncodeNASXML_Length(msg, 0, n), n);
		eq("3C613E313C2F613E", EncodeNASXML(msg, 0, text), text);
		ok(ValidateULNASMsg(msg, msg.getBytes(), 0));
		// Validation answers 0 only when the bytes match msg and 2 otherwise.
		assertEquals(2, ValidateULNASMsg(msg, "<a>2</a>".getBytes(), 0));
		eq(8, DecodeNASMsg(msg.getBytes(), n), n);
		ok(SetNasCount(3, 7));
		ok(NasCountReset());
		eq(0, GetNasCount(3, n), n);
		assertEquals(2, SetNASParams(4, "abc"));
		ok(SendMessage(5, 0, "attach", false, 6));
		// A message of length 6 was queued, so a length of 7 answers 5 and 6 succeeds.
		assertEquals(5, ReceiveNASMessage(0, 10, 5, 7));
		ok(ReceiveNASMessage(0, 10, 5, 6));
	}

	@Test
	void securityKeys() {
		ok(InitialiseNAS());
		// Derivation must follow a fixed order: Kasme answers 1 before ComputeAKAKeys, KEnbUpdated
		// before KEnbInitial, PdcpConfigSecurity before KEnbUpdated, and PdcpActivateSecurity
		// before PdcpConfigSecurity. InitialiseNAS restarts the chain.
		assertEquals(1, CalculateKasme());
		ok(ComputeAKAKeys());
		ok(CalculateKasme());
		assertEquals(1, CalculateKEnbUpdated(0, 0, 0));
		ok(CalculateNasIntegrityAndEncryptionKeys());
		ok(CalculateKEnbInitial());
		ok(CalculateRrcIntegrityAndEncryptionKeys(0, 1));
		assertEquals(1, PdcpConfigSecurity(1));
		ok(CalculateKEnbUpdated(0, 0, 0));
		assertEquals(1, PdcpActivateSecurity(1, 2, 0));
		ok(PdcpConfigSecurity(1));
		ok(PdcpActivateSecurity(1, 2, 0));
		ok(InitialiseNAS());
		assertEquals(1, PdcpConfigSecurity(1));
	}

	@Test
	void rrcMessages() {
		byte[] rrc = {9, 'a', 'b'};
		// The first byte, 9, is the message id. Extracting with id 9 yields the remaining bytes
		// 'a' and 'b', id 8 answers 3, and a buffer of 1 below the length 2 answers 2.
		eq(9, GetRRCMsgID(3, rrc, n), n);
		eq(2, ExtractNASFromRRC_Length(9, rrc, n), n);
		eq("[97, 98]", ExtractNASFromRRC(9, rrc, bytes, 2), bytes);
		assertEquals(3, ExtractNASFromRRC_Length(8, rrc, n));
		eq(2, DecodeMsg_Length(9, rrc, n), n);
		assertEquals(2, DecodeMsg(9, rrc, bytes, 1));
	}
}
