/*
 * Maps one row of sys_permission: a permission identified by a string id of up to 64 characters,
 * with a name and a creation time. Unlike the other entities it does not implement Serializable.
 * Its id and name fields are protected, so subclasses can reach them.
 */
package com.zendenor.mvc.entity;

import java.sql.Timestamp;

import org.nutz.dao.entity.annotation.ColDefine;
import org.nutz.dao.entity.annotation.ColType;
import org.nutz.dao.entity.annotation.Column;
import org.nutz.dao.entity.annotation.Comment;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Table;

/**
 * 
 * 系统权限表
 *
 */
@Table(SysPermission.TABLE_NAME)
@Comment("权限")
public class SysPermission {
    public static final String TABLE_NAME = "sys_permission";
    public static final String PERMISSION_ID = "permission_id";
    public static final String PERMISSION_NAME = "permission_name";
    public static final String CREATE_TIME = "create_time";

    @Name
    @ColDefine(type=ColType.VARCHAR, width=64, notNull=true)
    @Comment("权限id")
    protected String permission_id;
    @Column
    @ColDefine(type=ColType.VARCHAR, width=64)
    @Comment("权限名称")
    protected String permission_name;
    /**
     * Private, unlike the two fields above, so subclasses go through the accessors.
     */
    @Column
    @ColDefine(type=ColType.DATETIME)
    @Comment("创建时间")
    private Timestamp create_time;
    public String getPermission_id() {
        return permission_id;
    }
    public void setPermission_id(String permission_id) {
        this.permission_id = permission_id;
    }
    public String getPermission_name() {
        return permission_name;
    }
    public void setPermission_name(String permission_name) {
        this.permission_name = permission_name;
    }
    public Timestamp getCreate_time() {
        return create_time;
    }
    public void setCreate_time(Timestamp create_time) {
        this.create_time = create_time;
    }    
}
