/*
 * Integration tests that call the services from the running web app's Ioc and check the effects
 * through the Dao and through HTTP pages: config values, logs, users and their logins, roles and
 * permissions, user data, messages with their web socket pushes, and menus. Each test makes unique
 * keys, roles or users with R.UU16, so tests don't clash over shared tables. The browser, login
 * and request helpers are inherited from WebappTest.
 */
package com.zendenor.mvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zendenor.mvc.config.SysMsgLevel;
import com.zendenor.mvc.entity.SysLog;
import com.zendenor.mvc.entity.SysMenu;
import com.zendenor.mvc.entity.SysMsg;
import com.zendenor.mvc.entity.SysPermission;
import com.zendenor.mvc.entity.SysRole;
import com.zendenor.mvc.entity.SysUser;
import com.zendenor.mvc.exception.AlertException;
import com.zendenor.mvc.service.SysConfigService;
import com.zendenor.mvc.service.SysLogService;
import com.zendenor.mvc.service.SysMenuService;
import com.zendenor.mvc.service.SysMsgService;
import com.zendenor.mvc.service.SysRolePermissionService;
import com.zendenor.mvc.service.SysUserDataService;
import com.zendenor.mvc.service.SysUserRolePermissionService;
import com.zendenor.mvc.service.SysUserService;
import com.zendenor.mvc.utils.SysUtils;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.nutz.dao.Cnd;
import org.nutz.ioc.Ioc;
import org.nutz.json.Json;
import org.nutz.lang.random.R;
import org.nutz.lang.util.NutMap;

/**
 * The services as a module gets them: from the running web app's Ioc, or called by a module.
 */
public class ServiceTest extends WebappTest {

	/**
	 * Read once per test instance through Mvcs, so the app's Ioc has to exist before the tests are
	 * constructed.
	 */
	Ioc ioc = SysUtils.ioc();

	@Test
	public void config() {
		SysConfigService service = ioc.get(SysConfigService.class);
		String key = "test." + R.UU16();
		service.add(key, "1", "测试");
		// addIfNotExist leaves the existing "1" untouched, so getInt still gives 1; addOrUpdate
		// then overwrites it with "2.5".
		service.addIfNotExist(key, "2", "");
		assertEquals(1, service.getInt(key));
		service.addOrUpdate(key, "2.5", "");
		assertEquals(2.5, service.getDouble(key), 0);
		// A key that is missing and read with no default gives -1 from getLong.
		assertEquals(-1, service.getLong(key + ".none"));
		// The default 7 is stored under the missing key, because getString then reads "7" back
		// from it.
		assertEquals(7, service.getLong(key + ".long", 7));
		assertEquals("7", service.getString(key + ".long"));
		assertEquals("v", service.getString(key + ".string", "v"));
		assertEquals(3, service.getInt(key + ".int", 3));
		assertEquals(1.5, service.getDouble(key + ".double", 1.5), 0);
		// Map and list defaults are likewise saved on the first read, so the second read without a
		// default finds them.
		assertEquals("b", service.getAsMap(key + ".map", new NutMap("a", "b")).getString("a"));
		assertEquals("b", service.getAsMap(key + ".map").getString("a"));
		assertEquals(Arrays.asList(1, 2), service.getAsList(key + ".list", Integer.class, Arrays.asList(1, 2)));
		assertEquals(Arrays.asList(1, 2), service.getAsList(key + ".list", Integer.class));
	}

	@Test
	public void log() {
		SysLogService service = ioc.get(SysLogService.class);
		// A fresh tag keeps other tests' log rows out of the counts below.
		String tag = R.UU16();
		service.log(tag, "一");
		// A null message still writes a row, which is why the count below is 3.
		service.log(tag, null);
		// The exception's text and its stack trace go into log_info after the formatted prefix, as
		// the startsWith and contains checks show.
		service.logf(tag, "%s: %s", "二", new IllegalStateException("坏了"));
		List<String> tags = Arrays.asList(service.getLogTags(null));
		// getLogTags lists each tag once, even though three rows carry this one.
		assertEquals(1, tags.stream().filter(tag::equals).count());
		assertEquals(3, SysUtils.dao().count(SysLog.class, Cnd.where("log_tag", "=", tag)));
		String info = SysUtils.dao().fetch(SysLog.class, Cnd.where("log_tag", "=", tag).desc("log_id")).getLog_info();
		assertTrue(info.startsWith("二: java.lang.IllegalStateException: 坏了"));
		assertTrue(info.contains("at com.zendenor.mvc.ServiceTest.log"));
	}

