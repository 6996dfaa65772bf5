/*
 * Exposes a native application-control library to Java as static methods, every one an
 * int-returning native call with no Java body. Values to be read back are passed as holder objects
 * from com.dravovo.jni.out or, for GetServerVersion, a caller-supplied int array. Text and byte
 * results are offered as a length call paired with a fetch call, as with GetErrorMsgLength and
 * GetErrorMsg, or SerialNumberLength_Get and SerialNumber_Get.
 */
package com.dravovo.afApplicationControlDll;

import com.dravovo.jni.out.ByteArray;
import com.dravovo.jni.out.Int;

/**
 * Every member is static native, so no instance is needed. The static initializer runs
 * System.loadLibrary on afApplicationControlJNI, which maps the name to the platform file, for
 * example afApplicationControlJNI.dll or libafApplicationControlJNI.so. A missing library throws
 * UnsatisfiedLinkError during class initialization.
 */
public class afApplicationControl
{
	// All static methods
	static { System.loadLibrary( "afApplicationControlJNI" ); }

	
	public static native int  GetServerVersion(int[] version);
	public static native int  Initialise( int clientNameLength, int clientName, int timeout, int reserved );
	public static native int  Shutdown();
	public static native int  GetErrorMsgLength( int code, Int length );
	public static native int  GetErrorMsg( int code, com.dravovo.jni.out.String message );
	
	public static native int  ApplicationVersion_Get( Int major, Int minor, Int build, Int release );
	public static native int  OutputMode_Set( int mode );
	public static native int  OutputMode_Get( Int mode );
	public static native int  OptionCount_Get( Int count );
	public static native int  IsOptionAvailable_Get( int option, com.dravovo.jni.out.Boolean status );
	public static native int  OptionNameLength_Get( int option, Int length );
	public static native int  OptionName_Get( int option, com.dravovo.jni.out.String name );
	public static native int  OptionNumber_Get( int option, Int optionNum );
	public static native int  InstallLicenseKey( String key );
	public static native int  IsPluginAvailable( int plugin, com.dravovo.jni.out.Boolean status );
	public static native int  StartPlugin( int plugin, int port );
	public static native int  SerialNumberLength_Get( Int length );
	/**
	 * Unlike the String holders used elsewhere, the serial number comes through a ByteArray holder
	 * plus an explicit length; that length pairs with the one from SerialNumberLength_Get.
	 */
	public static native int  SerialNumber_Get( ByteArray serialNumber, int serialNumberLength );
	public static native int  ExternalLosses_Get( int transducerType, com.dravovo.jni.out.Double additionalLoss4onRX );
	public static native int  ExternalLosses_Set( int transducerType, double additionalLoss4onRX );
	public static native int  SoftwareVersionLength_Get( Int length );
	public static native int  SoftwareVersion_Get( com.dravovo.jni.out.String softwareVersion );
	public static native int  ReferenceClock_Set( int clockSource );
	public static native int  MultiBoxConfig_Set( boolean sync );
	public static native int  MultiBoxConfig_Get( com.dravovo.jni.out.Boolean sync );
	public static native int  MasterSlave_Config_Set( int config );
	public static native int  MasterSlave_Config_Get( Int config );
	public static native int  Synchronize_MultipleBoxes();

	/**
	 * Plugins are addressed by type plus index, using count, name-length and name calls shaped
	 * like the option queries above, while ActivatePlugin names its plugin with a plain Java
	 * String.
	 */
	public static native int  PluginCount_Get( int pluginType, Int count );
	public static native int  PluginNameLength_Get( int pluginType, int index, Int length );
	public static native int  PluginName_Get( int pluginType, int index, com.dravovo.jni.out.String name );
	public static native int  ActivatePlugin( int command, String plugin );
}
