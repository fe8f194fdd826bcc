/*
 * Reflective helpers that read public static fields, build objects and call methods from names,
 * and probe the SDK level and camera features at run time. Most failures are printed and become a
 * fallback value instead of an exception: null, 0, an empty string or SDK level 3. createObject
 * and invokeMethod map type strings the same way: "int", "long" and "boolean" are primitives, and
 * anything else must be a fully qualified class name.
 */
package com.taldetor.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.taldetor.android.L;
import com.taldetor.android.SinContext;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class ReflectionUtils {


	// Static helpers only; never instantiated.
	private ReflectionUtils() {
		
	}

	// getField sees only public fields, inherited ones included, and get(null) reads the static
	// value; any failure, such as a missing or non-static field, is printed and yields null.
	public static Object getStaticFieldValue(Class clazz, String fieldName){
		Object result = null;
		try {
			result = clazz.getField(fieldName).get(null);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return result;
	}

	// A missing field gives an empty string; a non-String value makes the cast throw to the
	// caller.
	public static String getStaticFieldAsString(Class clazz, String fieldName){
		String result = (String) getStaticFieldValue(clazz, fieldName);
		
		if (result==null){
			result = "";
		}
		
		return result;
	}
	
	// A missing field gives 0, which ResManager reads as no such resource.
	public static Integer getStaticFieldAsInteger(Class clazz, String fieldName){
		Integer result = (Integer) getStaticFieldValue(clazz, fieldName);
		
		if (result==null){
			return 0;
		}
		return result;		
	}
	
	// Example: typeStrings {"int", "java.lang.String"} selects the public (int, String)
	// constructor, and args must match it in order. Other primitive names such as "float" reach
	// Class.forName and fail; any Throwable is logged and null returned.
	public static Object createObject(String className, String[] typeStrings, Object... args){
		 Object o = null;
		 Class c;
		 
		 try {
			// Load the class and get the constructor
			 c = Class.forName(className);
			 if (c != null){
					 Class[] types = new Class[typeStrings.length];
					 for (int i=0; i<typeStrings.length; ++i){
						 if (typeStrings[i].equals("int")){
							 types[i] = Integer.TYPE;
						 }
						 else if (typeStrings[i].equals("long")){
							 types[i] = Long.TYPE;
						 }
						 else if (typeStrings[i].equals("boolean")){
							 types[i] = Boolean.TYPE;
						 }
						 else{
							 types[i] = Class.forName(typeStrings[i]);
						 }
					 }
					
					 Constructor constructor = c.getConstructor(types);
					// Instantiate the object
					 o = constructor.newInstance(args);
				 }
		 } catch (Throwable e) {
		  e.printStackTrace();
		  L.d("error creating object for class -", className);
		 }

		 return o;		
	}
	
	/**
	 * Get a method without parameter
	 */
	public static Method getMethodWithNoParams(final Class<?> clazz, final String methodName) throws NoSuchFieldException, NoSuchMethodException {
		// getDeclaredMethod also finds non-public methods, but only those on the class itself, so
		// a miss retries on the superclass. Reaching Object rethrows. For example, with A extends
		// B, a method declared only on B fails on A and is found on B.
		Method result = null;
		try {
			result = clazz.getDeclaredMethod(methodName);
		} catch (NoSuchMethodException nsme) {
			if (clazz == Object.class) {
				throw nsme;
			} else {
				result = getMethodWithNoParams(clazz.getSuperclass(), methodName);
			}
		}
		return result;
	}	
		
	// classObject is the receiver, or null for a static method. A null result means either a
	// logged failure or a method that returned null or void.
	public static Object invokeMethod(String className, String methodName, String[] typeStrings, Object classObject, Object... params){
		 Object o = null;
		 Class c;
	
		 try {
			// Load the class and get the method
			 c = Class.forName(className);
			 if (c != null){
					 Class[] partypes = new Class[typeStrings.length];
					 for (int i=0; i<typeStrings.length; ++i){
						 if (typeStrings[i].equals("int")){
							 partypes[i] = Integer.TYPE;
						 }
						 else if (typeStrings[i].equals("long")){
							 partypes[i] = Long.TYPE;
						 }
						 else if (typeStrings[i].equals("boolean")){
							 partypes[i] = Boolean.TYPE;
						 }
						 else{
							 partypes[i] = Class.forName(typeStrings[i]);
						 }
					 }
					Method meth = c.getMethod(methodName, partypes);
					// Invoke the method
					o = meth.invoke(classObject, params);
				 }
		 } catch (Throwable e) {
		  e.printStackTrace();
		  L.d("error invoking method -", methodName);
		 }

		 return o;		
	}
	
	// True only when Build.VERSION has no SDK_INT field; if the field exists or another read error
	// occurs, the result is false.
	public static boolean isApiLessThan4(){
		boolean result = false;
		try {
			/* Build.VERSION.SDK_INT */
			Build.VERSION.class.getField("SDK_INT").get(null);
		} catch (SecurityException e) {
			e.printStackTrace();
			result = false;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			result = false;
		} catch (NoSuchFieldException e) {
			result = true;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			result = false;
		}
		
		return result;
	}
	
	// Strictly greater, so level 4 itself gives false.
	public static boolean isApiMoreThan4(){
		return getSdkInt() > 4;
	}
	
	public static int getSdkInt(){
		// 3 is the fallback whenever SDK_INT cannot be read.
		Integer result = 3;
		try {
		/* Build.VERSION.SDK_INT */
			result = (Integer) Build.VERSION.class.getField("SDK_INT").get(null);
		} catch (SecurityException e) {
			e.printStackTrace();
			result = 3;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			result = 3;
		} catch (NoSuchFieldException e) {
			result = 3;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			result = 3;
		}		
		
		return result;
	}
	
	public static void requestGetUserAccount(Context context) {
		L.d("ReflectionUtils.requestGetUserAccount()", "sdKVersion:", getSdkInt());
		
		try {
			// Loaded by name, so a missing class is only logged. The context must be an Activity,
			// or the cast below throws. The result arrives with request code SinContext.REQUEST_GET_ACCOUTS.
			Class clazz = Class.forName("com.taldetor.android.activity.AccountManagerActivity");
			Intent intent = new Intent(context, clazz); // AccountManagerActivity

			((Activity)context).startActivityForResult(intent, SinContext.REQUEST_GET_ACCOUTS);

			return;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return;
	}
	
	public static boolean isCameraSupported(Context context) {
		// Starts true, so at level 4 or lower, or when reflection fails, a camera is assumed; only
		// two false feature checks make it false.
		boolean result = true;
		if(ReflectionUtils.isApiMoreThan4()) {  
			try {      
				// Invoked twice: once for the main camera feature and once for the front camera.
				Method packageManager_hasSystemFeature = PackageManager.class.getMethod("hasSystemFeature", new Class[] {String.class});
				if (packageManager_hasSystemFeature != null) {
					Boolean hasCamera =
					(Boolean)packageManager_hasSystemFeature.invoke(context.getPackageManager(), new Object[] {PackageManager.FEATURE_CAMERA});
					Boolean hasCameraFront =
					(Boolean)packageManager_hasSystemFeature.invoke(context.getPackageManager(), new Object[] {"android.hardware.camera.front"});
					if (hasCamera || hasCameraFront) { // We have at least one camera
						result = true;
					} else { // We don't have any camera on this device
						result = false;
					}
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}   
		
		return result;
	}

}
