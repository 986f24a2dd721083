/*
 * Template directive that exposes the current user as the user variable and renders its body. The
 * principal is cast to an int user id and loaded through SysUserService. Any failure on that path
 * falls back to a visitor user.
 */
package com.zendenor.mvc.view.ftl;

import com.zendenor.mvc.entity.SysUser;
import com.zendenor.mvc.service.SysUserService;
import com.zendenor.mvc.utils.SysUtils;

import freemarker.core.Environment;
import freemarker.template.ObjectWrapper;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.util.Map;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;

public class SysUserDirective extends SysTemplateDirectiveModel {

	@Override
	public void execute(Environment env, Map params, TemplateModel[] loopVars, TemplateDirectiveBody body)
			throws TemplateException, IOException {
		SysUser user;
		try {
			Subject subject = SecurityUtils.getSubject();
			// The cast unboxes an Integer principal, so a null or non-Integer principal throws and
			// leads to the visitor fallback.
			int user_id = (int) subject.getPrincipal();
			SysUserService service = SysUtils.ioc().get(SysUserService.class);
			user = service.getUser(user_id);
		} catch (Exception e) {
			// The fallback sets only the account and display name; other fields keep SysUser's
			// defaults.
			user = new SysUser();
			user.setAccount("visitor");
			user.setUser_name("游客");
		}
		env.setVariable("user", ObjectWrapper.DEFAULT_WRAPPER.wrap(user));
		body.render(env.getOut());
	}

	@Override
	public String toString() {
		return log();
	}
}
