/*
 * Links users to roles and resolves a user's roles and permissions. It reads the user's link rows
 * itself and passes each role id to SysRolePermissionService, which does both the role fetch and
 * the expansion of a role into permissions.
 */
package com.zendenor.mvc.service.impl;

import com.zendenor.mvc.entity.SysPermission;
import com.zendenor.mvc.entity.SysRole;
import com.zendenor.mvc.entity.SysUser;
import com.zendenor.mvc.entity.SysUserRole;
import com.zendenor.mvc.service.SysRolePermissionService;
import com.zendenor.mvc.service.SysUserRolePermissionService;
import com.zendenor.mvc.utils.SysUtils;

import java.util.ArrayList;
import java.util.List;

import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;

@IocBean(name = "sysUserRolePermissionService")
public class SysUserRolePermissionServciceImpl implements SysUserRolePermissionService{
	@Inject
	protected Dao dao;
	@Inject
	protected SysRolePermissionService sysRolePermissionService;

	@Override
	public SysUserRole addUserRole(SysUser user, SysRole role) {
		// Both arguments must be non-null. Only their ids are used.
		return addUserRole(user.getUser_id(),role.getRole_id());
	}

	@Override
	public SysUserRole addUserRole(int user_id, String role_id) {
		SysUserRole sur = new SysUserRole();
		sur.setCreate_time(SysUtils.current());
		sur.setRole_id(role_id);
		sur.setUser_id(user_id);
		return dao.insert(sur);
	}

	@Override
	public List<SysRole> getUserRoles(int user_id) {
		List<SysUserRole> surs=getSysUserRoles(user_id);
		List<String> roles_id=new ArrayList<String>();
		for(SysUserRole sur:surs){
			roles_id.add(sur.getRole_id());
		}
		// Role ids whose role row is gone are skipped, so the list can be shorter than the user's
		// link rows.
		return getRolesByRolesId(roles_id);
	}
	
	@Override
	public List<SysPermission> getUserPermissions(int user_id){
		// Permissions are appended role by role with no de-duplication: one permission granted by
		// two roles appears twice. A link to a deleted role still contributes permissions, because
		// getRolePermissions queries links by id.
		List<SysPermission> permissions=new ArrayList<SysPermission>();
		List<SysUserRole> surs=getSysUserRoles(user_id);
		for(SysUserRole sur:surs){
			permissions.addAll(sysRolePermissionService.getRolePermissions(sur.getRole_id()));
		}
		return permissions;
	}
	
	private List<SysUserRole> getSysUserRoles(int user_id){
		Cnd cnd=Cnd.where("user_id", "=", user_id);
		return dao.query(SysUserRole.class, cnd);
	}
	
	/**
	 * Order follows the user's link rows.
	 */
	private List<SysRole> getRolesByRolesId(List<String> roles_id){
		List<SysRole> roles=new ArrayList<SysRole>();
		for(String role_id:roles_id){
			SysRole r=sysRolePermissionService.getRole(role_id);
			if(null!=r) roles.add(r);
		}
		return roles;
	}
	
}