	@Test
	public void usersAndTheirLogin() throws Exception {
		SysUserService service = ioc.get(SysUserService.class);
		// A blank user name is refused, even with a fresh account.
		assertAlert("用户信息不可为空", () -> service.addUser("a" + R.UU16(), " ", "123456"));
		assertAlert("账号已存在", () -> service.addUser("admin", "名字", "123456"));
		assertAlert("用户不存在", () -> service.getUser(-1));
		// newUser gives a fresh user id, account maps that id back to its login name, and the
		// logins below show the password is 123456.
		SysUser user = service.getUser(account(newUser()));
		assertEquals(user.getAccount(), service.getUser(user.getUser_id()).getAccount());
		// The stored password equals getHashPwd of the plain text and the user's own salt; another
		// salt gives another hash.
		assertEquals(user.getPassword(), service.getHashPwd("123456", user.getSalt()));
		assertNotEquals(user.getPassword(), service.getHashPwd("123456", R.UU16()));

		service.lockUser(user.getUser_id());
		// A failed POST to /login answers with the login page, which carries the reason, here
		// "已锁定".
		assertTrue(post(browser(), "/login", "username", user.getAccount(), "password", "123456").body().contains("已锁定"));
		service.unLockUser(user.getUser_id());
		login(user.getAccount(), "123456");
		service.changePwd(user.getUser_id(), "654321");
		// After changePwd, the old password fails with "密码错误" and the new one logs in.
		assertTrue(post(browser(), "/login", "username", user.getAccount(), "password", "123456").body().contains("密码错误"));
		login(user.getAccount(), "654321");

		// The salt and hash are rewritten straight through the Dao to check that login hashes with
		// whatever salt is stored.
		SysUser unsalted = SysUtils.dao().fetch(SysUser.class, newUser());
		unsalted.setSalt("");
		unsalted.setPassword(service.getHashPwd("123456", ""));
		SysUtils.dao().update(unsalted);
		login(unsalted.getAccount(), "123456");
	}

	@Test
	public void rolesAndPermissions() throws Exception {
		SysRolePermissionService rps = ioc.get(SysRolePermissionService.class);
		SysUserRolePermissionService urps = ioc.get(SysUserRolePermissionService.class);
		String id = R.UU16();
		SysRole role = rps.addRole("r" + id, "角色");
		SysPermission p1 = rps.addPermission("p1." + id, "权限一");
		rps.addPermission("p2." + id, "权限二");
		// addRolePermission takes either the entities or the ids, and both links count in
		// getRolePermissions.
		rps.addRolePermission(role, p1);
		rps.addRolePermission(role.getRole_id(), "p2." + id);
		assertEquals("角色", rps.getRole("r" + id).getRole_name());
		assertTrue(rps.getAllRoles().stream().anyMatch(r -> r.getRole_id().equals("r" + id)));
		assertTrue(rps.getAllPermissions().stream().anyMatch(p -> p.getPermission_id().equals("p1." + id)));
		assertEquals(2, rps.getRolePermissions("r" + id).size());

		int user_id = newUser();
		urps.addUserRole(user_id, "r" + id);
		// addUserRole likewise takes a user id and a role code, or a fetched user and the role
		// that addRole returns.
		urps.addUserRole(SysUtils.dao().fetch(SysUser.class, user_id), rps.addRole("s" + id, "角色二"));
		assertEquals(2, urps.getUserRoles(user_id).size());
		// Only the first role has permissions, so the user holds exactly p1 and p2, with "权限一"
		// listed first.
		assertEquals("权限一", urps.getUserPermissions(user_id).get(0).getPermission_name());
		assertEquals(2, urps.getUserPermissions(user_id).size());
	}

	@Test
	public void userData() throws Exception {
		SysUserDataService service = ioc.get(SysUserDataService.class);
		int user_id = newUser();
		service.addUserData(user_id, "dept", "1");
		// A second addUserData for the same user and key is refused, whereas addOrUpdateUserData
		// replaces the value.
		assertAlert("该用户数据权限已存在", () -> service.addUserData(user_id, "dept", "2"));
		service.addOrUpdateUserData(user_id, "dept", "3");
		assertEquals("3", service.get(user_id, "dept"));
		assertAlert("数据权限不存在", () -> service.get(user_id, "none"));
		// A module sees the same value: /test/data?key=dept answers with the logged-in user's "3".
		assertEquals("3", get(login(account(user_id), "123456"), "/test/data?key=dept").body());
	}

