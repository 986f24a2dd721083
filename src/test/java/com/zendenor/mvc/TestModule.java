package com.zendenor.mvc;

import com.zendenor.mvc.annotation.Desc;
import com.zendenor.mvc.config.SysMsgLevel;
import com.zendenor.mvc.controller.BaseController;
import com.zendenor.mvc.exception.AlertException;
import com.zendenor.mvc.service.SysMsgService;
import com.zendenor.mvc.service.SysUserDataService;

import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.apache.shiro.authz.annotation.RequiresRoles;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.mvc.annotation.At;
import org.nutz.mvc.annotation.Ok;
import org.nutz.mvc.annotation.Param;

/**
 * A module of the tests' own, found by the main module's package scan like any module.
 */
@IocBean
@At("/test")
public class TestModule extends BaseController {

	@Inject
	protected SysMsgService sysMsgService;
	@Inject
	protected SysUserDataService sysUserDataService;

	@At
	@Ok("raw")
	@Desc("测试访问")
	@RequiresPermissions("test.visit")
	@RequiresRoles("tester")
	public String visit() {
		return "visited";
	}

	@At
	@Ok("raw")
	public boolean send(@Param("to") int to, @Param("title") String title) {
		return sysMsgService.send(to, title, "内容", SysMsgLevel.WARNING);
	}

	@At
	@Ok("raw")
	public void sendToRole(@Param("role") String role, @Param("title") String title) {
		sysMsgService.send(role, title, "内容", SysMsgLevel.INFO);
	}

	@At
	@Ok("raw")
	public String data(@Param("key") String key) throws AlertException {
		return sysUserDataService.get(key);
	}
}
