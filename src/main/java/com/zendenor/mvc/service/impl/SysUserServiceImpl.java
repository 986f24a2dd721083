/*
 * Creates, reads, locks and re-passwords user accounts. Passwords are stored as the hex SHA-256
 * hash of the password with a random per-user salt from R.UU16(), and the salt is saved beside the
 * hash. Both getUser overloads throw AlertException when no row matches. Lock, unlock and password
 * change all load through getUser(int), change a few fields, and write non-null fields with
 * updateIgnoreNull.
 */
package com.zendenor.mvc.service.impl;

import com.zendenor.mvc.entity.SysUser;
import com.zendenor.mvc.exception.AlertException;
import com.zendenor.mvc.service.SysUserService;
import com.zendenor.mvc.utils.SysUtils;

import org.apache.shiro.crypto.hash.Sha256Hash;
import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.lang.Strings;
import org.nutz.lang.random.R;

@IocBean(name = "sysUserService")
public class SysUserServiceImpl implements SysUserService {
    @Inject
    protected Dao dao;

    @Override
    public SysUser addUser(String account, String user_name, String password) throws AlertException {
        // Blank means null, empty or whitespace only. All three values must pass before the
        // database is touched.
        if (Strings.isBlank(account) || Strings.isBlank(password) || Strings.isBlank(user_name))
            throw new AlertException("用户信息不可为空");
        // Duplicate accounts are refused by counting existing rows before the insert.
        if (0 < dao.count(SysUser.class, Cnd.where("account", "=", account)))
            throw new AlertException("账号已存在");
        String salt = R.UU16();
        SysUser user = new SysUser();
        user.setAccount(account);
        user.setPassword(getHashPwd(password, salt));
        user.setSalt(salt);
        user.setUser_name(user_name);
        user.setCreate_time(SysUtils.current());
        // A new user's update time equals its creation time.
        user.setUpdate_time(user.getCreate_time());
        // 0 is the value unLockUser writes and 1 the value lockUser writes.
        user.setLocked(0);
        user = dao.insert(user);
        return user;
    }

    @Override
    public SysUser getUser(int user_id) throws AlertException {
        SysUser user = dao.fetch(SysUser.class, user_id);
        if (null == user)
            throw new AlertException("用户不存在");
        return user;
    }

    @Override
    public SysUser getUser(String account) throws AlertException {
        // Fetching by condition returns one matching row. Uniqueness of the account rests on the
        // count check in addUser.
        SysUser user = dao.fetch(SysUser.class, Cnd.where("account", "=", account));
        if (null == user)
            throw new AlertException("用户不存在");
        return user;
    }

    @Override
    public SysUser lockUser(int user_id) throws AlertException {
        SysUser user = getUser(user_id);
        user.setLocked(1);
        user.setUpdate_time(SysUtils.current());
        // Only non-null fields are written. The returned object is the in-memory user with its new
        // values.
        dao.updateIgnoreNull(user);
        return user;
    }

    @Override
    public SysUser unLockUser(int user_id) throws AlertException {
        SysUser user = getUser(user_id);
        user.setLocked(0);
        user.setUpdate_time(SysUtils.current());
        dao.updateIgnoreNull(user);
        return user;
    }

    @Override
    public SysUser changePwd(int user_id, String password) throws AlertException {
        if (Strings.isBlank(password))
            throw new AlertException("密码不可为空");
        // A fresh salt replaces the old one, and the new hash is made with it. Both are written in
        // the same update so they stay matched.
        String salt = R.UU16();
        SysUser user = getUser(user_id);
        user.setSalt(salt);
        user.setPassword(getHashPwd(password, salt));
        user.setUpdate_time(SysUtils.current());
        dao.updateIgnoreNull(user);
        return user;
    }
    
    @Override
    public String getHashPwd(String password,String salt){
    	 // The same password and salt always give the same 64-character hex string, so a check can
    	 // recompute it from the stored salt.
    	 return new Sha256Hash(password, salt).toHex();
    }
}
