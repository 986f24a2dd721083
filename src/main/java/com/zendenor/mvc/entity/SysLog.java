/*
 * Maps one row of sys_log: a tagged log text with its creation time. log_id is the @Id column.
 * log_tag carries a non-unique index declared on the class, so rows can be looked up by tag.
 */
package com.zendenor.mvc.entity;

import java.io.Serializable;
import java.sql.Timestamp;

import org.nutz.dao.entity.annotation.ColDefine;
import org.nutz.dao.entity.annotation.ColType;
import org.nutz.dao.entity.annotation.Column;
import org.nutz.dao.entity.annotation.Comment;
import org.nutz.dao.entity.annotation.Id;
import org.nutz.dao.entity.annotation.Index;
import org.nutz.dao.entity.annotation.Table;
import org.nutz.dao.entity.annotation.TableIndexes;

/**
 * 系统日志
 * 
 */
@Table(SysLog.TABLE_NAME)
@Comment("系统日志")
@TableIndexes({@Index(name="log_tag", fields="log_tag", unique=false)})
public class SysLog implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String TABLE_NAME = "sys_log";
    public static final String LOG_ID = "log_id";
    public static final String LOG_TAG = "log_tag";
    public static final String LOG_INFO = "log_info";
    public static final String CREATE_TIME = "create_time";

    // Nutz treats an @Id field as auto-increment by default, so the database fills in the value on
    // insert.
    @Id
    @Comment("日志id")
    @ColDefine(type=ColType.INT,width=8,notNull=true,unsigned=true)
    private Integer log_id;
    // Limited to 32 characters; this is the column the log_tag index covers.
    @Column
    @Comment("日志标签")
    @ColDefine(type=ColType.VARCHAR,width=32)
    private String log_tag;
    // TEXT, so long descriptions fit.
    @Column
    @Comment("日志描述")
    @ColDefine(type=ColType.TEXT)
    private String log_info;
    // Nothing in this class fills it, so it stays null unless set before insert.
    @Column
    @Comment("创建时间")
    @ColDefine(type=ColType.DATETIME)
    private Timestamp create_time;

    public void setLog_id(Integer log_id){
        this.log_id = log_id;
    }
    public Integer getLog_id(){
        return this.log_id;
    }
    public void setLog_tag(String log_tag){
        this.log_tag = log_tag;
    }
    public String getLog_tag(){
        return this.log_tag;
    }
    public void setLog_info(String log_info){
        this.log_info = log_info;
    }
    public String getLog_info(){
        return this.log_info;
    }
    public void setCreate_time(Timestamp create_time){
        this.create_time = create_time;
    }
    public Timestamp getCreate_time(){
        return this.create_time;
    }
}
