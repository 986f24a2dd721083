/*
 * Builds the menu tree from the SysMenu table at creation time, since init is the IoC create
 * method, and keeps it in memory with an id-to-menu index. On each request the menu parameter
 * selects the active menu, and its parent links give the chain up to the root. getDisplayMenus
 * copies the tree, drops menus the subject may not see and marks the active chain. It also gives
 * each menu a URL carrying its own id, so the next request can find the active menu again.
 */
package com.zendenor.mvc.service.impl;

import com.zendenor.mvc.entity.SysMenu;
import com.zendenor.mvc.service.SysMenuService;
import com.zendenor.mvc.utils.SysUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.ehcache.CacheManager;

import org.apache.shiro.SecurityUtils;
import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.lang.Strings;
import org.nutz.mvc.Mvcs;

@IocBean(name = "sysMenuService", create = "init")
public class SysMenuServiceImpl implements SysMenuService {

	@Inject protected Dao dao;
	@Inject protected CacheManager cacheManager;

	// menu_id:menu
	protected Map<Integer,SysMenu> menus_maping;
	protected List<SysMenu> tree_menus;

	@Override
	public void init() {
		// Empties every cache of the injected manager, not only menu data.
		cacheManager.clearAll();
		menus_maping = new HashMap<>();
		// Root menus are the rows whose menu_parent is 0.
		this.tree_menus = setMenuTree(0,null);
	}

	private List<SysMenu> setMenuTree(int parent_id,SysMenu parent) {
		Cnd cnd = Cnd.where("menu_parent","=",parent_id);
		cnd.asc("menu_sort");
		List<SysMenu> menus = dao.query(SysMenu.class, cnd);
		for (SysMenu menu : menus) {
			// The clone is taken while the parent's sub-menus are still unset, which is why it
			// carries none.
			menu.setParent_menu(null == parent ? null : parent.clone());// 不包含下级菜单
			menus_maping.put(menu.getMenu_id(),menu);

			List<SysMenu> subs = setMenuTree(menu.getMenu_id(),menu);
			if (0 == subs.size()) continue;
			menu.setSub_menu(subs);

		}
		return menus;
	}

	@Override
	public SysMenu addMenu(String icon, String menu_name, int menu_parent, String uri, int sort, String permission_id) {
		SysMenu menu = new SysMenu();
		menu.setCreate_time(SysUtils.current());
		menu.setMenu_icon(icon);
		menu.setMenu_name(menu_name);
		menu.setMenu_parent(menu_parent);
		menu.setMenu_sort(sort);
		menu.setMenu_uri(uri);
		menu.setPermission_id(permission_id);
		return dao.insert(menu);
	}

	@Override
	public List<SysMenu> getDisplayMenus() {
		return getDisplayMenus(getTreeMenus(),getMenuParents(getOnMenu()));
	}

	@Override
	public List<SysMenu> getOnMenus() {
		List<SysMenu> menus = getMenuParents(getOnMenu());
		// getMenuParents lists the active menu first and the root last, so reversing gives
		// root-to-active order.
		Collections.reverse(menus);
		return menus;
	}

	public List<SysMenu> getDisplayMenus(List<SysMenu> menus, List<SysMenu> parents) {
		List<SysMenu> ms = new ArrayList<SysMenu>();
		for (SysMenu m : menus) {
			// Skipping a menu also hides its whole subtree, because children are reached only
			// through it.
			if (!isPermitted(m.getPermission_id())) continue;
			SysMenu menu = m.clone();
			menu.setActive(parents.contains(menu));
			menu.setPath(getMenuUrl(menu));
			menu.setSub_menu(getDisplayMenus(menu.getSub_menu(),parents));
			ms.add(menu);
		}
		return ms;
	}

	public SysMenu getOnMenu() {
		// A missing or non-numeric parameter falls back to id 0. The index then returns null
		// unless a menu has id 0, and null gives an empty parent chain.
		Object mid =Mvcs.getReq().getParameter("menu");
		Integer i = 0;
		try {
			i = null == mid ? 0 : Integer.valueOf(mid.toString());
		} catch (Exception e) {
			i = 0;
		}
		return menus_maping.get(i);
	}

	private List<SysMenu> getMenuParents(SysMenu menu) {
		List<SysMenu> menus = new ArrayList<SysMenu>();
		if (null == menu) return menus;
		menus.add(menu);
		if(null != menu.getParent_menu()) menus.addAll(getMenuParents(menu.getParent_menu()));
		return menus;
	}

	private String getMenuUrl(SysMenu menu) {
		// For id 5, "sys/user" becomes "/sys/user?&menu=5" and "/a?x=1" becomes "/a?x=1&menu=5";
		// "#" is returned unchanged.
		if ("#".equals(menu.getMenu_uri())) return "#";
		String uri = menu.getMenu_uri();
		if (!uri.startsWith("/")) uri = "/" + uri;
		if (-1 == uri.indexOf("?")) uri += "?";
		return String.format("%s&menu=%s",uri,menu.getMenu_id());
	}

	private boolean isPermitted(String permission_id) {
		// Unauthenticated subjects see no menus; authenticated ones see menus with a blank
		// permission or one they hold.
		if (!SecurityUtils.getSubject().isAuthenticated()) return false;
		if (Strings.isNotBlank(permission_id) && !SecurityUtils.getSubject().isPermitted(permission_id)) return false;
		return true;
	}

	private List<SysMenu> getTreeMenus() {
		// 返回顶级菜单列表的副本
		List<SysMenu> menus = new ArrayList<SysMenu>();
		menus.addAll(tree_menus);
		return menus;
	}
}
