/*
 * Declares static native bindings to afBsePluginControlJNI, covering test cases and scenarios, RF
 * and LTE measurement results, debug filters, protocol logs, XML and parameter files, and receive
 * and transmit settings. Measurement results are reached through a Handle: a Protocol_ or LTE_
 * GetHandle call takes one, the trace and item getters take it as input, and Results_DeleteHandle
 * accepts it. Listed items are addressed by position, and variable-size text and traces follow a
 * count, then length, then fetch sequence.
 */
package com.dravovo.afBsePluginControlDll;

import com.dravovo.jni.Handle;
import com.dravovo.jni.TraceArray;
import com.dravovo.jni.out.Int;

/**
 * Loading afBsePluginControlJNI in the static initializer ties the native library to class
 * initialization, so the first call to any method here triggers it, and a missing library surfaces
 * as UnsatisfiedLinkError there.
 */
public class afBsePluginControl
{
	
	static { System.loadLibrary( "afBsePluginControlJNI" ); }
	
	
	/**
	 * These first five declarations have the same signatures as in the application-control and RRC
	 * interface classes, so the same calling code shape works against all three libraries.
	 */
	public static native int  GetServerVersion(int[] version);
	public static native int  Initialise( int clientNameLength, int clientName, int timeout, int reserved );
	public static native int  Shutdown();
	public static native int  GetErrorMsgLength( int code, Int length );
	public static native int  GetErrorMsg( int code, com.dravovo.jni.out.String message );	
	
	public static native int  FullProtocolReset();
	/**
	 * Test cases are addressed by position pos. Each name and group name is read as a length call
	 * followed by a String-holder call for the same pos.
	 */
	public static native int  TestCase_Count_Get( Int noOfTcs );
	public static native int  TestCase_NameLength_Get( int pos, Int length );
	public static native int  TestCase_Name_Get( int pos, com.dravovo.jni.out.String strTC );
	public static native int  TestCase_GroupNameLength_Get( int pos, Int length );
	public static native int  TestCase_GroupName_Get( int pos, com.dravovo.jni.out.String strTC );
	public static native int  TestCase_Run( int pos );
	public static native int  LoggingState_Set( boolean enabled );
	public static native int  LoggingState_Get( com.dravovo.jni.out.Boolean loggingState );
	public static native int  RFMeasurement_State_Set( boolean enabled );
	public static native int  RFMeasurement_State_Get( com.dravovo.jni.out.Boolean state );
	public static native int  ConnectionStatus_Get( com.dravovo.jni.out.Boolean connected );
	public static native int  Protocol_MeasurementEnabled_Set( int measurementRAT, boolean enable );
	public static native int  Protocol_MeasurementEnabled_Get( int measurementRAT, com.dravovo.jni.out.Boolean enabled );
	public static native int  Protocol_Results_Available_Get( com.dravovo.jni.out.Boolean newResult );
	
	/**
	 * The Handle filled here is the input to the three Protocol_Results getters below.
	 * Results_DeleteHandle is the only handle-release call declared in this class.
	 */
	public static native int  Protocol_Results_GetHandle( Handle resultHandle );
	public static native int  Results_DeleteHandle( Handle resultHandle );
	public static native int  Protocol_Results_GetTraceLength( Handle inputHandle, int resultTraceID, Int Length );
	/**
	 * GetTrace takes a TraceArray and an explicit length, which pairs with the value
	 * GetTraceLength writes for the same handle and resultTraceID.
	 */
	public static native int  Protocol_Results_GetTrace( Handle inputHandle, int resultTraceID, TraceArray resultTrace, int length );
	/**
	 * Each result item yields two doubles through Double holders: a value and a confidence.
	 */
	public static native int  Protocol_Results_GetResultItem( Handle inputHandle, int resultID, com.dravovo.jni.out.Double result, com.dravovo.jni.out.Double confidence );
	
