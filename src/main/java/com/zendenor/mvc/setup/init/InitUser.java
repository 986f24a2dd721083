/*
 * Makes sure the admin role, the admin user and the link between them exist, and can run on every
 * startup without creating duplicates. Each step looks for an existing record first. The role is
 * found by id "admin". A missing user shows up as an AlertException from getUser, and the user is
 * then created with the password read from the "admin.password" key of the "conf" properties. The
 * user-role row is added last, because it needs the ids of both records.
 */
package com.zendenor.mvc.setup.init;

import com.zendenor.mvc.entity.SysRole;
import com.zendenor.mvc.entity.SysUser;
import com.zendenor.mvc.entity.SysUserRole;
import com.zendenor.mvc.exception.AlertException;
import com.zendenor.mvc.service.SysRolePermissionService;
import com.zendenor.mvc.service.SysUserRolePermissionService;
import com.zendenor.mvc.service.SysUserService;

import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;
import org.nutz.ioc.Ioc;
import org.nutz.ioc.impl.PropertiesProxy;
import org.nutz.mvc.NutConfig;

public class InitUser extends Init {
	private String account = "admin";

	@Override
	public void init(NutConfig config) throws AlertException {
		Ioc ioc = config.getIoc();
		SysUserRolePermissionService userRolePermissionService = ioc.get(SysUserRolePermissionService.class);
		SysUserService userService = ioc.get(SysUserService.class);
		SysRolePermissionService rolePermissionService = ioc.get(SysRolePermissionService.class);
		Dao dao = ioc.get(Dao.class);

		SysRole role = rolePermissionService.getRole("admin");
		if (null == role) {
			role = rolePermissionService.addRole("admin", "超级管理员");
		}
		SysUser user;
		try {
			user = userService.getUser(account);
		} catch (AlertException e) {
			// Only reached when getUser throws, so an existing admin keeps its current password
			// even if the config value has changed.
			user = userService.addUser(account, "超级管理员", ioc.get(PropertiesProxy.class, "conf").get("admin.password"));
		}

		Cnd cnd = Cnd.where("user_id", "=", user.getUser_id());
		cnd.and("role_id", "=", role.getRole_id());
		// A count of zero means no SysUserRole row has both this user_id and role_id, so restarts
		// never add a second link.
		if (0 == dao.count(SysUserRole.class, cnd)) {
			userRolePermissionService.addUserRole(user, role);
		}
	}

	@Override
	public String toString() {
		return getClass().getName();
	}
}
