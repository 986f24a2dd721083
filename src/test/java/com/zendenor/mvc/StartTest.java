/*
 * Integration tests of the running app's start-up and HTTP behavior. They cover what setup seeds,
 * and how running Init again keeps seeded rows but syncs permissions. They also cover login
 * outcomes and logout, the answers to unauthenticated requests, the index page's menu and message
 * parts, permission checks on the monitor and on a test action, and the access log.
 */
package com.zendenor.mvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zendenor.mvc.entity.SysLog;
import com.zendenor.mvc.entity.SysMenu;
import com.zendenor.mvc.entity.SysRolePermission;
import com.zendenor.mvc.entity.SysUser;
import com.zendenor.mvc.entity.SysUserRole;
import com.zendenor.mvc.service.SysRolePermissionService;
import com.zendenor.mvc.service.SysUserRolePermissionService;
import com.zendenor.mvc.service.SysUserService;
import com.zendenor.mvc.setup.init.Init;
import com.zendenor.mvc.shiro.filter.AuthenticationFilter;
import com.zendenor.mvc.utils.SysUtils;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Test;
import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;
import org.nutz.lang.random.R;
import org.nutz.mvc.Mvcs;
import org.nutz.mvc.NutConfig;

public class StartTest extends WebappTest {

	/**
	 * Static, so every CountingInit instance adds to the same count within the JVM.
	 */
	static int runs;

	public static class CountingInit extends Init {
		@Override
		public void init(NutConfig config) {
			runs++;
		}
	}

	@Test
	public void setupMakesTablesSeedsOnceAndSyncsPermissions() throws Exception {
		Dao dao = SysUtils.dao();
		SysRolePermissionService rps = SysUtils.ioc().get(SysRolePermissionService.class);
		// Setup seeded admin as "超级管理员" along with the admin role, the menu.sys and static.druid
		// permissions, the druid menu, and a test.visit permission with a tester role.
		SysUser admin = dao.fetch(SysUser.class, Cnd.where("account", "=", "admin"));
		assertEquals("超级管理员", admin.getUser_name());
		assertNotNull(rps.getRole("admin"));
		assertNotNull(rps.getPermission("menu.sys"));
		assertNotNull(rps.getPermission("static.druid"));
		assertNotNull(dao.fetch(SysMenu.class, Cnd.where("menu_uri", "=", "/sys/druid/index.html")));
		assertEquals("测试访问", rps.getPermission("test.visit").getPermission_name());
		assertNotNull(rps.getRole("tester"));
		assertEquals("mvc", SysUtils.ioc().get(Webapp.class).getName());

		// A stale permission and a role link to an unknown permission, both of which the rerun
		// below removes.
		rps.addPermission("stale.permission", "旧权限");
		rps.addRolePermission("admin", "gone.permission");
		int users = dao.count(SysUser.class), menus = dao.count(SysMenu.class), userRoles = dao.count(SysUserRole.class);
		// Sets the Mvcs context name on this test thread, so that code reading Mvcs outside a
		// request finds the app named "nutz".
		Mvcs.set("nutz", null, null);
		Init.execute();
		// The rerun removes stale permissions and links, yet the unchanged counts show it adds no
		// users, menus or user-role rows.
		assertNull(rps.getPermission("stale.permission"));
		assertEquals(0, dao.count(SysRolePermission.class, Cnd.where("permission_id", "=", "gone.permission")));
		assertEquals(users, dao.count(SysUser.class));
		assertEquals(menus, dao.count(SysMenu.class));
		assertEquals(userRoles, dao.count(SysUserRole.class));

		Init.add(new CountingInit());
		Init.execute();
		Init.addUnInit(CountingInit.class);
		Init.execute();
		// runs ends at 1: the step ran in the first execute and not in the execute that follows
		// addUnInit.
		assertEquals(1, runs);
		// After setAllUnInit, execute leaves the stale permission in place, so no step synced
		// permissions.
		Init.setAllUnInit();
		rps.addPermission("stale.permission", "旧权限");
		Init.execute();
		assertNotNull(rps.getPermission("stale.permission"));
	}