	/**
	 * LTE enabling is keyed by cell number plus measurement type, whereas the protocol variant
	 * above takes only the type.
	 */
	public static native int  LTE_MeasurementEnabled_Set( int cellNumber, int measurementRAT, boolean enable );
	public static native int  LTE_MeasurementEnabled_Get( int cellNumber, int measurementRAT, com.dravovo.jni.out.Boolean enabled );
	public static native int  ADCOverloaded_Get( int cellType, com.dravovo.jni.out.Boolean overloaded );
	public static native int  LTE_Results_Available_Get( int cellType, com.dravovo.jni.out.Boolean available );
	

	
	/**
	 * LTE handles are taken per cellType, and LTE_Results_Cell_Get reads a cell type back from a
	 * handle. The scalar getters that follow each fill one Float holder from the handle.
	 */
	public static native int  LTE_Results_GetHandle( int cellType, Handle resultHandle );
	public static native int  LTE_Results_Cell_Get( Handle inputHandle,Int cellType );	
	public static native int  LTE_Results_GetTraceLength( Handle inputHandle, int resultTraceID, Int length );
	public static native int  LTE_Results_GetTrace( Handle inputHandle, int resultTraceID, TraceArray resultTrace, int length );
	public static native int  LTE_Results_Evm_Rms_Get( Handle inputHandle, com.dravovo.jni.out.Float EvmRms );
	public static native int  LTE_Results_Evm_Carrier_Get( Handle inputHandle, com.dravovo.jni.out.Float EvmCarr );
	public static native int  LTE_Results_Evm_NonAllocatedCarriers_Get( Handle inputHandle, com.dravovo.jni.out.Float EvmNonAlloc );
	public static native int  LTE_Results_FreqError_Get( Handle inputHandle, com.dravovo.jni.out.Float freqError );
	public static native int  LTE_Results_CarrierLeak_Get( Handle inputHandle, com.dravovo.jni.out.Float carrierLeak );
	public static native int  LTE_Results_SymbolClkError_Get( Handle inputHandle, com.dravovo.jni.out.Float symbolClkErr );
	public static native int  LTE_Results_IQGainImbalance_Get( Handle inputHandle, com.dravovo.jni.out.Float gainImbalance );
	public static native int  LTE_Results_IQSkew_Get( Handle inputHandle, com.dravovo.jni.out.Float iqSkew );

