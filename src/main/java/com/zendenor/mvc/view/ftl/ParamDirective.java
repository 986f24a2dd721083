/*
 * Template directive that renders its body once for each parameter of the current request. Each
 * pass sets a param variable holding the parameter's name, its value and a display flag that is
 * "true" when the name starts with any ParamSymbol prefix.
 */
package com.zendenor.mvc.view.ftl;

import com.zendenor.mvc.config.ParamSymbol;

import freemarker.core.Environment;
import freemarker.template.ObjectWrapper;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.nutz.lang.util.NutMap;
import org.nutz.mvc.Mvcs;

public class ParamDirective extends SysTemplateDirectiveModel {

	@Override
	public void execute(Environment env, Map params, TemplateModel[] loopVars, TemplateDirectiveBody body)
			throws TemplateException, IOException {
		HttpServletRequest request = Mvcs.getReq();
		Enumeration<String> enu = request.getParameterNames();
		// The null check covers a request that returns no enumeration; with no parameters the body
		// is never rendered.
		while (null != enu && enu.hasMoreElements()) {
			NutMap map = new NutMap();
			String name = enu.nextElement();
			map.put("name", name);
			// getParameter returns only the first value of a multi-valued parameter.
			map.put("value", request.getParameter(name));
			boolean display = false;
			for (ParamSymbol symbol : ParamSymbol.values()) {
				if (name.startsWith(symbol.getPreFlag())) {
					display = true;
				}
			}
			// The flag is stored as text, not a boolean, so templates must compare it as a string.
			map.put("display", display ? "true" : "false");
			
			
			env.setVariable("param", ObjectWrapper.DEFAULT_WRAPPER.wrap(map));
			body.render(env.getOut());
		}

	}

	@Override
	public String toString() {
		return log();
	}

}
