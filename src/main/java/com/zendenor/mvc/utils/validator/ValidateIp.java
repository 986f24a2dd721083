/*
 * Accepts a value whose string form is four dot-separated decimal parts, each from 0 to 255.
 */
package com.zendenor.mvc.utils.validator;

public class ValidateIp implements Validator {

	public boolean valid(Object o) {
		try {
			// The -1 limit keeps empty parts, so "1.2.3." gives four parts and then fails on the
			// empty one.
			String[] ip_arr = String.valueOf(o).split("\\.", -1);
			if (4 != ip_arr.length) {
				return false;
			}
			for (String i : ip_arr) {
				int n = Integer.valueOf(i);
				if (0 > n || 255 < n) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

}
