/*
 * Template directive that calls a method on a bean from the Nutz Ioc container and turns the
 * result into select options. The ioc parameter has the form bean#method or bean#method(arg1,
 * arg2), which Fields parses, and every argument is passed as a string. The result is converted
 * through JSON into a list of maps, and the name and value parameters pick the keys used for label
 * and option value. With auto on, escaped option tags are written out directly; otherwise the body
 * renders once per entry with name and value variables.
 */
package com.zendenor.mvc.view.ftl;

import com.zendenor.mvc.utils.SysUtils;

import freemarker.core.Environment;
import freemarker.template.ObjectWrapper;
import freemarker.template.TemplateBooleanModel;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;
import freemarker.template.utility.StringUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.nutz.json.Json;
import org.nutz.lang.util.NutMap;

public class HtmlSelectDirective extends SysTemplateDirectiveModel {

	@SuppressWarnings("unchecked")
	@Override
	public void execute(Environment env, Map params, TemplateModel[] loopVars, TemplateDirectiveBody body)
			throws TemplateException, IOException {
		Fields fields = new Fields(params);

		// 找到ioc
		Object o = SysUtils.ioc().get(Object.class, fields.ioc);

		Object res;
		try {
			// The method is looked up by name with one String parameter per argument, so any
			// lookup or call failure is rethrown as a TemplateException.
			res = o.getClass().getMethod(fields.method, fields.classes).invoke(o, fields.params);
		} catch (Exception e) {
			throw new TemplateException(e.getMessage(), e, env);
		}

		// Round-tripping through JSON turns a list of beans or maps into maps keyed by property
		// name.
		List<NutMap> list = Json.fromJsonAsList(NutMap.class, Json.toJson(res));

		if (fields.auto) {
			StringBuilder sb = new StringBuilder();
			for (NutMap map : list) {
				// Both value and label are XHTML-escaped; a missing key prints as "null" through
				// String.valueOf.
				sb.append("<option value=\"").append(StringUtil.XHTMLEnc(String.valueOf(map.get(fields.value)))).append("\">");
				sb.append(StringUtil.XHTMLEnc(String.valueOf(map.get(fields.name))));
				sb.append("</option>");

			}
			env.getOut().write(sb.toString());
		} else {
			for (NutMap map : list) {
				env.setVariable("name", ObjectWrapper.DEFAULT_WRAPPER.wrap(map.get(fields.name)));
				env.setVariable("value", ObjectWrapper.DEFAULT_WRAPPER.wrap(map.get(fields.value)));

				body.render(env.getOut());
			}
		}
	}

	class Fields {
		private String ioc;
		private String method;
		private String[] params;
		private Class<String>[] classes;
		private String name;
		private String value;
		private boolean auto;

		Fields(Map params) {
			// name, value and ioc must be present, since a missing one makes toString throw.
			this.name = params.get("name").toString();
			this.value = params.get("value").toString();

			parseAuto(params.get("auto"));

			String ioc = params.get("ioc").toString();
			parseIoc(ioc);
			parseMethod(ioc);
		}

		void parseAuto(Object auto) {
			// auto defaults to true when absent; otherwise it is true for the template boolean
			// true or for text equal to "true".
			this.auto = null == auto || TemplateBooleanModel.TRUE == auto || Boolean.valueOf(auto.toString());
		}

		void parseIoc(String ioc) {
			// ioc must contain '#'; without it indexOf gives -1 and substring throws.
			this.ioc = ioc.substring(0, ioc.indexOf("#"));
		}

		void parseMethod(String ioc) {
			String method = ioc.substring(ioc.indexOf("#") + 1, ioc.length());
			if (method.contains("(")) {
				this.method = method.substring(0, method.indexOf("("));
				// Arguments are split on commas and trimmed, e.g. "svc#list(a, b)" gives method
				// list with "a" and "b", while "list()" gives one empty-string argument.
				this.params = method.substring(method.indexOf("(") + 1, method.indexOf(")")).split(",");
				for (int i = 0; i < this.params.length; i++) {
					this.params[i] = this.params[i].trim();
				}
				this.classes = new Class[this.params.length];
				for (int i = 0; i < this.classes.length; i++) {
					this.classes[i] = String.class;
				}
			} else {
				this.method = method;
				this.params = new String[0];
				this.classes = new Class[0];
			}
		}
	}

	@Override
	public String toString() {
		return log("ioc", "String", "name", "String", "value", "String", "?auto", "Boolean");
	}
}
