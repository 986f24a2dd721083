/*
 * Template directive that looks up SysMenuService in the Ioc container on each render, exposes its
 * menu data as template variables and then renders its body.
 */
package com.zendenor.mvc.view.ftl;

import com.zendenor.mvc.service.SysMenuService;
import com.zendenor.mvc.utils.SysUtils;

import freemarker.core.Environment;
import freemarker.template.ObjectWrapper;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.util.Map;

import org.nutz.ioc.Ioc;

public class SysMenuDirective extends SysTemplateDirectiveModel {

	@Override
	public void execute(Environment env, Map params, TemplateModel[] loopVars, TemplateDirectiveBody body)
			throws TemplateException, IOException {

		Ioc ioc = SysUtils.ioc();
		SysMenuService service = ioc.get(SysMenuService.class);
		// menus and onMenus come from getDisplayMenus and getOnMenus, and both are set before the
		// body renders so the body can read them.
		env.setVariable("menus", ObjectWrapper.DEFAULT_WRAPPER.wrap(service.getDisplayMenus()));
		env.setVariable("onMenus", ObjectWrapper.DEFAULT_WRAPPER.wrap(service.getOnMenus()));
		body.render(env.getOut());
	}

	@Override
	public String toString() {
		return log();
	}

}
