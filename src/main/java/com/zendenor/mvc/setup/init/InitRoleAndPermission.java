/*
 * Collects the permissions and roles named by Shiro @RequiresPermissions and @RequiresRoles on
 * public methods of classes under a package, then makes the database match. init only fills two
 * static maps, so instances scanning different packages add to the same maps.
 * initRoleAndPermission, called from Init.execute after all steps, deletes undeclared permissions
 * except menu.* and static.* ones, inserts or renames declared ones, and adds missing roles. Last,
 * it removes role-permission links whose role or permission is gone.
 */
package com.zendenor.mvc.setup.init;

import com.zendenor.mvc.annotation.Desc;
import com.zendenor.mvc.entity.SysPermission;
import com.zendenor.mvc.entity.SysRole;
import com.zendenor.mvc.entity.SysRolePermission;
import com.zendenor.mvc.exception.AlertException;
import com.zendenor.mvc.service.SysRolePermissionService;
import com.zendenor.mvc.utils.SysUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.apache.shiro.authz.annotation.RequiresRoles;
import org.nutz.dao.Dao;
import org.nutz.lang.ContinueLoop;
import org.nutz.lang.Each;
import org.nutz.lang.ExitLoop;
import org.nutz.lang.LoopException;
import org.nutz.mvc.NutConfig;
import org.nutz.resource.Scans;

public class InitRoleAndPermission extends Init {
	private String package_name;
	/**
	 * Permission id mapped to its display name.
	 */
	private static final Map<String, String> ALL_PERMISSIONS = new HashMap<String, String>();
	private static final Map<String, String> ALL_ROLES = new HashMap<String, String>();
	private static final String STATIC_PERMISSION_DESC="系统添加";
	public InitRoleAndPermission() {
		this("com.zendenor");
	}

	public InitRoleAndPermission(String package_name) {
		this.package_name = package_name;
	}

	@Override
	public void init(NutConfig config) throws AlertException {
		for (Class<?> klass : Scans.me().scanPackage(package_name)) {
			// getMethods returns public methods only, inherited ones included.
			for (Method method : klass.getMethods()) {
				RequiresPermissions rp = method.getAnnotation(RequiresPermissions.class);
				if (null != rp && null != rp.value()) {
					for (String permission : rp.value()) {
						// Ids ending in "*" are skipped, so a wildcard never becomes a stored
						// permission.
						if (null == permission||permission.endsWith("*"))
							continue;
						Desc desc = method.getAnnotation(Desc.class);
						// A @Desc on the current method wins; otherwise a name collected earlier
						// is kept; failing both, the fixed default is used. Example:
						// "sys.user.list" first seen without @Desc gets the default, and a later
						// method carrying @Desc replaces it.
						String val= ALL_PERMISSIONS.get(permission);
						if (null != desc) {
							val=desc.value();
						}
						if(null==val)
							val=STATIC_PERMISSION_DESC;
						ALL_PERMISSIONS.put(permission, val);
					}
				}

				RequiresRoles rr = method.getAnnotation(RequiresRoles.class);
				if (null != rr && null != rr.value()) {
					for (String role : rr.value()) {
						// Every collected role gets the fixed prefix plus its own id as its name.
						// Repeats just overwrite the same value.
						ALL_ROLES.put(role, "系统添加 : "+role);
					}
				}
			}
		}
	}

	public static void initRoleAndPermission() {
		Dao dao = SysUtils.dao();
		SysRolePermissionService sysRolePermissionService = SysUtils.ioc().get(SysRolePermissionService.class);
		// Drop stored permissions no longer declared in code, except menu and static ones
		SysUtils.dao().each(SysPermission.class,null,new Each<SysPermission>() {
			@Override
			public void invoke(int index, SysPermission ele, int length) throws ExitLoop, ContinueLoop, LoopException {
				// Every stored permission is visited. Ids starting with "menu." or "static." are
				// kept even when no method declares them, which protects the ones InitMenu
				// creates.
				if (!ALL_PERMISSIONS.containsKey(ele.getPermission_id())&&!ele.getPermission_id().startsWith("menu.")&&!ele.getPermission_id().startsWith("static.")){
					SysUtils.dao().delete(ele);
				}
			}
		});
		for (String s : ALL_PERMISSIONS.keySet()) {
			SysPermission permission=sysRolePermissionService.getPermission(s);
			if(null==permission)
				sysRolePermissionService.addPermission(s, ALL_PERMISSIONS.get(s));
			else{
				// An existing permission's name is reset to the collected one on every start-up,
				// so a name edited in the database does not survive.
				permission.setPermission_name(ALL_PERMISSIONS.get(s));
				dao.updateIgnoreNull(permission);
			}
		}
		for (String key : ALL_ROLES.keySet()) {
			// Only missing roles are added. Stored roles are neither renamed nor deleted here.
			if (null == sysRolePermissionService.getRole(key))
				sysRolePermissionService.addRole(key, ALL_ROLES.get(key));
		}
		
		// Both id lists are read after the inserts and deletions above, so the link cleanup sees
		// the final tables.
		List<SysRole> sysRoles=sysRolePermissionService.getAllRoles();
		final List<String> roles=new ArrayList<String>();
		for(SysRole role:sysRoles){
			roles.add(role.getRole_id());
		}
		
		List<SysPermission> permissions=sysRolePermissionService.getAllPermissions();
		final List<String> perms=new ArrayList<String>();
		for(SysPermission permission:permissions){
			perms.add(permission.getPermission_id());
		}
		
		// Remove role-permission links whose role or permission no longer exists
		SysUtils.dao().each(SysRolePermission.class,null,new Each<SysRolePermission>() {
			@Override
			public void invoke(int index, SysRolePermission ele, int length) throws ExitLoop, ContinueLoop, LoopException {
				// A link is deleted when its permission id is gone, or else when its role id is
				// gone.
				if(!perms.contains(ele.getPermission_id())){
					SysUtils.dao().delete(ele);
				}else if(!roles.contains(ele.getRole_id())){
					SysUtils.dao().delete(ele);
				}
			}
		});
	}

	@Override
	public String toString() {
		// The package is included so the log line in Init.execute shows which package this step
		// scanned.
		return String.format("%s @ { package: %s }", getClass().getName(), package_name);
	}

}
