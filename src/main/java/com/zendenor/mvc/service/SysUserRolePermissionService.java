/*
 * Declares granting a role to a user, by entities or by ids, and listing a user's roles and the
 * permissions they bring.
 */
package com.zendenor.mvc.service;

import com.zendenor.mvc.entity.SysPermission;
import com.zendenor.mvc.entity.SysRole;
import com.zendenor.mvc.entity.SysUser;
import com.zendenor.mvc.entity.SysUserRole;

import java.util.List;

public interface SysUserRolePermissionService {

	SysUserRole addUserRole(SysUser user, SysRole role);

	SysUserRole addUserRole(int user_id, String role_id);

	List<SysRole> getUserRoles(int uid);

	List<SysPermission> getUserPermissions(int uid);
}
