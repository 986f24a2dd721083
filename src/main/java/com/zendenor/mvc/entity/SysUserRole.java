/*
 * Maps one row of sys_user_role, assigning a role to a user. user_id and role_id form the
 * composite primary key declared by @PK, so a user holds each role at most once. A role id is a
 * string of up to 64 characters, like role_id in SysRolePermission.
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
 * 用户角色表
 *
 */
@Table(SysUserRole.TABLE_NAME)
@PK({SysUserRole.USER_ID, SysUserRole.ROLE_ID})
@Comment("用户角色")
public class SysUserRole implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String TABLE_NAME = "sys_user_role";
    public static final String USER_ID = "user_id";
    public static final String ROLE_ID = "role_id";
    public static final String CREATE_TIME = "create_time";

    // An unsigned INT(8) user id, non-null as a key member.
    @Comment("用户ID")
    @ColDefine(type=ColType.INT,width=8,notNull=true,unsigned=true)
    private Integer user_id;
    @Comment("角色编码")
    @ColDefine(type=ColType.VARCHAR, width=64, notNull=true)
    private String role_id;
    // The time the assignment was added; nothing in this class sets it.
    @Column
    @Comment("新增时间")
    @ColDefine(type=ColType.DATETIME)
    private Timestamp create_time;
    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }
    public Integer getUser_id() {
        return user_id;
    }
    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }
    public String getRole_id() {
        return role_id;
    }
    public Timestamp getCreate_time() {
        return create_time;
    }
    public void setCreate_time(Timestamp create_time) {
        this.create_time = create_time;
    }
}
