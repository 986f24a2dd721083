package com.zendenor.mvc.service;

import com.zendenor.mvc.entity.SysUser;
import com.zendenor.mvc.exception.AlertException;

/**
 * User accounts, looked up by id or by account. Lock, unlock and password change return the user.
 */
public interface SysUserService {

	SysUser addUser(String account, String user_name, String password) throws AlertException;

	SysUser getUser(int user_id) throws AlertException;

	SysUser getUser(String account) throws AlertException;

	SysUser lockUser(int user_id) throws AlertException;

	SysUser unLockUser(int user_id) throws AlertException;

	SysUser changePwd(int user_id, String pwd) throws AlertException;

	String getHashPwd(String pwd, String salt);
}
