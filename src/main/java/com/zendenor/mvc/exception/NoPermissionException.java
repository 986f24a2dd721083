/*
 * A subtype that is caught wherever AlertException is caught.
 */
package com.zendenor.mvc.exception;

/**
 * 权限不足异常
 */
public class NoPermissionException extends AlertException {

	private static final long serialVersionUID = 1L;

	public NoPermissionException(String msg) {
		super(msg);
	}
}
