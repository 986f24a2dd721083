/*
 * Template directive that renders its body only when the current Shiro subject holds the listed
 * permissions. ps is a comma-separated permission list; with all true every permission is needed,
 * otherwise any one is enough.
 */
package com.zendenor.mvc.view.ftl;

import freemarker.core.Environment;
import freemarker.template.TemplateBooleanModel;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.util.Map;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.nutz.lang.Strings;

public class PermissionsDirective extends SysTemplateDirectiveModel {

	@Override
	public void execute(Environment env, Map params, TemplateModel[] loopVars, TemplateDirectiveBody body)
			throws TemplateException, IOException {
		Subject subject = SecurityUtils.getSubject();
		Object ps = params.get("ps");
		String sps = null;
		try {
			if (null != ps) {
				sps = ps.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Object a = params.get("all");
		boolean all = false;
		try {
			if (null != a) {
				// A non-boolean all value fails the cast, so the error is printed and all stays
				// false.
				all = ((TemplateBooleanModel) a).getAsBoolean();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A missing or blank ps renders nothing.
		if (null == sps || Strings.isBlank(sps)) {
			return;
		}

		String[] ss = sps.split(",");

		boolean ok = false;
		if (all) {
			ok = subject.isPermittedAll(ss);
		} else {
			// isPermitted returns one result per permission, and OR-ing them gives true if any is
			// granted, e.g. false, true yields true.
			for (boolean o : subject.isPermitted(ss)) {
				ok = ok || o;
			}
		}

		if (ok) {
			body.render(env.getOut());
		}
	}

	@Override
	public String toString() {
		return log("ps", "String", "all", "boolean");
	}
}
