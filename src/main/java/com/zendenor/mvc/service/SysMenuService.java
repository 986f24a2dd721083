/*
 * Declares building and adding menus, and the menu lists for the current request.
 */
package com.zendenor.mvc.service;

import com.zendenor.mvc.entity.SysMenu;

import java.util.List;

public interface SysMenuService {

	void init();

	SysMenu addMenu(String icon, String menu_name, int menu_parent, String menu_uri, int menu_sort, String permission_id);

	List<SysMenu> getDisplayMenus();

	List<SysMenu> getOnMenus();
}
