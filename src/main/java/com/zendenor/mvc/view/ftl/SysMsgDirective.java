/*
 * Template directive that counts the logged-in user's unread messages per level and exposes the
 * counts as msg. For each SysMsgLevel it counts SysMsg rows sent to the principal with msg_read 0
 * and that level. Each count is stored under the level's lowercase name and added to total.
 */
package com.zendenor.mvc.view.ftl;

import com.zendenor.mvc.config.SysMsgLevel;
import com.zendenor.mvc.data.Result;
import com.zendenor.mvc.entity.SysMsg;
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
import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;

public class SysMsgDirective extends SysTemplateDirectiveModel {

	private static final String MSG = "msg";

	@Override
	public void execute(Environment env, Map params, TemplateModel[] loopVars, TemplateDirectiveBody body)
			throws TemplateException, IOException {
		Subject subject = SecurityUtils.getSubject();
		// Subjects that are not authenticated get no output at all, not even the body.
		if (!subject.isAuthenticated()) {
			return;
		}
		Result result = Result.ok();

		int total = 0;
		for (SysMsgLevel level : SysMsgLevel.values()) {
			Cnd cnd = Cnd.where("to_user_id", "=", subject.getPrincipal());
			cnd.and("msg_read", "=", 0);
			// The level is matched by its text but stored under a lowercase key, e.g. a level
			// printed WARN with 3 unread messages gives warn = 3 and adds 3 to total.
			cnd.and("msg_level", "=", level.toString());
			int num = dao().count(SysMsg.class, cnd);
			result.put(level.toString().toLowerCase(), num);
			total += num;
		}
		result.put("total", total);

		env.setVariable(MSG, ObjectWrapper.DEFAULT_WRAPPER.wrap(result));
		body.render(env.getOut());
	}

	private Dao dao() {
		return SysUtils.dao();
	}

	@Override
	public String toString() {
		return log();
	}
}
