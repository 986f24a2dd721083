/*
 * Maps one row of sys_menu through Nutz Dao annotations: an auto id, icon, name, parent id, URI,
 * sort value, guarding permission and creation time. Four fields that are not columns hold the
 * in-memory tree: the parent and child links, whether the menu is the selected one, and its path
 * text. Equality and hashing go by menu_id alone, so a clone, or the same row fetched twice,
 * matches in lists and sets.
 */
package com.zendenor.mvc.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.nutz.dao.entity.annotation.ColDefine;
import org.nutz.dao.entity.annotation.ColType;
import org.nutz.dao.entity.annotation.Column;
import org.nutz.dao.entity.annotation.Comment;
import org.nutz.dao.entity.annotation.Id;
import org.nutz.dao.entity.annotation.Table;
import org.nutz.lang.Lang;

/**
 * 
 * 系统菜单
 *
 */
@Table(SysMenu.TABLE_NAME)
@Comment("系统菜单")
public class SysMenu implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final String TABLE_NAME = "sys_menu";

    @Id
    @Comment("菜单id")
    @ColDefine(type=ColType.INT,width=8,notNull=true,unsigned=true)
    private Integer menu_id;
    @Column
    @Comment("菜单图标")
    @ColDefine(type=ColType.VARCHAR,width=64)
    private String menu_icon;
    @Column
    @Comment("菜单名称")
    @ColDefine(type=ColType.VARCHAR,width=64)
    private String menu_name;
    /**
     * A top-level menu has parent 0, as the tests' lookup of the top "系统管理" menu by menu_parent =
     * 0 shows; as a primitive it is also 0 when never set.
     */
    @Column
    @Comment("上级菜单id")
    @ColDefine(type=ColType.INT,width=8)
    private int menu_parent;
    @Column
    @Comment("菜单地址")
    @ColDefine(type=ColType.VARCHAR,width=255)
    private String menu_uri;
    @Column
    @Comment("菜单排序")
    @ColDefine(type=ColType.INT,width=8)
    private int menu_sort;
    /**
     * The permission that guards the menu: the tests show a menu with static.druid appears for
     * admin but not for a new user.
     */
    @Column
    @Comment("权限id")
    @ColDefine(type=ColType.VARCHAR,width=64)
    private String permission_id;
    @Column
    @Comment("创建时间")
    @ColDefine(type=ColType.DATETIME)
    private Timestamp create_time;

    // Not columns: the tree that SysMenuService builds in memory.
    private SysMenu parent_menu;
    /**
     * Starts as an empty list, so a leaf has an empty list rather than null; clones share this
     * same list object.
     */
    private List<SysMenu> sub_menu = new ArrayList<SysMenu>();
    /**
     * Marks the selected menu; the index page then gives its item the class "active".
     */
    private boolean active;
    /**
     * Text such as "系统管理 › 系统监控" that the index page shows for the selected menu.
     */
    private String path;

    /**
     * A shallow copy: it shares parent_menu and sub_menu with this menu.
     */
    @Override
    public SysMenu clone() {
        try {
            // super.clone cannot throw here because the class implements Cloneable; the catch only
            // satisfies the checked signature.
            return (SysMenu) super.clone();
        } catch (CloneNotSupportedException e) {
            throw Lang.wrapThrow(e);
        }
    }

    /**
     * Menus are the same menu when their ids are, so a clone equals its original.
     */
    @Override
    public boolean equals(Object o) {
        // A menu with a null menu_id equals no menu, itself included; two menus with id 5 are
        // equal whatever their other fields hold.
        return o instanceof SysMenu && null != menu_id && menu_id.equals(((SysMenu) o).menu_id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which matches equals, because null-id menus are never equal to
        // anything.
        return null == menu_id ? 0 : menu_id.hashCode();
    }

    public void setMenu_id(Integer menu_id){
        this.menu_id = menu_id;
    }
    public Integer getMenu_id(){
        return this.menu_id;
    }
    public void setMenu_icon(String menu_icon){
        this.menu_icon = menu_icon;
    }
    public String getMenu_icon(){
        return this.menu_icon;
    }
    public void setMenu_name(String menu_name){
        this.menu_name = menu_name;
    }
    public String getMenu_name(){
        return this.menu_name;
    }
    public void setMenu_parent(int menu_parent){
        this.menu_parent = menu_parent;
    }
    public int getMenu_parent(){
        return this.menu_parent;
    }
    public void setMenu_uri(String menu_uri){
        this.menu_uri = menu_uri;
    }
    public String getMenu_uri(){
        return this.menu_uri;
    }
    public void setMenu_sort(int menu_sort){
        this.menu_sort = menu_sort;
    }
    public int getMenu_sort(){
        return this.menu_sort;
    }
    public void setPermission_id(String permission_id){
        this.permission_id = permission_id;
    }
    public String getPermission_id(){
        return this.permission_id;
    }
    public void setCreate_time(Timestamp create_time){
        this.create_time = create_time;
    }
    public Timestamp getCreate_time(){
        return this.create_time;
    }
    public void setParent_menu(SysMenu parent_menu){
        this.parent_menu = parent_menu;
    }
    public SysMenu getParent_menu(){
        return this.parent_menu;
    }
    public void setSub_menu(List<SysMenu> sub_menu){
        // This swaps the list reference, so clones made earlier keep the old list.
        this.sub_menu = sub_menu;
    }
    public List<SysMenu> getSub_menu(){
        return this.sub_menu;
    }
    public void setActive(boolean active){
        this.active = active;
    }
    public boolean isActive(){
        return this.active;
    }
    public void setPath(String path){
        this.path = path;
    }
    public String getPath(){
        return this.path;
    }
}
