package com.dravovo.afRRCLibraryDll;

/**
 * Every method is a static native call into the JNI bridge loaded below, and each returns an int
 * status code that callers must check.
 */
public class afRRCLibrary
{
    // Loads the native bridge that backs every method below
    static {
        // The library is loaded when the class initialises, so the first call to any member fails
        // with UnsatisfiedLinkError if afRRCLibraryJNI is not on java.library.path.
        System.loadLibrary("afRRCLibraryJNI");
    }

    // Server connection methods
    public static native int GetServerVersion(int[] Version);
    /**
     * Initialise and Initialize are separate natives, and Shutdown and DeInitialize are separate
     * too, so keep each pair matched.
     */
    public static native int Initialise(int clientNameLength, int clientName, int timeout, int reserved);
    public static native int Shutdown();
    /**
     * Ask for the message length first, then call GetErrorMsg with the same error code.
     */
    public static native int GetErrorMsgLength(int Error, com.dravovo.jni.out.Int ErrorMsgLength);
    public static native int GetErrorMsg(int Error, com.dravovo.jni.out.String ErrorMsg);

    //Initialize/Deinitialize CallBox DLL
    public static native int Initialize();
    public static native int DeInitialize();

    	// NumTestGroups_Get()
	//
	// Purpose :- Provides number of test groups available for testing
	public static native int NumTestGroups_Get( com.dravovo.jni.out.Int NumGroups);

	// Group_TestCount_Get()
	//
	// Purpose :- Provides number of tests available in the test group
	//
	// Parameter :- Group Index

	public static native int Group_TestCount_Get(int GroupIndex, com.dravovo.jni.out.Int NumTests );

	// Group_NameLength_Get()
	//
	// Purpose :- Provides length of Name of a specific test group
	//
	// Parameters :- Group Index

	public static native int Group_NameLength_Get(int GroupIndex,com.dravovo.jni.out.Int NameLength);

	// Group_Name_Get()
	//
	// Purpose :- Returns the Name of a specific test group
	//
	// Parameters :- Group Index

	public static native int Group_Name_Get(int GroupIndex,com.dravovo.jni.out.String Name);

    // TestInfo_NameLength_Get()
	//
	// Purpose :- Returns the length of Name of a specific test
	//
	// Parameters :- Group Index,Test Index

	public static native int TestInfo_NameLength_Get(int GroupIndex,int TestIndex,com.dravovo.jni.out.Int NameLength);

	// TestInfo_Name_Get()
	//
	// Purpose :- Returns the Name of a specific test
	//
	// Parameters :- Group Index,Test Index

	public static native int  TestInfo_Name_Get(int GroupIndex,int TestIndex,com.dravovo.jni.out.String Name);

	// RunTestScript()
	//
	// Purpose :- This function runs a test script

	public static native int RunTestScript(String full_name, String Test);

	// CallboxMode_StartStop()
	//
	// Purpose :- Starts or stops callbox mode
	//
	//Parameters :- enum val

	public static native int CallboxMode_StartStop(int Mode);

	public static native int RunScenario(String Name, String Arguments);

	/**
	 * The result comes back through the mutable State holder, not through the return value.
	 */
	public static native int GetState(int GroupIndex, int TestIndex, com.dravovo.jni.out.Int State);

	public static native int getRSRP_RSRQ(com.dravovo.jni.out.Double Rsrp, com.dravovo.jni.out.Double Rsrq);

	public static native int SetHRPDParams(int v1, int v2, int v3 ,int v4);

	public static native int CreateLists2X2MIMO(int value);

	public static native int CreateLists(int value);

}
