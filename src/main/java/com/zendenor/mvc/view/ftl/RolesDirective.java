/*
 * Template directive that renders its body only when the current Shiro subject has the listed
 * roles. rs is a comma-separated role list; with all true the subject must hold every role,
 * otherwise one held role is enough.
 */
package com.zendenor.mvc.view.ftl;

import freemarker.core.Environment;
import freemarker.template.TemplateBooleanModel;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.nutz.lang.Strings;

public class RolesDirective extends SysTemplateDirectiveModel {

	@Override
	public void execute(Environment env, Map params, TemplateModel[] loopVars, TemplateDirectiveBody body)
			throws TemplateException, IOException {
		Subject subject = SecurityUtils.getSubject();
		Object rs = params.get("rs");
		String srs = null;
		try {
			if (null != rs) {
				srs = rs.toString();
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

		// A missing or blank rs renders nothing, whatever all says.
		if (null == srs || Strings.isBlank(srs)) {
			return;
		}

		// Names are not trimmed, so "admin, user" checks a role written " user" with a leading
		// space.
		List<String> roles = Arrays.asList(srs.split(","));

		boolean ok = false;
		if (all) {
			ok = subject.hasAllRoles(roles);
		} else {
			// hasRoles gives one result per role, and any true result makes ok true.
			for (boolean o : subject.hasRoles(roles)) {
				ok = ok || o;
			}
		}

		if (ok) {
			body.render(env.getOut());
		}
	}

	@Override
	public String toString() {
		return log("rs", "String", "all", "boolean");
	}

}
