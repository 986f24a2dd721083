/*
 * Stores and reads roles, permissions and the link rows between them through the injected Nutz
 * Dao. Each new record gets SysUtils.current() as its creation time. Single lookups fetch by
 * primary key. Listing a role's permissions first reads that role's link rows, collects their
 * permission ids, then fetches each permission one at a time. Link rows hold only the two ids, and
 * nothing here checks that the role or permission they name exists.
 */
package com.zendenor.mvc.service.impl;

import com.zendenor.mvc.entity.SysPermission;
import com.zendenor.mvc.entity.SysRole;
import com.zendenor.mvc.entity.SysRolePermission;
import com.zendenor.mvc.service.SysRolePermissionService;
import com.zendenor.mvc.utils.SysUtils;

import java.util.ArrayList;
import java.util.List;

import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;

@IocBean(name = "sysRolePermissionService")
public class SysRolePermissionServiceImpl implements SysRolePermissionService {
    @Inject
    protected Dao dao;

    @Override
    public SysRole addRole(String role_id, String role_name) {
        SysRole role = new SysRole();
        role.setCreate_time(SysUtils.current());
        role.setRole_id(role_id);
        role.setRole_name(role_name);
        // dao.insert hands back the inserted object, so the caller gets the same role with the
        // values just set.
        return dao.insert(role);
    }

    @Override
    public SysRole getRole(String role_id) {
        return dao.fetch(SysRole.class, role_id);
    }
    
    @Override
    public List<SysRole> getAllRoles(){
    	// A null condition means no filter, so every role row is returned in one list with no
    	// paging.
    	return dao.query(SysRole.class, null);
    }

    @Override
    public SysPermission addPermission(String permission_id, String permission_name) {
        SysPermission permission = new SysPermission();
        permission.setPermission_id(permission_id);
        permission.setCreate_time(SysUtils.current());
        permission.setPermission_name(permission_name);
        return dao.insert(permission);
    }
    
    @Override
    public SysPermission getPermission(String permission_id){
    	return dao.fetch(SysPermission.class, permission_id);
    }
    
    @Override
    public List<SysPermission> getAllPermissions(){
    	return dao.query(SysPermission.class, null);
    }

    @Override
    public SysRolePermission addRolePermission(SysRole role, SysPermission permission) {
        // Both arguments must be non-null. Only their ids are read, and the work goes to the
        // id-based overload below.
        return addRolePermission(role.getRole_id(), permission.getPermission_id());
    }

    @Override
    public SysRolePermission addRolePermission(String role_id, String permission_id) {
        SysRolePermission srp = new SysRolePermission();
        srp.setCreate_time(SysUtils.current());
        srp.setPermission_id(permission_id);
        srp.setRole_id(role_id);
        return dao.insert(srp);
    }

    @Override
    public List<SysPermission> getRolePermissions(String role_id) {
        List<SysRolePermission> srps = getSysRolePermissions(role_id);
        List<String> permissions_id = new ArrayList<String>();
        for (SysRolePermission srp : srps) {
            permissions_id.add(srp.getPermission_id());
        }
        // A role with no link rows gives an empty id list and therefore an empty result, never
        // null.
        return getPermissionsByPermissionsId(permissions_id);
    }

    private List<SysRolePermission> getSysRolePermissions(String role_id) {
        Cnd cnd = Cnd.where("role_id", "=", role_id);
        return dao.query(SysRolePermission.class, cnd);
    }

    /**
     * Result order follows the link rows. Two link rows for the same pair give the same permission
     * twice. Ids whose permission row no longer exists are dropped, so the result can be shorter
     * than the input list.
     */
    private List<SysPermission> getPermissionsByPermissionsId(List<String> permissions_id) {
        List<SysPermission> permissions = new ArrayList<SysPermission>();
        for (String permission_id : permissions_id) {
            SysPermission permission = getPermission(permission_id);
            if (null != permission)
                permissions.add(permission);
        }
        return permissions;
    }

}
