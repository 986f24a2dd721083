/*
 * Drives TestModule through the running web app and checks what reaches the browser. It covers
 * directive output in a rendered template, files written by an upload, one page of a paged log
 * list and the JSON answer to each kind of failure. Every test logs in over HTTP with the
 * WebappTest helpers. Each uses a random id or tag, so repeated runs against the same database do
 * not pick up each other's rows.
 */
package com.zendenor.mvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zendenor.mvc.service.SysLogService;
import com.zendenor.mvc.service.SysRolePermissionService;
import com.zendenor.mvc.service.SysUserDataService;
import com.zendenor.mvc.service.SysUserRolePermissionService;
import com.zendenor.mvc.utils.SysUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.nutz.json.Json;
import org.nutz.lang.random.R;
import org.nutz.lang.util.NutMap;

/**
 * Template directives, uploads, paging and failures, as the web app's modules and templates use
 * them (through TestModule).
 */
public class WebPartsTest extends WebappTest {

	@Test
	public void directivesInATemplate() throws Exception {
		String id = R.UU16();
		int user_id = newUser();
		// A role and a permission named after the fresh id are linked, and the new user gets that
		// role and a dept value. This gives the template's permission, role and data directives
		// something to find. The permission's name holds angle brackets to show how each select
		// form treats markup.
		SysUtils.ioc().get(SysRolePermissionService.class).addRole("r" + id, "角色");
		SysUtils.ioc().get(SysRolePermissionService.class).addPermission("p." + id, "甲<乙>");
		SysUtils.ioc().get(SysRolePermissionService.class).addRolePermission("r" + id, "p." + id);
		SysUtils.ioc().get(SysUserRolePermissionService.class).addUserRole(user_id, "r" + id);
		SysUtils.ioc().get(SysUserDataService.class).addUserData(user_id, "dept", "D1");

		// like_name is an extra query parameter, so the page can report which parameters carry a
		// search symbol: like_name is expected true, id false.
		String page = get(login(account(user_id), "123456"), "/test/directives?id=" + id + "&like_name=x").body();
		String option = "<option value=\"p." + id + "\">甲&lt;乙&gt;</option>";
		// The markers are the template's own output. Both select forms must escape 甲<乙> inside the
		// option, while select-body prints the name unescaped.
		for (String part : new String[] {"[ps-any:Y]", "[ps-all:]", "[ps-blank:]", "[rs-any:Y]", "[rs-all:]", "[ds-any:D1]", "[ds-all:]",
				"like_name=x:true;", "id=" + id + ":false;", "[select:" + option + "]", "[select-auto:" + option + "]",
				"[select-body:甲<乙>/p." + id + ";]", "[session:" + user_id + "]"})
			assertTrue(part + " in " + page, page.contains(part));
	}

	@Test
	public void uploadsLandBesideTheWebRoot() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 40 by 20 PNG is enough, since only the size after TestModule zooms, clips and
		// rotates it is checked.
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
		String boundary = R.UU16();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		String[][] parts = {{"file", "a.txt"}, {"image", "b.png"}};
		byte[][] contents = {"内容".getBytes(StandardCharsets.UTF_8), png.toByteArray()};
		// The multipart body is built by hand: each part opens with the boundary line and its
		// headers, then a blank line, then the content. The body closes with the boundary followed
		// by two dashes.
		for (int i = 0; i < 2; i++) {
			body.write(String.format("--%s\r\nContent-Disposition: form-data; name=\"%s\"; filename=\"%s\"\r\n\r\n", boundary, parts[i][0], parts[i][1])
					.getBytes(StandardCharsets.UTF_8));
			body.write(contents[i]);
			body.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		HttpRequest req = HttpRequest.newBuilder(URI.create(base + "/test/upload")).header("Content-Type", "multipart/form-data; boundary=" + boundary)
				.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build();
		String[] paths = login("admin", "123456").send(req, HttpResponse.BodyHandlers.ofString()).body().split(" ");

		File root = new File("src/main/webapp").getAbsoluteFile().getParentFile();
		File file = new File(root, paths[0]), image = new File(root, paths[1]);
		try {
			assertTrue(paths[0].startsWith("/upload/test/") && paths[0].endsWith(".txt"));
			assertEquals("内容", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			BufferedImage saved = ImageIO.read(image);
			assertEquals(8, saved.getWidth());
			assertEquals(16, saved.getHeight());
		} finally {
			file.delete();
			image.delete();
		}
	}

	@Test
	public void pagerListGivesTheAskedPageAndTheTotal() throws Exception {
		String tag = R.UU16();
		// Five rows share one fresh tag, with info 1 to 5. Page 2 with size 2 should hold the
		// third and fourth rows, so its first log_info is 3 while the total stays 5.
		for (int i = 1; i <= 5; i++)
			SysUtils.ioc().get(SysLogService.class).log(tag, i);
		NutMap result = Json.fromJson(NutMap.class, get(login("admin", "123456"), "/test/logs?pageNumber=2&pageSize=2&tag=" + tag).body());
		assertEquals(5, result.getAs("pager", NutMap.class).getInt("recordCount"));
		assertEquals("3", result.getList("list", NutMap.class).get(0).getString("log_info"));
		assertEquals(2, result.getList("list", NutMap.class).size());
	}

	@Test
	public void failuresAnswerJson() throws Exception {
		HttpClient admin = login("admin", "123456");
		// Each case is kind, msg, expected status and expected msg. Permission with an empty msg
		// falls back to 权限不足, while alert and unknown kinds pass the given text through.
		String[][] cases = {{"duplicate", "", "500", "数据已存在"}, {"dao", "", "500", "数据处理异常"}, {"permission", "", "403", "权限不足"},
				{"permission", "无权", "403", "无权"}, {"alert", "提示", "500", "提示"}, {"other", "坏了", "500", "坏了"}};
		for (String[] c : cases) {
			HttpResponse<String> resp = get(admin, "/test/fail?kind=" + c[0] + "&msg=" + URLEncoder.encode(c[1], StandardCharsets.UTF_8));
			assertEquals(c[0], Integer.parseInt(c[2]), resp.statusCode());
			NutMap result = Json.fromJson(NutMap.class, resp.body());
			// Every failure, whatever its status, answers JSON with code 0.
			assertEquals(0, result.getInt("code"));
			assertEquals(c[3], result.getString("msg"));
		}
	}
}
