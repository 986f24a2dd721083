/*
 * Declares per-user key-value data: add, add-or-update, and lookup by key for a given user id or
 * without one.
 */
package com.zendenor.mvc.service;

import com.zendenor.mvc.entity.SysUserData;
import com.zendenor.mvc.exception.AlertException;

public interface SysUserDataService {

	SysUserData addUserData(int user_id, String d_key, String d_value) throws AlertException;

	SysUserData addOrUpdateUserData(int user_id, String d_key, String d_value);

	String get(String d_key) throws AlertException;

	String get(int user_id, String d_key) throws AlertException;
}