	/**
	 * Scenarios are listed by position but uploaded, downloaded and executed by name.
	 * Scenario_DownloadSize_Get gives a size for the same filename before Scenario_Download fills
	 * a String holder, and Scenario_IsRunning_Get reports a running flag.
	 */
	public static native int  Scenario_Count_Get( Int noOfScenarios );
	public static native int  Scenario_NameLength_Get( int pos, Int length );
	public static native int  Scenario_Name_Get( int pos, com.dravovo.jni.out.String strScenario );
	public static native int  Scenario_Upload(String path, String filename); 
	public static native int  Scenario_DownloadSize_Get(String filename, Int filesize);
	public static native int  Scenario_Download(String filename, com.dravovo.jni.out.String data);
	public static native int  Scenario_Execute( String scenarioName );
	public static native int  Scenario_IsRunning_Get(com.dravovo.jni.out.Boolean isRunning);
	public static native int  DebugFilters_GetCount(Int count);
	/**
	 * Debug filters are listed by index but switched and read by name. AcceptChanges and
	 * RejectChanges take no arguments and name no filter.
	 */
	public static native int  DebugFilters_NameLength_Get(int index, Int length);
	public static native int  DebugFilters_Name_Get(int index, com.dravovo.jni.out.String data);
	public static native int  DebugFilters_State_Set(String filterName,boolean enabled);
	public static native int  DebugFilters_State_Get(String filterName, com.dravovo.jni.out.Boolean enabled);
	public static native int  DebugFilters_AcceptChanges();
	public static native int  DebugFilters_RejectChanges();		
	public static native int  ProtocolMessageXml_Count_Get(Int fileCount); 
	public static native int  ProtocolMessageXml_NameLength_Get( int pos, Int length );
	public static native int  ProtocolMessageXml_Name_Get( int pos, com.dravovo.jni.out.String filename );
	/**
	 * Upload takes two Strings, while UploadAtPath takes three, with filePath first and the
	 * destination path last. Because these signatures are all String, swapped arguments still
	 * compile.
	 */
	public static native int  ProtocolMessageXml_Upload(String path,String filePath); 	
	public static native int  ProtocolMessageXml_UploadAtPath(String filePath, String filename, String path); 	
	public static native int  ProtocolMessageXml_DownloadSize_Get(String filename, Int filesize);
	public static native int  ProtocolMessageXml_Download(String filename, com.dravovo.jni.out.String data);
	public static native int  SystemParamFile_Count_Get(Int count); 
	public static native int  SystemParamFile_NameLength_Get( int pos, Int length );
	public static native int  SystemParamFile_Name_Get( int pos, com.dravovo.jni.out.String filename );
	public static native int  ProtocolLogs_MessageCount_Get(Int msgCount); 
	/**
	 * A log message is read in two steps: GetLengths fills three lengths for msgPos, then
	 * Message_Get fills timestamp, channel and message String holders. Message_Get also takes four
	 * Int holders, including a message-type length that GetLengths does not supply.
	 */
	public static native int  ProtocolLogs_Message_GetLengths(int msgPos,Int timestampLength,Int channelLength,Int messageLength); 
	public static native int  ProtocolLogs_Message_Get(int msgPos,com.dravovo.jni.out.String timestamp,com.dravovo.jni.out.String channel,Int timeLength,Int chLength,Int msgLength,Int msgTypeLength,com.dravovo.jni.out.String message); 
	public static native int  LogFile_Count_Get(Int logCount); 
	/**
	 * Log files are listed by position. Delete, convert, save and network export then take name or
	 * path Strings instead of a position.
	 */
	public static native int  LogFile_Name_GetLength(int logPos,Int length); 	
	public static native int  LogFile_Name_Get(int logPos,com.dravovo.jni.out.String filePath); 
	public static native int  LogFile_Delete(String name); 	
	public static native int  LogFile_Convert(String name); 	
	public static native int  LogFile_SaveCurrent(String filePath); 	
	public static native int  LogFile_NetworkExport(String BSEfilePath,String NetworkFilePath); 
	/**
	 * Pairs with GetTimestamp a few declarations below; both are keyed by a message id.
	 */
	public static native int  GetTimestamp_Length(int message_id, Int length);
	/**
	 * The TDD enable calls take cell and type as plain ints, matching the shape of
	 * LTE_MeasurementEnabled_Set and _Get.
	 */
	public static native int  LTETDD_MeasurementEnabled_Set(int cell,int type, boolean enabled);
	public static native int  LTETDD_MeasurementEnabled_Get(int cell,int type, com.dravovo.jni.out.Boolean enabled);
	public static native int  GetTimestamp(int msgid,com.dravovo.jni.out.String timestamp);
	public static native int  GetNumberOfEvents(String eventName,Int numEvents);
	/**
	 * Ports are plain ints. Receive centre frequency has only a setter, while transmit frequency
	 * and both power levels have getters. Frequencies are double and power levels float.
	 */
	public static native int  RX_CentreFrequency_Set(int port, double freq);
	public static native int  RX_InputLevel_Set(int RXport, float refPower);
	public static native int  RX_InputLevel_Get(int RXport, com.dravovo.jni.out.Float refPower);
	public static native int  TX_CentreFrequency_Set(int TXport, double freq);
	public static native int  TX_CentreFrequency_Get(int TXport, com.dravovo.jni.out.Double freq);
	public static native int  TX_ReferenceLevel_Set(int TXport, float refPower);
	public static native int  TX_ReferenceLevel_Get(int TXport, com.dravovo.jni.out.Float refPower);
}
