/*
 * Times each action passing through the processor chain and tags the logging context with the
 * client IP. When debug logging is on, it logs the method, URI and elapsed milliseconds, and
 * stores a masked dump of the request through SysLogService. The timing and logging sit in a
 * finally block, so they also run when a later processor throws. The log service is fetched from
 * the IoC container on first use and cached in a field.
 */
package com.zendenor.mvc.processor;

import com.zendenor.mvc.service.SysLogService;
import com.zendenor.mvc.utils.SysUtils;

import java.util.Enumeration;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.MDC;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.nutz.json.Json;
import org.nutz.lang.Stopwatch;
import org.nutz.log.Log;
import org.nutz.log.Logs;
import org.nutz.mvc.ActionContext;
import org.nutz.mvc.impl.processor.AbstractProcessor;

public class LogTimeProcessor extends AbstractProcessor {

	private static final Log log = Logs.get();

	/** Headers and parameters whose values are not written to the log. */
	private static final Pattern SECRET = Pattern.compile("(?i)cookie|.*authorization|.*password.*");

	/**
	 * Not injected; sysLogService() fills it on first call.
	 */
	private SysLogService sysLogService;

	@Override
	public void process(ActionContext ac) throws Throwable {
		Stopwatch sw = Stopwatch.begin();
		MDC.put("ip", SysUtils.getRemoteIp(ac.getRequest()));
		try {
			doNext(ac);
		} finally {
			sw.stop();
			// Both the debug line and the database insert depend on debug being enabled, so with
			// debug off no request record is stored.
			if (log.isDebugEnabled()) {
				HttpServletRequest req = ac.getRequest();
				log.debugf("[%s] path=%s %sms", req.getMethod(), req.getRequestURI(), sw.getDuration());
				sysLogService().log("访问记录", getRequestData(req));

			}
		}

	}

	public SysLogService sysLogService() {
		if (null == sysLogService) this.sysLogService = SysUtils.ioc().get(SysLogService.class);
		return sysLogService;
	}

	/**
	 * Multi-line text: method and full URL with query, the principal, each header, then each
	 * parameter as a JSON array; the values of cookies, authorization headers and passwords are masked.
	 */
	public String getRequestData(HttpServletRequest request) {
		StringBuilder sb = new StringBuilder();
		sb.append(String.format("[%s] %s", request.getMethod(), request.getRequestURL()));
		if (null != request.getQueryString()) sb.append("?").append(request.getQueryString());
		Subject subject = SecurityUtils.getSubject();
		// Prints whatever principal the realm stored, or "null" for a subject without one.
		if (null != subject) sb.append(String.format("\n\nuser_id : %s", subject.getPrincipal()));
		sb.append("\n");
		Enumeration<String> e = request.getHeaderNames();
		String s;
		while (e.hasMoreElements()) {
			s = e.nextElement();
			// Names are padded to 20 columns. matches() must cover the whole name,
			// case-insensitively, so "Cookie" and "Proxy-Authorization" show ****** instead of
			// their values.
			sb.append(String.format("\n%-20s :   %s", s, SECRET.matcher(s).matches() ? "******" : request.getHeader(s)));
		}
		Map<String, String[]> map = request.getParameterMap();
		if (0 < map.size()) {
			sb.append("\n");
			for (String name : map.keySet()) {
				// Parameter values are String arrays, so a single value a prints as ["a"].
				sb.append(String.format("\n%-20s :   %s", name, SECRET.matcher(name).matches() ? "******" : Json.toJson(map.get(name))));
			}
		}
		return sb.toString();
	}
}
