package com.galvonor.rat;

/**
 * Same simple name as util.Constants, so code using both must qualify one.
 */
public class Constants {
	public static final String SECURITY_TOKEN = "YOUR_SECURITY_TOKEN";
	public static final String SERVER_URL = "http://crashreports.example/exception_handler/exception.php";
}
