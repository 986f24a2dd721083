/*
 * Turns an action's result into an HTML page through FreeMarker, loading templates from the web
 * app root with one Configuration that all views share and that is built on the first render.
 */
package com.zendenor.mvc.view;

import freemarker.template.Configuration;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.nutz.mvc.view.AbstractPathView;

/**
 * Renders a FreeMarker template of the web app: "html:index" is /WEB-INF/index.html, "html:a.b" is
 * /WEB-INF/a/b.html and a path that begins with "/" is taken as it is. The model holds the servlet
 * context's, the session's and the request's attributes, and the action's result as obj.
 */
public class HtmlPathView extends AbstractPathView {

	private static Configuration configuration;

	public HtmlPathView(String dest) {
		super(dest);
	}

	public void render(HttpServletRequest req, HttpServletResponse resp, Object obj) throws Throwable {
		String path = evalPath(req, obj);
		// Dots always become folders: "a.b" becomes /WEB-INF/a/b.html, so a template name given
		// this way cannot contain a dot.
		if (!path.startsWith("/"))
			path = "/WEB-INF/" + path.replace('.', '/') + ".html";

		Map<String, Object> model = new HashMap<String, Object>();
		ServletContext sc = req.getServletContext();
		// Attributes go in scope by scope: context, then session, then request. A request
		// attribute therefore overrides a session attribute of the same name, and both override
		// the context.
		for (Enumeration<String> e = sc.getAttributeNames(); e.hasMoreElements();) {
			String name = e.nextElement();
			model.put(name, sc.getAttribute(name));
		}
		// Passing false keeps the render from creating a session for a visitor who has none.
		HttpSession session = req.getSession(false);
		if (null != session) {
			for (Enumeration<String> e = session.getAttributeNames(); e.hasMoreElements();) {
				String name = e.nextElement();
				model.put(name, session.getAttribute(name));
			}
		}
		for (Enumeration<String> e = req.getAttributeNames(); e.hasMoreElements();) {
			String name = e.nextElement();
			model.put(name, req.getAttribute(name));
		}
		// obj and base go in last, so they win over any attribute with those names; base gives
		// templates the context path to prefix links with.
		model.put("obj", obj);
		model.put("base", req.getContextPath());

		resp.setContentType("text/html; charset=UTF-8");
		configuration(sc).getTemplate(path).process(model, resp.getWriter());
	}

	/**
	 * Synchronized so that concurrent first renders build only one Configuration; the
	 * ServletContext from that first call is kept for all later renders.
	 */
	private static synchronized Configuration configuration(ServletContext sc) {
		if (null == configuration) {
			configuration = new Configuration(Configuration.VERSION_2_3_33);
			configuration.setServletContextForTemplateLoading(sc, "/");
			configuration.setDefaultEncoding("UTF-8");
		}
		return configuration;
	}
}
