/*
 * Single-method contract: valid tells whether a value meets one rule.
 */
package com.zendenor.mvc.utils.validator;

public interface Validator {

	/**
	 * 验证是否符合规则
	 */
	public boolean valid(Object o);

}
