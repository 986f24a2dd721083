/*
 * Checks a value's string form against optional length bounds and a character whitelist. The
 * constructor turns the allowed characters into flags: one sample digit, lowercase letter,
 * uppercase letter or CJK character enables that whole range, and any other character is allowed
 * by itself. valid then tests the length first and each character after.
 */
package com.zendenor.mvc.utils.validator;

import java.util.ArrayList;
import java.util.List;

public class ValidateString implements Validator {

	private boolean validate_num;
	private boolean validate_a_z;
	private boolean validate_A_Z;
	private boolean validate_chinese;
	private List<Character> chars;

	private int min;
	private int max;
	private char[] reg;

	public ValidateString(int min, int max, char... reg) {
		this.min = min;
		this.max = max;
		this.reg = reg;
		this.chars = new ArrayList<>();

		if (null != this.reg && 0 < this.reg.length) {
			for (char c : this.reg) {
				// Passing '0' alone allows every digit 0 to 9, because only the range flag is
				// recorded.
				if ('0' <= c && '9' >= c) {
					this.validate_num = true;
				} else if ('a' <= c && 'z' >= c) {
					this.validate_a_z = true;
				} else if ('A' <= c && 'Z' >= c) {
					this.validate_A_Z = true;
				} else if ('\u4e00' <= c && '\u9fbb' >= c) {
					this.validate_chinese = true;
				} else {
					this.chars.add(c);
				}
			}
		}
	}

	public boolean valid(Object o) {
		try {
			String str = String.valueOf(o);
			int length = str.length();

			// A min or max of zero or below turns that bound off, e.g. min 0 and max 10 allow
			// lengths 0 to 10.
			if (0 < this.min && length < this.min) {
				return false;
			}
			if (0 < this.max && length > this.max) {
				return false;
			}
			// With no characters given, any content within the length bounds passes.
			if (0 == this.reg.length) {
				return true;
			}

			// Each character must be in an enabled range or the explicit list, e.g. reg 'a', '_'
			// accepts "ab_c" but rejects "ab-c".
			for (char c : str.toCharArray()) {
				if (((this.validate_num && '0' <= c && '9' >= c)) || (this.validate_a_z && 'a' <= c && 'z' >= c)
						|| (this.validate_A_Z && 'A' <= c && 'Z' >= c) || (this.validate_chinese && '\u4e00' <= c && '\u9fbb' >= c)
						|| this.chars.contains(c)) {
					continue;
				}
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

}
