/*
 * Keeps per-user key/value rows whose primary key is the user id and data key together, as the
 * two-key fetchx lookups show. addUserData refuses a pair that already exists, while
 * addOrUpdateUserData writes whatever is there. Reads take either an explicit user id or the
 * current Shiro subject's principal, and a missing row is reported with an AlertException rather
 * than null.
 */
package com.zendenor.mvc.service.impl;

import com.zendenor.mvc.entity.SysUserData;
import com.zendenor.mvc.exception.AlertException;
import com.zendenor.mvc.service.SysUserDataService;
import com.zendenor.mvc.utils.SysUtils;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.nutz.dao.Dao;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.lang.Strings;

@IocBean(name = "sysUserDataService")
public class SysUserDataServiceImpl implements SysUserDataService {
    @Inject
    protected Dao dao;

    @Override
    public SysUserData addUserData(int user_id, String key, String value) throws AlertException {
        // Looks up by the composite key (user_id, key). An existing row stops the insert with an
        // AlertException, so each pair is stored at most once through this method.
        if (null != dao.fetchx(SysUserData.class, user_id, key))
            throw new AlertException("该用户数据权限已存在");
        SysUserData data = new SysUserData();
        data.setUser_id(user_id);
        data.setData_key(key);
        data.setData_value(value);
        data.setCreate_time(SysUtils.current());
        return dao.insert(data);
    }

    @Override
    public SysUserData addOrUpdateUserData(int user_id, String key, String value) {
        SysUserData data = new SysUserData();
        data.setUser_id(user_id);
        data.setData_key(key);
        data.setData_value(value);
        data.setCreate_time(SysUtils.current());
        // create_time is filled on every call, so when the row already exists the stored creation
        // time is written along with the new value.
        return dao.insertOrUpdate(data);
    }

    @Override
    public String get(String key)throws AlertException {
        // A null, empty or whitespace-only key is rejected before the Shiro subject is consulted.
        if (Strings.isBlank(key)) throw new NullPointerException();
        Subject subject = SecurityUtils.getSubject();
        // The principal must be an Integer for this cast to unbox. A null principal fails with a
        // NullPointerException here.
        int user_id = (int) subject.getPrincipal();
        return get(user_id, key);
    }

    @Override
    public String get(int user_id, String key) throws AlertException {
        // Same composite-key lookup as addUserData.
        SysUserData data = dao.fetchx(SysUserData.class, user_id, key);
        if (null == data) 
            throw new AlertException("数据权限不存在");
        return data.getData_value();
    }

}
