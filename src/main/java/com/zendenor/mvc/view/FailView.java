/*
 * Renders a failure Result for the object passed to render, turning its type into a user-facing
 * message and an HTTP status, then hands both to ViewUtils.viewRender. The constructor's message
 * seeds the Result, but each branch below sets its own message. Status stays 500 except for
 * permission errors, which get 403.
 */
package com.zendenor.mvc.view;

import com.zendenor.mvc.data.Result;
import com.zendenor.mvc.exception.AlertException;
import com.zendenor.mvc.exception.NoPermissionException;
import com.zendenor.mvc.utils.http.ViewUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.nutz.dao.DaoException;
import org.nutz.lang.Lang;
import org.nutz.lang.Strings;
import org.nutz.mvc.View;

public class FailView implements View {

	private String msg = null;

	public FailView() {
		this("系统异常");
	}

	public FailView(String msg) {
		// A blank message falls back to the generic system-error text.
		if (Strings.isBlank(msg)) {
			msg = "系统异常";
		}
		this.msg = msg;
	}

	public void render(HttpServletRequest req, HttpServletResponse resp, Object obj) throws Throwable {
		Result result = Result.fail(msg);

		int status = 500;

		// 根据传入的obj，进行具体判断其实类型进行处理处理结果
		if (obj instanceof DaoException) {
			// 数据库处理异常
			Exception exception = (Exception) obj;
			// The cause is unwrapped so that a duplicate-key message from the database can be
			// found in its text and shown as "data already exists".
			Throwable t = Lang.unwrapThrow(exception);
			String emsg = t.getMessage();
			if (null != emsg && emsg.contains("Duplicate")) {
				result.setMsg("数据已存在");
			} else {
				result.setMsg("数据处理异常");
			}
		} else if (obj instanceof NoPermissionException) {
			// 权限异常
			status = 403;
			// The exception's own message is shown when present, otherwise the generic
			// insufficient-permission text.
			String msg = ((NoPermissionException) obj).getMessage();
			if (Strings.isBlank(msg)) {
				msg = "权限不足";
			}
			result.setMsg(msg);
		} else if (obj instanceof AlertException) {
			// 警告异常
			result.setMsg(((AlertException) obj).getMessage());
		} else if (obj instanceof Exception) {
			// 一般异常
			Exception exception = (Exception) obj;
			// Other exceptions show the unwrapped cause's message, or the generic text when that
			// message is null.
			String msg = Lang.unwrapThrow(exception).getMessage();
			if (null == msg) {
				msg = "系统异常";
			}
			result.setMsg(msg);
		} else {
			// 未知
			result.setMsg("未知错误");
		}

		ViewUtils.viewRender(req, resp, result, status);
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