	@Test
	public void loginAndLogout() throws Exception {
		HttpResponse<String> resp = post(browser(), "/login", "username", "admin", "password", "wrong");
		// A failed login answers 200 with the login page and the reason: "密码错误" for a wrong
		// password, "不存在" for an unknown account and "已锁定" for a locked one.
		assertEquals(200, resp.statusCode());
		assertTrue(resp.body().contains("密码错误"));
		resp = post(browser(), "/login", "username", "nobody" + R.UU16(), "password", "123456");
		assertTrue(resp.body().contains("不存在"));
		int user_id = newUser();
		SysUtils.ioc().get(SysUserService.class).lockUser(user_id);
		resp = post(browser(), "/login", "username", account(user_id), "password", "123456");
		assertTrue(resp.body().contains("已锁定"));

		// Anonymous requests get 401 when they look like Ajax, ask for JSON or ask for plain text;
		// any other request is redirected with 302.
		assertEquals(401, get(browser(), "/index", "X-Requested-With", "XMLHttpRequest").statusCode());
		assertEquals(401, get(browser(), "/index", "Accept", "application/json").statusCode());
		assertEquals(401, get(browser(), "/index", "Accept", "text/plain").statusCode());
		assertEquals(302, get(browser(), "/index").statusCode());

		// the login is logged with debug off too
		Logger.getLogger(AuthenticationFilter.class).setLevel(Level.INFO);
		// Counted first, so the check below demands exactly one new login row.
		int logins = SysUtils.dao().count(SysLog.class, Cnd.where("log_tag", "=", "登陆日志"));
		HttpClient admin;
		try {
			admin = login("admin", "123456");
		} finally {
			// A null level makes the logger inherit its level from its parent again.
			Logger.getLogger(AuthenticationFilter.class).setLevel(null);
		}
		assertEquals(200, get(admin, "/index").statusCode());
		assertEquals(logins + 1, SysUtils.dao().count(SysLog.class, Cnd.where("log_tag", "=", "登陆日志")));
		SysLog log = SysUtils.dao().fetch(SysLog.class, Cnd.where("log_tag", "=", "登陆日志").desc("log_id"));
		// The login log names the user id, and admin is user 1.
		assertEquals("登陆成功[1]", log.getLog_info());
		// After the logout redirect, the same client is redirected away from /index because it is
		// no longer logged in.
		assertEquals(302, get(admin, "/logout").statusCode());
		assertEquals(302, get(admin, "/index").statusCode());
	}

	@Test
	public void indexShowsUserMenuPathAndMessageCounts() throws Exception {
		SysMenu druid = SysUtils.dao().fetch(SysMenu.class, Cnd.where("menu_uri", "=", "/sys/druid/index.html"));
		String page = get(login("admin", "123456"), "/index?menu=" + druid.getMenu_id()).body();
		assertTrue(page.contains("超级管理员"));
		// The druid menu is active, its link has "&menu=" appended, and the path reads "系统管理 ›
		// 系统监控".
		assertTrue(page.contains("class=\"active\"><a href=\"/sys/druid/index.html?&menu=" + druid.getMenu_id() + "\">系统监控"));
		assertTrue(page.contains("系统管理 › 系统监控"));
		assertTrue(page.contains("未读消息"));
		// A plain user's page shows "用户" but no "系统管理" menu.
		page = get(login(account(newUser()), "123456"), "/index").body();
		assertTrue(page.contains("用户"));
		assertTrue(!page.contains("系统管理"));
	}

	@Test
	public void permissionsGuardMonitorAndActions() throws Exception {
		assertTrue(get(login("admin", "123456"), "/sys/druid/index.html").body().contains("Druid Stat Index"));
		int user_id = newUser();
		HttpClient user = login(account(user_id), "123456");
		// Without permissions, the monitor answers 401, while the guarded action redirects to
		// /login, which in turn sends the logged-in user on to /index.
		assertEquals(401, get(user, "/sys/druid/index.html").statusCode());
		HttpResponse<String> denied = get(user, "/test/visit");
		assertEquals(302, denied.statusCode());
		assertEquals(base + "/login", denied.headers().firstValue("Location").get());
		assertEquals(base + "/index", get(user, "/login").headers().firstValue("Location").get());

		// The tester links are cleared first so that the role holds only the two permissions added
		// next.
		SysUtils.dao().clear(SysRolePermission.class, Cnd.where("role_id", "=", "tester"));
		SysUtils.ioc().get(SysRolePermissionService.class).addRolePermission("tester", "static.druid");
		SysUtils.ioc().get(SysRolePermissionService.class).addRolePermission("tester", "test.visit");
		SysUtils.ioc().get(SysUserRolePermissionService.class).addUserRole(user_id, "tester");
		// The grant takes effect in the existing session without a new login.
		assertEquals(200, get(user, "/sys/druid/index.html").statusCode());
		assertEquals("visited", get(user, "/test/visit").body());
	}

	@Test
	public void eachActionIsLogged() throws Exception {
		String mark = R.UU16();
		get(login("admin", "123456"), "/index?mark=" + mark);
		SysLog log = SysUtils.dao().fetch(SysLog.class, Cnd.where("log_tag", "=", "访问记录").and("log_info", "like", "%mark=" + mark + "%"));
		// Each action writes a "访问记录" row that starts with the method and full URL, holds the user
		// id and leaves out the JSESSIONID cookie.
		assertTrue(log.getLog_info().startsWith("[GET] " + base + "/index?mark=" + mark));
		assertTrue(log.getLog_info().contains("user_id : 1"));
		assertFalse(log.getLog_info().contains("JSESSIONID"));
		// A failed login POST is logged too, but the row does not hold the password value.
		post(browser(), "/login", "username", mark, "password", "pw" + mark);
		log = SysUtils.dao().fetch(SysLog.class, Cnd.where("log_tag", "=", "访问记录").and("log_info", "like", "%" + mark + "%").desc("log_id"));
		assertTrue(log.getLog_info().startsWith("[POST] " + base + "/login"));
		assertFalse(log.getLog_info().contains("pw" + mark));
	}
}
