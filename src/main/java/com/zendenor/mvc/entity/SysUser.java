/*
 * Maps a row of sys_user: an auto id, the login account, a display name, the hashed password with
 * its salt, a lock flag, and creation and update times. The tests show that the password column
 * holds SysUserService.getHashPwd of the plain password and this row's salt.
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
 * 系统用户
 *
 */
@Table(SysUser.TABLE_NAME)
@Comment("系统用户")
public class SysUser implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String TABLE_NAME = "sys_user";

    @Id
    @Comment("用户id")
    @ColDefine(type=ColType.INT,width=8,notNull=true,unsigned=true)
    private Integer user_id;
    /**
     * This is the username given at /login; addUser refuses an account that already exists, such
     * as admin, with "账号已存在".
     */
    @Column
    @Comment("账号")
    @ColDefine(type=ColType.VARCHAR,width=64,notNull=true)
    private String account;
    @Column
    @Comment("用户姓名")
    @ColDefine(type=ColType.VARCHAR,width=64)
    private String user_name;
    /**
     * Holds getHashPwd(plain, salt), so changing the salt without rehashing makes the old password
     * fail at login.
     */
    @Column
    @Comment("密码")
    @ColDefine(type=ColType.VARCHAR,width=64)
    private String password;
    /**
     * Hashed together with the plain password; a different salt gives a different hash for the
     * same password.
     */
    @Column
    @Comment("盐")
    @ColDefine(type=ColType.VARCHAR,width=32)
    private String salt;
    /**
     * An Integer, so a row that never set it holds null; after lockUser, a login with the right
     * password is refused with "已锁定" until unLockUser.
     */
    @Column
    @Comment("锁定")
    @ColDefine(type=ColType.INT,width=2)
    private Integer locked;
    @Column
    @Comment("创建时间")
    @ColDefine(type=ColType.DATETIME)
    private Timestamp create_time;
    @Column
    @Comment("更新时间")
    @ColDefine(type=ColType.DATETIME)
    private Timestamp update_time;

    public void setUser_id(Integer user_id){
        this.user_id = user_id;
    }
    public Integer getUser_id(){
        return this.user_id;
    }
    public void setAccount(String account){
        this.account = account;
    }
    public String getAccount(){
        return this.account;
    }
    public void setUser_name(String user_name){
        this.user_name = user_name;
    }
    public String getUser_name(){
        return this.user_name;
    }
    public void setPassword(String password){
        this.password = password;
    }
    public String getPassword(){
        return this.password;
    }
    public void setSalt(String salt){
        this.salt = salt;
    }
    public String getSalt(){
        return this.salt;
    }
    public void setLocked(Integer locked){
        this.locked = locked;
    }
    public Integer getLocked(){
        return this.locked;
    }
    public void setCreate_time(Timestamp create_time){
        this.create_time = create_time;
    }
    public Timestamp getCreate_time(){
        return this.create_time;
    }
    public void setUpdate_time(Timestamp update_time){
        this.update_time = update_time;
    }
    public Timestamp getUpdate_time(){
        return this.update_time;
    }
}
