/*
 * Seeds the system-management menu and the two permissions it refers to. The permissions menu.sys
 * and static.druid are created on any run where they are missing. Menu rows are only added when
 * the menu table is empty. The menu. and static. prefixes keep both permissions from being deleted
 * by InitRoleAndPermission's sync.
 */
package com.zendenor.mvc.setup.init;

import com.zendenor.mvc.entity.SysMenu;
import com.zendenor.mvc.entity.SysPermission;
import com.zendenor.mvc.exception.AlertException;
import com.zendenor.mvc.service.SysMenuService;
import com.zendenor.mvc.service.SysRolePermissionService;

import org.nutz.dao.Dao;
import org.nutz.mvc.NutConfig;

public class InitMenu extends Init {

    @Override
    public void init(NutConfig config) throws AlertException {
        Dao dao = config.getIoc().get(Dao.class);
        SysRolePermissionService sysRolePermissionService=config.getIoc().get(SysRolePermissionService.class);
        SysPermission permission=sysRolePermissionService.getPermission("menu.sys");
        // Checking first lets repeated start-ups skip an existing permission instead of inserting
        // its id again.
        if(null==permission){
        	sysRolePermissionService.addPermission("menu.sys", "菜单.系统管理");
        }
        
        SysPermission permission2=sysRolePermissionService.getPermission("static.druid");
        if(null==permission2){
        	sysRolePermissionService.addPermission("static.druid", "系统监控");
        }
        
        SysMenuService sysMenuService = config.getIoc().get(SysMenuService.class);
        // The permission seeding above happens first. If any menu row exists, the whole tree below
        // is skipped and existing menus stay as they are.
        if (0 < dao.count(SysMenu.class))
            return;
        // Top-level entry with parent 0 and sort value 99. The children below use its generated
        // menu_id as their parent, with sort values 1 to 13 in steps of two.
        SysMenu menu = sysMenuService.addMenu("fa-cogs", "系统管理", 0, "#", 99,"menu.sys");
        sysMenuService.addMenu("fa-caret-right", "用户管理", menu.getMenu_id(), "/sys/user/list", 1, "sys.user.list");
        sysMenuService.addMenu("fa-caret-right", "角色管理", menu.getMenu_id(), "/sys/role/list", 3, "sys.role.list");
        sysMenuService.addMenu("fa-caret-right", "权限管理", menu.getMenu_id(), "/sys/permission/list", 5, "sys.permission.list");
        sysMenuService.addMenu("fa-caret-right", "菜单管理", menu.getMenu_id(), "/sys/menu/list", 7, "sys.menu.list");
        sysMenuService.addMenu("fa-caret-right", "系统配置", menu.getMenu_id(), "/sys/config/list", 9, "sys.config.list");
        sysMenuService.addMenu("fa-caret-right", "系统日志", menu.getMenu_id(), "/sys/log/list?desc_create_time=1", 11, "sys.log.list");
        sysMenuService.addMenu("fa-caret-right", "系统监控", menu.getMenu_id(), "/sys/druid/index.html", 13, "static.druid");
        // The service built its tree when it was made, before these menus existed.
        sysMenuService.init();
    }

    @Override
    public String toString() {
        // This text is what Init.execute writes to its debug log for this step.
        return getClass().getName();
    }
}
