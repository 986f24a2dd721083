/*
 * Declares creating and fetching roles and permissions by string id, listing all of each, linking
 * a permission to a role by entities or by ids, and listing a role's permissions.
 */
package com.zendenor.mvc.service;

import com.zendenor.mvc.entity.SysPermission;
import com.zendenor.mvc.entity.SysRole;
import com.zendenor.mvc.entity.SysRolePermission;

import java.util.List;

public interface SysRolePermissionService {

	SysRole addRole(String rid, String desc);

	SysRole getRole(String rid);

	List<SysRole> getAllRoles();

	SysPermission addPermission(String pid, String desc);

	SysPermission getPermission(String pid);

	List<SysPermission> getAllPermissions();

	SysRolePermission addRolePermission(SysRole role, SysPermission permission);

	SysRolePermission addRolePermission(String rid, String pid);

	List<SysPermission> getRolePermissions(String rid);

}
