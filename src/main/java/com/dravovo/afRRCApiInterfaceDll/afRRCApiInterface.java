/*
 * Binds Java to afRRCApiInterfaceJNI through static native methods. They cover connection and
 * system control, command and message exchange, named timers, parameter files, XML node access,
 * NAS and RRC encoding and decoding, security-key steps and transmit power. Variable-length
 * outputs are read as a length call followed by a fetch into a String or ByteArray holder, while
 * raw RRC and NAS messages go in as Java byte arrays.
 */
package com.dravovo.afRRCApiInterfaceDll;

import com.dravovo.jni.out.ByteArray;
import com.dravovo.jni.out.Int;

/**
 * The static initializer loads afRRCApiInterfaceJNI when the class is initialized. JNI binds each
 * native method to a symbol built from package, class and exact method name, so renaming or moving
 * a declaration breaks linking.
 */
public class afRRCApiInterface {

	
	static { System.loadLibrary( "afRRCApiInterfaceJNI" ); }
	

	public static native int  GetServerVersion(int[] version);
	public static native int  Initialise( int clientNameLength, int clientName, int timeout, int reserved );
	public static native int  Shutdown();
	public static native int  GetErrorMsgLength( int code, Int length );
	public static native int  GetErrorMsg( int code, com.dravovo.jni.out.String message );
	
