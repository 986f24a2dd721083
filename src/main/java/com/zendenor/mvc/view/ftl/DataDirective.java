/*
 * Template directive that loads named user data sets and renders its body only when they load. The
 * comma-separated ds parameter lists the keys, and each key is fetched from SysUserDataService; an
 * AlertException marks that key as failed. With all true every key must load, otherwise one
 * success is enough. When the check passes, each loaded value becomes a template variable under
 * its key before the body renders.
 */
package com.zendenor.mvc.view.ftl;

import com.zendenor.mvc.exception.AlertException;
import com.zendenor.mvc.service.SysUserDataService;
import com.zendenor.mvc.utils.SysUtils;

import freemarker.core.Environment;
import freemarker.template.ObjectWrapper;
import freemarker.template.TemplateBooleanModel;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.util.Map;

import org.nutz.lang.Strings;
import org.nutz.lang.util.NutMap;

public class DataDirective extends SysTemplateDirectiveModel {

	@Override
	public void execute(Environment env, Map params, TemplateModel[] loopVars, TemplateDirectiveBody body)
			throws TemplateException, IOException {
		String sps = null;
		try {
			Object ps = params.get("ds");
			if (null != ps) {
				sps = ps.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		boolean all = false;
		try {
			Object a = params.get("all");
			if (null != a) {
				// A non-boolean all value fails the cast, so the error is printed and all stays
				// false.
				all = ((TemplateBooleanModel) a).getAsBoolean();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A missing or blank ds renders nothing.
		if (null == sps || Strings.isBlank(sps)) {
			return;
		}

		// 全部满足时从true开始累积，任一满足时从false开始
		boolean ok = all;
		NutMap map = new NutMap();

		for (String s : sps.split(",")) {
			boolean y = false;
			try {
				// A failed key is left out of the map, so with all false only the keys that loaded
				// become variables.
				map.put(s, sysUserDataService().get(s));
				y = true;
			} catch (AlertException e1) {
				e1.printStackTrace();
				y = false;
			}
			if (all) {
				ok = ok && y;
			} else {
				// e.g. ds "a,b" with b failing: all false ends true, all true ends false.
				ok = ok || y;
			}
		}

		if (ok) {
			for (String key : map.keySet()) {
				env.setVariable(key, ObjectWrapper.DEFAULT_WRAPPER.wrap(map.get(key)));
			}
			body.render(env.getOut());
		}
	}

	protected SysUserDataService sysUserDataService() {
		return SysUtils.ioc().get(SysUserDataService.class);
	}

	@Override
	public String toString() {
		return log("ds", "String", "all", "boolean");
	}
}
