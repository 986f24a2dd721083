/*
 * Writes a Result as compact UTF-8 JSON under a chosen HTTP status, setting the status before
 * rendering so that it goes out ahead of the body.
 */
package com.zendenor.mvc.utils.http;

import com.zendenor.mvc.data.Result;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.nutz.mvc.view.UTF8JsonView;

public class ViewUtils {

	/**
	 * Writes the result as JSON with the given status.
	 */
	public static void viewRender(HttpServletRequest req, HttpServletResponse resp, Result result, int status) throws Throwable {
		resp.setStatus(status);
		UTF8JsonView.COMPACT.render(req, resp, result);
	}
}
