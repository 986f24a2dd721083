/*
 * Maps one row of sys_user_data: a per-user key-value pair with a creation time. user_id and
 * data_key together form the composite primary key set by @PK, so each user has at most one value
 * per key. Saving the same pair again must update the row rather than insert a new one.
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
 * 用户数据存储
 *
 */
@Table(SysUserData.TABLE_NAME)
@Comment("数据权限")
@PK({SysUserData.USER_ID, SysUserData.DATA_KEY})
public class SysUserData implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String TABLE_NAME = "sys_user_data";
    public static final String USER_ID = "user_id";
    public static final String DATA_KEY = "data_key";
    public static final String DATA_VALUE = "data_value";
    public static final String CREATE_TIME = "create_time";

    // The Integer user id, INT(8) and non-null as part of the key.
    @Column
    @Comment("用户id")
    @ColDefine(type=ColType.INT,width=8,notNull=true)
    private Integer user_id;
    // Keys are limited to 32 characters and values below to 255, so larger data does not fit this
    // table.
    @Column
    @Comment("数据键")
    @ColDefine(type=ColType.VARCHAR,width=32,notNull=true)
    private String data_key;
    @Column
    @Comment("数据值")
    @ColDefine(type=ColType.VARCHAR,width=255)
    private String data_value;
    // The creation time, set only by callers.
    @Column
    @Comment("创建时间")
    @ColDefine(type=ColType.DATETIME)
    private Timestamp create_time;

    public void setUser_id(Integer user_id){
        this.user_id = user_id;
    }
    public Integer getUser_id(){
        return this.user_id;
    }
    public void setData_key(String data_key){
        this.data_key = data_key;
    }
    public String getData_key(){
        return this.data_key;
    }
    public void setData_value(String data_value){
        this.data_value = data_value;
    }
    public String getData_value(){
        return this.data_value;
    }
    public void setCreate_time(Timestamp create_time){
        this.create_time = create_time;
    }
    public Timestamp getCreate_time(){
        return this.create_time;
    }
}
