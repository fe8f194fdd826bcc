/*
 * String constants for an exception report: a server endpoint, a token value, and the key names
 * for the token, phone model, Android version, extra data, stack trace, application version and
 * application package.
 */
package com.taldetor.android.exception;

public class Constants 
{
    public final static String SERVER_URL           = "http://exceptions.example/exception_handler/exception.php";
    public final static String SECURITY_TOKEN_PARAM = "YOUR_SECURITY_TOKEN";

    public final static String SECURITY_TOKEN		= "SECURITY_TOKEN";
    public final static String PHONE_MODEL          = "PHONE_MODEL";
    public final static String ANDROID_VERSION      = "ANDROID_VERSION";
    public final static String ADDITIONAL_DATA      = "ADDITIONAL_DATA";
    public final static String APPLICATION_STACKTRACE  = "APPLICATION_STACKTRACE";
    public final static String APPLICATION_VERSION     = "APPLICATION_VERSION";
    public final static String APPLICATION_PACKAGE     = "APPLICATION_PACKAGE";
}