	@Test
	public void messagesToUsersAndRoles() throws Exception {
		SysMsgService service = ioc.get(SysMsgService.class);
		int from = newUser(), to = newUser();
		String role = "m" + R.UU16();
		ioc.get(SysRolePermissionService.class).addRole(role, "收信");
		// The receiver holds the role, so role sends reach it as well as direct sends.
		ioc.get(SysUserRolePermissionService.class).addUserRole(to, role);
		HttpClient sender = login(account(from), "123456"), receiver = login(account(to), "123456");
		BlockingQueue<String> pushed = new LinkedBlockingQueue<>(), pushedToSender = new LinkedBlockingQueue<>();
		// Both sockets open before any send, because a push goes only to sockets that are already
		// in the user's room.
		open(receiver, pushed);
		open(sender, pushedToSender);
		// /test/send answers true for an existing user and false for id -1.
		assertEquals("true", get(sender, "/test/send?title=t1&to=" + to).body());
		assertEquals("false", get(sender, "/test/send?title=t1&to=-1").body());
		get(sender, "/test/sendToRole?title=t2&role=" + role);
		assertTrue(service.sendBySystem(to, "t3", "内容", SysMsgLevel.ERROR));
		service.sendBySystem(role, "t4", "内容", SysMsgLevel.SUCCESS);

		// Four rows reach the receiver in send order: t1 from the module, t2 by role, and t3 and
		// t4 from the system.
		List<SysMsg> msgs = SysUtils.dao().query(SysMsg.class, Cnd.where("to_user_id", "=", to).asc("msg_id"));
		assertEquals(Arrays.asList("t1", "t2", "t3", "t4"), Arrays.asList(msgs.stream().map(SysMsg::getMsg_title).toArray()));
		assertEquals(Integer.valueOf(from), msgs.get(0).getFrom_user_id());
		// System messages carry the sender name "系统".
		assertEquals("系统", msgs.get(3).getFrom_user_name());
		for (String title : new String[] {"t1", "t2", "t3", "t4"}) {
			// Each push names the title as msg, the receiver as user_id and the action MSG; poll
			// waits up to 5 seconds for each.
			NutMap data = Json.fromJson(NutMap.class, pushed.poll(5, TimeUnit.SECONDS));
			assertEquals(title, data.getString("msg"));
			assertEquals(to, data.getInt("user_id"));
			assertEquals("MSG", data.getString("action"));
		}
		// The sender gets no push; 300 ms is how long the test waits for a stray one.
		assertNull(pushedToSender.poll(300, TimeUnit.MILLISECONDS));
		assertTrue(get(receiver, "/index").body().contains("未读消息 4: 成功 1 信息 1 警告 1 错误 1"));
		service.read(msgs.get(0).getMsg_id());
		// Reading t1 drops the total to 3 and the "警告" count from 1 to 0, so t1 was counted there.
		assertTrue(get(receiver, "/index").body().contains("未读消息 3: 成功 1 信息 1 警告 0 错误 1"));
	}

	@Test
	public void menus() throws Exception {
		SysMenuService service = ioc.get(SysMenuService.class);
		// The seeded top-level "系统管理" menu, whose parent is 0.
		SysMenu top = SysUtils.dao().fetch(SysMenu.class, Cnd.where("menu_parent", "=", 0).and("menu_name", "=", "系统管理"));
		// Guarded by static.druid, which admin holds and a new user lacks.
		SysMenu menu = service.addMenu("fa-test", "测试菜单", top.getMenu_id(), "test/page", 99, "static.druid");
		try {
			HttpClient admin = login("admin", "123456");
			// A new menu appears only after init() rebuilds the in-memory tree, which is why it is
			// absent before that call.
			assertFalse(get(admin, "/index").body().contains("测试菜单"));
			service.init();
			String page = get(admin, "/index?menu=" + menu.getMenu_id()).body();
			// The selected item gets class "active" and "&menu=" plus its id appended to its link,
			// and the path joins parent and child with " › ".
			assertTrue(page.contains("<li class=\"active\"><a href=\"/test/page?&menu=" + menu.getMenu_id() + "\">测试菜单"));
			assertTrue(page.contains("系统管理 › 测试菜单"));
			assertFalse(get(login(account(newUser()), "123456"), "/index").body().contains("测试菜单"));
		} finally {
			// Deleting the menu and rebuilding the tree lets other tests see only the seeded
			// menus.
			SysUtils.dao().delete(menu);
			service.init();
		}
	}

	/** Opens the web socket that the index page opens, in this browser's session. */
	static void open(HttpClient browser, BlockingQueue<String> pushed) {
		// The socket is built from the same browser, so it carries that browser's logged-in
		// session, which onOpen needs in order to join the user's room; join waits for the
		// handshake to finish.
		browser.newWebSocketBuilder().buildAsync(URI.create(base.replace("http", "ws") + "/websocket"), new WebSocket.Listener() {
			@Override
			public CompletionStage<?> onText(WebSocket socket, CharSequence data, boolean last) {
				pushed.add(data.toString());
				// The Java WebSocket API delivers one message per request, so without request(1)
				// no text after the first would arrive.
				socket.request(1);
				return null;
			}
		}).join();
	}

	interface Call {
		void run() throws AlertException;
	}

	/**
	 * Passes only when call throws AlertException with exactly msg; a normal return fails the
	 * test, and any other exception propagates.
	 */
	static void assertAlert(String msg, Call call) {
		try {
			call.run();
			fail("no AlertException");
		} catch (AlertException e) {
			assertEquals(msg, e.getMessage());
		}
	}
}
