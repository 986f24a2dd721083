/*
 * Matches a value's string form against one of two digit patterns chosen by the constructor's type
 * code.
 */
package com.zendenor.mvc.utils.validator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateNum implements Validator {

	private int type;

	public ValidateNum(int type) {
		this.type = type;
	}

	public boolean valid(Object o) {
		try {
			String num = String.valueOf(o);
			String reg = null;
			switch (type) {
			case 1:
				// Type 1 needs digits with an optional fraction, e.g. "3.14" passes but ".5" and
				// "3." fail.
				reg = "\\d+(\\.\\d+)?";
				break;
			default:
				// Any other type allows digits only, and the star also accepts an empty string.
				reg = "[0-9]*";
				break;
			}
			Pattern pattern = Pattern.compile(reg);
			Matcher isNum = pattern.matcher(num);
			return isNum.matches();
		} catch (Exception e) {
			return false;
		}
	}

}
