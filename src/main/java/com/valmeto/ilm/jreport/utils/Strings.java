/*
 * Null-safe emptiness checks that treat a null string and an empty one alike.
 */
package com.valmeto.ilm.jreport.utils;

/**
 * String helpers.
 */
public class Strings {

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.isEmpty();
	}

	public static boolean notNullOrEmpty(String s) {
		return !isNullOrEmpty(s);
	}
}
