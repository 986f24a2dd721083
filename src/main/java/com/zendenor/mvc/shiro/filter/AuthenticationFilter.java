/*
 * Extends Shiro's form login filter to fit this application's session and client types. After a
 * successful login it writes a log entry and stores the principal, which is the user id, in the
 * HTTP session under SysConfig.SYS_USER_ID. After a failed login it stores the exception message
 * as a request attribute for the login page. Unauthenticated ajax, JSON and plain-text requests
 * get a bare 401 instead of a redirect. A user who is already authenticated and opens the login
 * URL or the site root is sent straight to the success URL.
 */
package com.zendenor.mvc.shiro.filter;

import com.zendenor.mvc.config.SysConfig;
import com.zendenor.mvc.service.SysLogService;
import com.zendenor.mvc.utils.SysUtils;
import com.zendenor.mvc.utils.http.Https;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.web.filter.authc.FormAuthenticationFilter;
import org.apache.shiro.web.util.WebUtils;
import org.nutz.integration.shiro.NutShiro;
import org.nutz.log.Log;
import org.nutz.log.Logs;
import org.nutz.mvc.view.HttpStatusView;

public class AuthenticationFilter extends FormAuthenticationFilter {
	protected static final Log log = Logs.get();

	private SysLogService sysLogService;

	/**
	 * 验证失败
	 * 
	 * @param token
	 *            登陆信息
	 * @param e
	 *            错误
	 * @param request
	 * @param response
	 * @return 是否继续
	 */
	@Override
	protected boolean onLoginFailure(AuthenticationToken token,
			AuthenticationException e, ServletRequest request,
			ServletResponse response) {

		// Delegates unchanged. The base class calls setFailureAttribute, which is overridden
		// below, and then returns true so the login page is rendered with the error.
		return super.onLoginFailure(token, e, request, response);
	}

	/**
	 * 登陆成功
	 * 
	 * @param token
	 *            登陆信息
	 * @param subject
	 *            执行主体
	 * @param request
	 * @param response
	 * @return 是否继续
	 */
	@Override
	protected boolean onLoginSuccess(AuthenticationToken token,
			Subject subject, ServletRequest request, ServletResponse response)
			throws Exception {

		if (log.isDebugEnabled()) {
			log.debugf("Login success.Will load store info for user id [%s]",
					subject.getPrincipal());
		}
		// The log entry is written before the session attribute is set and before the base class
		// issues the success redirect.
		sysLogService().log("登陆日志", String.format("登陆成功[%s]", subject.getPrincipal()));

		((HttpServletRequest) request).getSession().setAttribute(SysConfig.SYS_USER_ID,
				subject.getPrincipal());

		// In Shiro's form filter this issues the success redirect and returns false, which ends
		// the filter chain for the login request.
		return super.onLoginSuccess(token, subject, request, response);
	}

	/**
	 * 重定向到登入页面
	 * 
	 * @param req
	 *            请求
	 * @param resp
	 *            响应
	 * @throws IOException
	 */
	@Override
	protected void redirectToLogin(ServletRequest req, ServletResponse resp)
			throws IOException {
		// Script clients can't follow a redirect to an HTML login page, so they get the plain
		// status code and handle it themselves.
		if (NutShiro.isAjax(req) || Https.isJsonRequest(req)
				|| Https.isPlainTextRequest(req))
			new HttpStatusView(401).render((HttpServletRequest) req,
					(HttpServletResponse) resp, null);
		else {
			super.redirectToLogin(req, resp);
		}
	}

	/**
	 * 设置登陆失败原因
	 * 
	 * @param request
	 *            请求
	 * @param ae
	 *            exception
	 */
	@Override
	protected void setFailureAttribute(ServletRequest request,
			AuthenticationException ae) {
		// Stores the readable message rather than the exception class name, for example the "密码错误"
		// text thrown by SysAuthorizingRealm.assertCredentialsMatch.
		request.setAttribute(getFailureKeyAttribute(), ae.getMessage());
	}

	/**
	 * 登陆请求预处理
	 * 
	 * @param request
	 * @param response
	 * @param mappedValue
	 * @return
	 * @throws Exception
	 */
	@Override
	public boolean onPreHandle(ServletRequest request,
			ServletResponse response, Object mappedValue) throws Exception {

		HttpServletRequest req = (HttpServletRequest) request;
		// Removes the context path so the root check works under any deployment. For example,
		// context "/app" with URI "/app/" gives "/".
		String req_path = req.getRequestURI().replace(req.getContextPath(), "");

		// Both conditions must hold: the user is already allowed, and the request is for the login
		// URL or the root "/".
		if (isAccessAllowed(request, response, mappedValue)
				&& (isLoginRequest(request, response) || "/".equals(req_path))) {
			// NutShiroProcessor saves a denied request before sending it here: go to the success url, not back to it
			WebUtils.getAndClearSavedRequest(request);
			issueSuccessRedirect(request, response);
			// we handled the success redirect directly, prevent the chain from continuing:
			return false;
		}
		// All other requests follow the normal form flow: a login POST is processed, and an
		// unauthenticated page request is redirected to login.
		return super.onPreHandle(request, response, mappedValue);
	}

	/**
	 * Fetched from SysUtils.ioc() on the first call and kept in the field for later logins.
	 */
	public SysLogService sysLogService() {
		if (null == sysLogService) {
			sysLogService = SysUtils.ioc().get(SysLogService.class);
		}
		return sysLogService;
	}
}
