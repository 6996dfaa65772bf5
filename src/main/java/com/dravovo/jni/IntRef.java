package com.dravovo.jni;

// Wrapper for ByReference Int values
public class IntRef
{
    /**
     * The field is package-private, so only code in com.dravovo.jni can read or write it.
     */
    int value;
}
