/*
 * Test-only endpoints under /test. Each one drives a single piece of the framework, so
 * WebPartsTest can exercise it over HTTP: message sending, user data, template directives, paged
 * lists, uploads and failure answers. Each method answers at /test/ followed by its own name. Its
 * @Ok view decides how the return value is written: raw text, JSON or a rendered template.
 */
package com.zendenor.mvc;

import com.zendenor.mvc.annotation.Desc;
import com.zendenor.mvc.config.SysMsgLevel;
import com.zendenor.mvc.controller.BaseController;
import com.zendenor.mvc.data.Result;
import com.zendenor.mvc.entity.SysLog;
import com.zendenor.mvc.entity.SysRole;
import com.zendenor.mvc.exception.AlertException;
import com.zendenor.mvc.exception.NoPermissionException;
import com.zendenor.mvc.service.SysMsgService;
import com.zendenor.mvc.service.SysUserDataService;
import com.zendenor.mvc.upload.UploadFile;
import com.zendenor.mvc.upload.UploadImage;

import java.io.IOException;

import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.apache.shiro.authz.annotation.RequiresRoles;
import org.nutz.dao.Cnd;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.mvc.annotation.AdaptBy;
import org.nutz.mvc.annotation.At;
import org.nutz.mvc.annotation.Ok;
import org.nutz.mvc.annotation.Param;
import org.nutz.mvc.upload.TempFile;
import org.nutz.mvc.upload.UploadAdaptor;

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

	/**
	 * Reachable only by a subject that holds both the test.visit permission and the tester role.
	 */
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

	/**
	 * The id is handed to the test.directives template, and WebPartsTest looks for each
	 * directive's output in the rendered page.
	 */
	@At
	@Ok("html:test.directives")
	public String directives(@Param("id") String id) {
		return id;
	}

	@At
	@Ok("json")
	public Result logs(@Param("tag") String tag) {
		// The page number and size come from the request as pageNumber and pageSize. The JSON
		// carries that page's rows in list and the total count under pager.
		return Result.pagerList(SysLog.class, Cnd.where("log_tag", "=", tag));
	}

	@At
	@Ok("raw")
	@AdaptBy(type = UploadAdaptor.class)
	public String upload(@Param("file") TempFile file, @Param("image") TempFile image) throws IOException {
		// Both saved paths are returned joined by one space, which WebPartsTest splits apart.
		// After zoom, clip and a 90 degree rotation, the test expects the image to be saved 8 wide
		// and 16 high.
		return new UploadFile(file).save("test") + " " + new UploadImage(image).zoom(20, 20).clip(16, 8).rotate(90).save("/test");
	}

	@At
	@Ok("raw")
	public void fail(@Param("kind") String kind, @Param("msg") String msg) throws Exception {
		// Each kind raises a different failure so the test can check the status and message the
		// error handling answers with. For duplicate, the stored admin role is inserted again; for
		// dao, a table that does not exist is counted.
		switch (kind) {
		case "duplicate":
			dao.insert(dao.fetch(SysRole.class, "admin"));
		case "dao":
			dao.count("no_such_table");
		case "permission":
			throw new NoPermissionException(msg);
		case "alert":
			throw new AlertException(msg);
		default:
			throw new IllegalStateException(msg);
		}
	}
}
