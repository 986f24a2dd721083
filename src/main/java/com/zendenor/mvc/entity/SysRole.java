/*
 * Maps a row of sys_role, in which a role is keyed by a string code rather than a number and
 * carries a display name and a creation time.
 */
package com.zendenor.mvc.entity;

import java.io.Serializable;
import java.sql.Timestamp;

import org.nutz.dao.entity.annotation.ColDefine;
import org.nutz.dao.entity.annotation.ColType;
import org.nutz.dao.entity.annotation.Column;
import org.nutz.dao.entity.annotation.Comment;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Table;

/**
 * 
 * 系统角色表
 *
 */
@Table(SysRole.TABLE_NAME)
@Comment("角色")
public class SysRole implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String TABLE_NAME = "sys_role";

    @Name
    @ColDefine(type=ColType.VARCHAR, width=64, notNull=true)
    @Comment("角色编码")
    private String role_id;
    @Column
    @ColDefine(type=ColType.VARCHAR, width=64)
    @Comment("角色名称")
    private String role_name;
    @Column
    @ColDefine(type=ColType.DATETIME)
    @Comment("创建时间")
    private Timestamp create_time;
    public String getRole_id() {
        return role_id;
    }
    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }
    public String getRole_name() {
        return role_name;
    }
    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }
    public Timestamp getCreate_time() {
        return create_time;
    }
    public void setCreate_time(Timestamp create_time) {
        this.create_time = create_time;
    }
}
