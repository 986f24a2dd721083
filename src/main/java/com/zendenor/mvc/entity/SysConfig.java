/*
 * Maps one row of sys_config: a key-value setting with a description and a creation time, keyed by
 * config_key as a string name rather than a numeric id. The string constants repeat the table and
 * column names, so queries can use them instead of literals.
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
 * 系统配置
 *
 */
@Table(SysConfig.TABLE_NAME)
@Comment("系统配置")
public class SysConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String TABLE_NAME = "sys_config";
    public static final String CONFIG_KEY = "config_key";
    public static final String CONFIG_VALUE = "config_value";
    public static final String CONFIG_DESC = "config_desc";    
    public static final String CREATE_TIME = "create_time";

    @Name
    @Comment("键")
    @ColDefine(type=ColType.VARCHAR,width=255,notNull=true)
    private String config_key;
    /**
     * A TEXT column, so values are not held to the 255-character limit of the key and the
     * description.
     */
    @Column
    @Comment("值")
    @ColDefine(type=ColType.TEXT)
    private String config_value;
    @Column
    @Comment("描述")
    @ColDefine(type=ColType.VARCHAR,width=255)
    private String config_desc;    
    @Column
    @Comment("创建时间")
    @ColDefine(type=ColType.DATETIME)
    private Timestamp create_time;

    public void setConfig_key(String config_key){
        this.config_key = config_key;
    }
    public String getConfig_key(){
        return this.config_key;
    }
    public void setConfig_value(String config_value){
        this.config_value = config_value;
    }
    public String getConfig_value(){
        return this.config_value;
    }
    public void setConfig_desc(String config_desc){
        this.config_desc = config_desc;
    }
    public String getConfig_desc(){
        return this.config_desc;
    }
    public void setCreate_time(Timestamp create_time){
        this.create_time = create_time;
    }
    public Timestamp getCreate_time(){
        return this.create_time;
    }
}
