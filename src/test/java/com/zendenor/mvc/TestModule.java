package com.zendenor.mvc;

import com.zendenor.mvc.annotation.Desc;
import com.zendenor.mvc.controller.BaseController;

import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.apache.shiro.authz.annotation.RequiresRoles;
import org.nutz.mvc.annotation.At;
import org.nutz.mvc.annotation.Ok;

/**
 * A module of the tests' own, found by the main module's package scan like any module.
 */
@At("/test")
public class TestModule extends BaseController {

	@At
	@Ok("raw")
	@Desc("测试访问")
	@RequiresPermissions("test.visit")
	@RequiresRoles("tester")
	public String visit() {
		return "visited";
	}
}
