/*
 * Maps one row of sys_role_permission, linking a role id to a permission id. The pair is a
 * composite primary key declared by @PK on the class through the column-name constants, so a role
 * holds each permission at most once.
 */
package com.zendenor.mvc.entity;

import java.io.Serializable;
import java.sql.Timestamp;

import org.nutz.dao.entity.annotation.ColDefine;
import org.nutz.dao.entity.annotation.ColType;
import org.nutz.dao.entity.annotation.Column;
import org.nutz.dao.entity.annotation.Comment;
import org.nutz.dao.entity.annotation.PK;
import org.nutz.dao.entity.annotation.Table;

/**
 * 
 * 角色权限表
 *
 */
@Table(SysRolePermission.TABLE_NAME)
@PK({SysRolePermission.ROLE_ID, SysRolePermission.PERMISSION_ID})
@Comment("角色权限")
public class SysRolePermission implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String TABLE_NAME = "sys_role_permission";
    // These two names must match the field names, because @PK on the class refers to them.
    public static final String ROLE_ID = "role_id";
    public static final String PERMISSION_ID = "permission_id";
    public static final String CREATE_TIME = "create_time";

    // Both key fields are non-null strings of up to 64 characters, the same width as
    // SysPermission.permission_id.
    @Comment("角色ID")
    @ColDefine(type=ColType.VARCHAR,width=64,notNull=true)
    private String role_id;
    @Comment("权限id")
    @ColDefine(type=ColType.VARCHAR, width=64, notNull=true)
    private String permission_id;
    @Column
    @Comment("创建时间")
    @ColDefine(type=ColType.DATETIME)
    private Timestamp create_time;
    public String getRole_id() {
        return role_id;
    }
    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }
    
    public void setPermission_id(String permission_id) {
        this.permission_id = permission_id;
    }
    public String getPermission_id() {
        return permission_id;
    }
    public Timestamp getCreate_time() {
        return create_time;
    }
    public void setCreate_time(Timestamp create_time) {
        this.create_time = create_time;
    }
}
