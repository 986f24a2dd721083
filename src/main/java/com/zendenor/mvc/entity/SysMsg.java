/*
 * Maps one row of sys_msg: a message from one user to another, with a title, body, level, read
 * flag and read time. Sender and receiver are stored both by id and by name, so a message keeps
 * the names as written without a join. The column-name constants mirror the fields for use in
 * query conditions.
 */
package com.zendenor.mvc.entity;

import java.io.Serializable;
import java.sql.Timestamp;

import org.nutz.dao.entity.annotation.ColDefine;
import org.nutz.dao.entity.annotation.ColType;
import org.nutz.dao.entity.annotation.Column;
import org.nutz.dao.entity.annotation.Comment;
import org.nutz.dao.entity.annotation.Id;
import org.nutz.dao.entity.annotation.Table;

/**
 * 
 * 系统消息
 *
 */
@Table(SysMsg.TABLE_NAME)
@Comment("系统消息")
public class SysMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String TABLE_NAME = "sys_msg";
    public static final String MSG_ID = "msg_id";
    public static final String FROM_USER_ID = "from_user_id";
    public static final String FROM_USER_NAME = "from_user_name";
    public static final String TO_USER_ID = "to_user_id";
    public static final String TO_USER_NAME = "to_user_name";
    public static final String MSG_TITLE = "msg_title";
    public static final String MSG_INFO = "msg_info";
    public static final String MSG_LEVEL = "msg_level";
    public static final String MSG_READ = "msg_read";
    public static final String MSG_READ_TIME = "msg_read_time";
    public static final String CREATE_TIME = "create_time";

    @Id
    @Comment("消息id")
    @ColDefine(type=ColType.INT,width=8,notNull=true,unsigned=true)
    private Integer msg_id;
    /**
     * Plain INT columns with no link declared to a user table, so nothing here checks that the ids
     * exist.
     */
    @Column
    @Comment("发送人id")
    @ColDefine(type=ColType.INT,width=8)
    private Integer from_user_id;
    /**
     * Names are limited to 64 characters.
     */
    @Column
    @Comment("发送人姓名")
    @ColDefine(type=ColType.VARCHAR,width=64)
    private String from_user_name;
    @Column
    @Comment("接收人id")
    @ColDefine(type=ColType.INT,width=8)
    private Integer to_user_id;
    @Column
    @Comment("接收人姓名")
    @ColDefine(type=ColType.VARCHAR,width=64)
    private String to_user_name;
    /**
     * The title holds up to 255 characters; the body below is TEXT with no such limit.
     */
    @Column
    @Comment("消息标题")
    @ColDefine(type=ColType.VARCHAR,width=255)
    private String msg_title;
    @Column
    @Comment("消息内容")
    @ColDefine(type=ColType.TEXT)
    private String msg_info;    
    /**
     * Stored as text up to 32 characters, so a SysMsgLevel name such as WARNING fits. The field
     * itself accepts any string.
     */
    @Column
    @Comment("消息等级")
    @ColDefine(type=ColType.VARCHAR,width=32)
    private String msg_level;
    /**
     * An Integer read flag in an INT(2) column; callers set its values, not this class.
     */
    @Column
    @Comment("消息已读")
    @ColDefine(type=ColType.INT,width=2)
    private Integer msg_read;    
    /**
     * Null until something sets it. This class does not keep it in step with msg_read.
     */
    @Column
    @Comment("消息读取时间")
    @ColDefine(type=ColType.DATETIME)
    private Timestamp msg_read_time;
    /**
     * The creation time, also set only by callers.
     */
    @Column
    @Comment("创建时间")
    @ColDefine(type=ColType.DATETIME)
    private Timestamp create_time;

    public void setMsg_id(Integer msg_id){
        this.msg_id = msg_id;
    }
    public Integer getMsg_id(){
        return this.msg_id;
    }
    public void setFrom_user_id(Integer from_user_id){
        this.from_user_id = from_user_id;
    }
    public Integer getFrom_user_id(){
        return this.from_user_id;
    }
    public void setFrom_user_name(String from_user_name){
        this.from_user_name = from_user_name;
    }
    public String getFrom_user_name(){
        return this.from_user_name;
    }
    public void setTo_user_id(Integer to_user_id){
        this.to_user_id = to_user_id;
    }
    public Integer getTo_user_id(){
        return this.to_user_id;
    }
    public void setTo_user_name(String to_user_name){
        this.to_user_name = to_user_name;
    }
    public String getTo_user_name(){
        return this.to_user_name;
    }
    public void setMsg_title(String msg_title){
        this.msg_title = msg_title;
    }
    public String getMsg_title(){
        return this.msg_title;
    }
    public void setMsg_info(String msg_info){
        this.msg_info = msg_info;
    }
    public String getMsg_info(){
        return this.msg_info;
    }
    
    public void setMsg_level(String msg_level){
        this.msg_level = msg_level;
    }
    public String getMsg_level(){
        return this.msg_level;
    }
    public void setMsg_read(Integer msg_read){
        this.msg_read = msg_read;
    }
    public Integer getMsg_read(){
        return this.msg_read;
    }
    
    public void setMsg_read_time(Timestamp msg_read_time){
        this.msg_read_time = msg_read_time;
    }
    public Timestamp getMsg_read_time(){
        return this.msg_read_time;
    }
    public void setCreate_time(Timestamp create_time){
        this.create_time = create_time;
    }
    public Timestamp getCreate_time(){
        return this.create_time;
    }
}
