/*
 * Tells from the Accept header whether a client wants JSON or plain text by a substring test, so
 * "application/json, text/plain" counts as both and a missing header counts as neither.
 */
package com.zendenor.mvc.utils.http;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.nutz.lang.Strings;

/**
 * 请求类型判断
 */
public class Https {

	public static boolean isJsonRequest(ServletRequest req) {
		return accepts(req, "application/json");
	}

	public static boolean isPlainTextRequest(ServletRequest req) {
		return accepts(req, "text/plain");
	}

	private static boolean accepts(ServletRequest req, String type) {
		String accept = ((HttpServletRequest) req).getHeader("Accept");
		return Strings.isNotBlank(accept) && accept.contains(type);
	}
}
