/*
 * Static helpers that reach the running web app through Mvcs: its Ioc and Dao, a pager built from
 * the current request, the current time, the client IP and the app's real root path. All of them
 * except current() rely on the Nutz MVC context being set up, and pager() also needs a current
 * request.
 */
package com.zendenor.mvc.utils;

import java.sql.Timestamp;

import javax.servlet.http.HttpServletRequest;

import org.nutz.dao.Dao;
import org.nutz.dao.pager.Pager;
import org.nutz.ioc.Ioc;
import org.nutz.lang.Lang;
import org.nutz.lang.Strings;
import org.nutz.log.Log;
import org.nutz.log.Logs;
import org.nutz.mvc.Mvcs;

/**
 * 系统工具
 */
public class SysUtils {

	public static final Log LOG = Logs.get();

	/**
	 * The web app's Ioc, also outside NutFilter (Shiro filters, setup).
	 */
	public static Ioc ioc() {
		return Mvcs.ctx().getDefaultIoc();
	}

	public static Dao dao() {
		return ioc().get(Dao.class);
	}

	/**
	 * 当前请求的分页, from the parameters pageNumber and pageSize
	 */
	public static Pager pager() {
		HttpServletRequest req = Mvcs.getReq();
		Pager pager = new Pager();
		// A blank or missing pageNumber falls back to 1, and a value that is not a number throws
		// NumberFormatException; for example, ?pageNumber=3 with no pageSize gives page 3 of
		// Pager.DEFAULT_PAGE_SIZE rows.
		pager.setPageNumber(Integer.parseInt(Strings.sBlank(req.getParameter("pageNumber"), "1")));
		pager.setPageSize(Integer.parseInt(Strings.sBlank(req.getParameter("pageSize"), String.valueOf(Pager.DEFAULT_PAGE_SIZE))));
		return pager;
	}

	public static Timestamp current() {
		return new Timestamp(System.currentTimeMillis());
	}

	public static String getRemoteIp(HttpServletRequest request) {
		return Lang.getIP(request);
	}

	/**
	 * 应用根目录
	 */
	public static String getRealPath() {
		return Mvcs.getServletContext().getRealPath("/");
	}
}
