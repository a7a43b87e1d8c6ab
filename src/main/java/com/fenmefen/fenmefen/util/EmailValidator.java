/*
 * Rejects empty input, then matches Android's built-in email pattern; a null email throws on
 * isEmpty.
 */
package com.fenmefen.fenmefen.util;

import android.util.Patterns;

public final class EmailValidator {
	public static boolean isValidEmail(String email) {
		if(email.isEmpty()) {
			return false;
		} else{
			return Patterns.EMAIL_ADDRESS.matcher(email).matches();
		}
	}
}
