/*
 * Accepts a value only when it equals one of the values given to the constructor, using the list's
 * own equality check.
 */
package com.zendenor.mvc.utils.validator;

import java.util.ArrayList;
import java.util.List;

public class ValidateDefault<T> implements Validator {

	private List<T> default_list = new ArrayList<>();

	@SafeVarargs
	public ValidateDefault(T... defaults) {
		if (null != defaults) {
			for (T t : defaults) {
				this.default_list.add(t);
			}
		}
	}

	public boolean valid(Object o) {
		try {
			// With no allowed values given, every input is rejected rather than accepted.
			if (0 == this.default_list.size()) {
				return false;
			}
			return this.default_list.contains(o);
		} catch (Exception e) {
			return false;
		}
	}

}