	public static native int  InitializeSystem( int initialiseCode ); 
	public static native int  ResetSystem( int restartFlag ); 
	/**
	 * Unlike the application-control class, whose MultiBoxConfig_Set takes only a boolean, this
	 * one also takes a box number.
	 */
	public static native int  MultiBoxConfig_Set( boolean enable, int boxNum ); 
	public static native int  CloseConnection(); 
	public static native int  ConnectionStatus_Get( Int status ); 
	public static native int  SystemStatus_Get( Int status ); 
	public static native int  ErrorStatus_Get( Int errKey ); 
	public static native int  UserSourceFilePath_Set( String userFilePath ); 
	public static native int  SourceFilePath_Set( String sourceFilepath ); 
	public static native int  SourceFilePath_GetLength( Int length ); 
	public static native int  SourceFilePath_Get( com.dravovo.jni.out.String sourceFilepath ); 
	public static native int  CellType_Set( int cellType ); 
	/**
	 * The three send calls take text with a length, a typed message with an id, and XML with
	 * separate lengths for command, name and error-status Strings. Those lengths are passed
	 * alongside the Strings and are not derived from them here.
	 */
	public static native int  SendCommand( String command, int commandLength ); 
	public static native int  SendMessage( int commandId, int messageType, String messageText, boolean testParam, int length ); 
	public static native int  SendCommandXML( String xmlCommand, int xmlCommandLength, String xmlCommandName, int xmlCommandNameLength, String errorStatus, int errorStatusLength ); 
	/**
	 * Receiving by command id is a length query with a timeout, followed by ReceiveMessage into a
	 * String holder with that length.
	 */
	public static native int  ReceiveMessage_Length( int commandId, Int length, int timeout ); 
	public static native int  ReceiveMessage( int commandId, com.dravovo.jni.out.String message, int length ); 
	/**
	 * WaitForMessagewithID has no holder, so its int return value is its only output.
	 */
	public static native int  WaitForMessagewithID( int commandId, int length, int timeout );	
	/**
	 * Timers are named by String. TimerStatus fills status and length holders, while
	 * IsTimerExpired, like WaitForMessagewithID, reports only through its return value.
	 */
	public static native int  StartTimer( String timerName, int time ); 
	public static native int  StopTimer( String timerName ); 
	public static native int  TimerStatus( String timerName, Int status, Int length );	
	public static native int  IsTimerExpired( String timerName );
	public static native int  Wait( int length ); 
	public static native int  LoadUserParameterFile( String fileName ); 
	public static native int  LoadTestCaseParameterFile( String fileName ); 
	public static native int  LoadMasterParameterFile( String fileName );	
	/**
	 * Parameter values are addressed by a path String and read as a length call, then a fetch into
	 * a String holder; SetParameterValue writes one back.
	 */
	public static native int  GetParameterValue_Length( String parameterPath, Int length );
	public static native int  GetParameterValue( String parameterPath, com.dravovo.jni.out.String parameterValue );	
	public static native int  SetParameterValue( String parameterPath, String parameterValue );	
	public static native int  ExecuteTxtCmdsFromFile( String fileName );
	public static native int  ExecuteXMLCmdsFromFile( String fileName );
	public static native int  InitialiseNAS(); 
	/**
	 * The state vector is passed as a String with a separate length. The encode length and encode
	 * calls take the same xmlMsg and nasApplyMode, so reusing both values keeps the length
	 * consistent.
	 */
	public static native int  SetNASParams( int length, String byStateVector ); 
	public static native int  EncodeNASXML_Length( String xmlMsg, int nasApplyMode, Int encodedMsgLength ); 
	public static native int  EncodeNASXML( String xmlMsg, int nasApplyMode, com.dravovo.jni.out.String encodedMsg ); 
	/**
	 * Raw NAS messages go in as Java byte arrays rather than holders.
	 */
	public static native int  DecodeNASMsg( byte byNASMessage[], Int nasMessageLength );
	public static native int  ValidateULNASMsg( String xmlMsg, byte byNASMessage[], int encoding );
	public static native int  GetXmlNodeValue_Length( String xmlMsg, String node, Int length ); 
	public static native int  GetXmlNodeValue( String xmlMsg, String node, com.dravovo.jni.out.String value );	
	public static native int  SetXmlNodeValue( String  xmlMsg, String node, String value ); 
	public static native int  ParseXML_Length( String byxmlMessage, Int xmlMessageLength );
	public static native int  ParseXML( String byxmlMessage, com.dravovo.jni.out.String result );
	public static native int  LogMessage( int processId, int threadId, int sbState, int status, String debugMessage ); 
	public static native int  TxPower_Set( int fwdTxPort, double power, int cellType ); 
	public static native int  TxPower_Get( int fwdTxPort, com.dravovo.jni.out.Double power, int cellType ); 
	public static native int  Tx_PowerStepUpdate( int powerStepType, int cellType ); 
	/**
	 * SendMMIandATCommand takes its command length as an Int holder, whereas
	 * SendMMIandATCommandResponse takes a plain int.
	 */
	public static native int  SendMMIandATCommand( String atCommand, Int commandLength, boolean testParam, com.dravovo.jni.out.String response, boolean appendOK ); 
	public static native int  SendMMIandATCommandResponse( String atCommand, int commandLength, String response ); 
	public static native int  GetMMIandATCommandResponse( String atCommand, Int responseLength, com.dravovo.jni.out.String response ); 
	public static native int  SetSystemMode( int mode, int submode ); 
	/**
	 * The key-calculation and security calls pass no key buffers from Java, only the int arguments
	 * shown, so any derived keys stay on the native side.
	 */
	public static native int  ComputeAKAKeys();
	public static native int  CalculateKasme(); 
	public static native int  CalculateNasIntegrityAndEncryptionKeys(); 
	public static native int  NasCountReset(); 
	public static native int  CalculateKEnbInitial(); 
	public static native int  CalculateRrcIntegrityAndEncryptionKeys( int st5gBuId, int lcId ); 
	public static native int  CalculateKEnbUpdated( int svUlNasCount, int ulNasCount, int svDlNasCount ); 
	public static native int  PdcpConfigSecurity( int bearerId ); 
	public static native int  PdcpActivateSecurity( int bearerId, int integrityAlgorithm, int u32KeyIndex ); 
	/**
	 * Both extract calls take msgId and the RRC bytes, and the second writes into a ByteArray
	 * holder bounded by bufLength. GetRRCMsgID takes its length before the byte array.
	 */
	public static native int  ExtractNASFromRRC_Length(int msgId, byte rrcMsg[], Int length);
	public static native int  ExtractNASFromRRC( int msgId, byte rrcMsg[], ByteArray nasMsg, int bufLength);	
	public static native int  GetRRCMsgID( int length, byte rrcMsg[], Int msgId );
	public static native int  ReceiveMessageWithId_Length( int commandId, int messageType, int timeout, Int length );
	/**
	 * The length int pairs with the value ReceiveMessageWithId_Length gives for the same
	 * commandId, messageType and timeout. The resultLength holder is a separate output.
	 */
	public static native int  ReceiveMessageWithId( int commandId, int messageType, int timeout, Int resultLength, ByteArray message, int length );	
	/**
	 * DecodeMsg follows the same length-then-fetch pairing, with nasMsgLength sizing the ByteArray
	 * holder.
	 */
	public static native int  DecodeMsg_Length( int msgId, byte[] rrcMsg, Int nasMsgLength );
	public static native int  DecodeMsg( int msgId, byte[] rrcMsg, ByteArray nasMsg, int nasMsgLength );
	public static native int  SaveToParamFile( String filePath );	
	public static native int  ReceiveNASMessage( int attachType, int timer, int bearerId, int length );
	/**
	 * These two declarations start in lower case, unlike their neighbours; the native symbols must
	 * match this exact spelling.
	 */
	public static native int  loadAndApplyParameterFile( int mmiStatus, String xmlPath, String selectedCase );
	/**
	 * The NAS count is set and read per message id.
	 */
	public static native int  SetNasCount( int messageId, int uiCount );
	public static native int  GetNasCount( int messageId, Int uiCount );
	public static native int  setRRCVersionForBothCells( int rrcVersion, int catIndex );

	
}
