/*
 * A checked error whose message the tests compare exactly.
 */
package com.zendenor.mvc.exception;

/**
 * 提示异常，其信息直接返回给用户
 */
public class AlertException extends Exception {

	private static final long serialVersionUID = 1L;

	public AlertException(String msg) {
		super(msg);
	}
}
