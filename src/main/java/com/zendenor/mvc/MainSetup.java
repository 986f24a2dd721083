/*
 * Runs when the web app starts: it points Shiro's default login URL at /login, then registers the
 * start-up steps for tables, properties, users, menus, and roles and permissions, and runs them
 * all with one Init.execute.
 */
package com.zendenor.mvc;

import com.zendenor.mvc.exception.AlertException;
import com.zendenor.mvc.setup.init.Init;
import com.zendenor.mvc.setup.init.InitMenu;
import com.zendenor.mvc.setup.init.InitProperties;
import com.zendenor.mvc.setup.init.InitRoleAndPermission;
import com.zendenor.mvc.setup.init.InitTable;
import com.zendenor.mvc.setup.init.InitUser;

import org.nutz.integration.shiro.NutShiro;
import org.nutz.lang.Lang;
import org.nutz.mvc.NutConfig;
import org.nutz.mvc.Setup;

public class MainSetup implements Setup {

	@Override
	public void init(NutConfig config) {
		// a denied action goes to the app's login page (shiro.ini authc.loginUrl), which sends a logged-in user on to /index
		NutShiro.DefaultLoginURL = "/login";
		try {
			// The steps are added in this order before the single execute call.
			Init.add(new InitTable());
			Init.add(new InitProperties());
			Init.add(new InitUser());
			Init.add(new InitMenu());
			Init.add(new InitRoleAndPermission());
			Init.execute();
		} catch (AlertException e) {
			// AlertException is checked and Setup.init declares no checked exceptions, so it is
			// rethrown wrapped as an unchecked exception.
			throw Lang.wrapThrow(e);
		}
	}

	@Override
	public void destroy(NutConfig config) {}
}
