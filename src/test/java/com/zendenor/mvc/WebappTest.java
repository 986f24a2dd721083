/*
 * Base for tests that talk to the real web app over HTTP. A @BeforeClass method starts Jetty once
 * and stores its address in base, and the static helpers build requests against that address. Each
 * client from browser() keeps its own cookies, so a client returned by login carries that session
 * into later get and post calls. newUser and account reach the app's services directly through
 * SysUtils.ioc().
 */
package com.zendenor.mvc;

import static org.junit.Assert.assertEquals;

import com.zendenor.mvc.exception.AlertException;
import com.zendenor.mvc.service.SysUserService;
import com.zendenor.mvc.utils.SysUtils;
import com.zendenor.mvc.websocket.WebSocketMsgEndpoint;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.websocket.jsr356.server.deploy.WebSocketServerContainerInitializer;
import org.junit.BeforeClass;
import org.nutz.lang.random.R;

/**
 * Starts the web app once for all tests (src/main/webapp with src/test/webapp over it) in an
 * embedded Jetty on a free port, against the database that the conf names.
 */
public abstract class WebappTest {

	/**
	 * Stays null until the first startWebapp. It is static, so every subclass reuses the server it
	 * points to.
	 */
	protected static String base;

	@BeforeClass
	public static void startWebapp() throws Exception {
		// JUnit runs this once per test class; the check keeps one server for the whole run.
		if (null != base)
			return;
		// Port 0 lets the system pick a free port, which is read back once the server has started.
		Server server = new Server(0);
		WebAppContext context = new WebAppContext();
		context.setContextPath("/");
		// Both directories are served as one root, so test-only pages sit alongside the app's own.
		context.setBaseResource(new ResourceCollection(new String[] {"src/main/webapp", "src/test/webapp"}));
		// Classes are loaded from the test classpath first, so the webapp and the tests share the
		// same classes and static state, including what SysUtils.ioc() returns.
		context.setParentLoaderPriority(true);
		// the servlet container finds the endpoint by its annotation; here it is named
		WebSocketServerContainerInitializer.configure(context, (servletContext, container) -> container.addEndpoint(WebSocketMsgEndpoint.class));
		server.setHandler(context);
		server.start();
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	/** A browser of its own, with its own cookies; it follows no redirect. */
	protected static HttpClient browser() {
		return HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
	}

	protected static HttpResponse<String> get(HttpClient browser, String path, String... headers) throws Exception {
		HttpRequest.Builder req = HttpRequest.newBuilder(URI.create(base + path));
		// Headers go in as alternating names and values. HttpRequest.Builder.headers rejects an
		// empty array, hence the length check.
		if (0 < headers.length)
			req.headers(headers);
		return browser.send(req.build(), HttpResponse.BodyHandlers.ofString());
	}

	protected static HttpResponse<String> post(HttpClient browser, String path, String... params) throws Exception {
		StringBuilder form = new StringBuilder();
		// Params alternate name and value, and only the values are URL-encoded: ("username", "a
		// b") becomes username=a+b. An odd count fails on the missing value.
		for (int i = 0; i < params.length; i += 2)
			form.append(0 == i ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
		HttpRequest req = HttpRequest.newBuilder(URI.create(base + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(form.toString())).build();
		return browser.send(req, HttpResponse.BodyHandlers.ofString());
	}

	/** Logs in through the login form and checks that it lands on /index. */
	protected static HttpClient login(String account, String password) throws Exception {
		HttpClient browser = browser();
		HttpResponse<String> resp = post(browser, "/login", "username", account, "password", password);
		// The form answers with a redirect. Since the client does not follow it, the 302 and its
		// Location header are checked directly.
		assertEquals(302, resp.statusCode());
		assertEquals(base + "/index", resp.headers().firstValue("Location").get());
		return browser;
	}

	/** A new user with the password 123456 and a fresh account name. */
	protected static int newUser() throws AlertException {
		// The account name is u followed by the first 12 characters of a random id.
		return SysUtils.ioc().get(SysUserService.class).addUser("u" + R.UU16().substring(0, 12), "用户", "123456").getUser_id();
	}

	protected static String account(int user_id) throws AlertException {
		return SysUtils.ioc().get(SysUserService.class).getUser(user_id).getAccount();
	}
}
