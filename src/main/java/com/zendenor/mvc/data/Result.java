/*
 * A map-backed response body: code and msg are ordinary map entries under fixed keys, so they
 * serialize with any other data put into it. Static factories build success or failure results.
 * pagerList runs a paged query through the shared Dao and stores both the page information and the
 * rows.
 */
package com.zendenor.mvc.data;

import com.zendenor.mvc.utils.SysUtils;

import java.util.List;

import org.nutz.dao.Cnd;
import org.nutz.dao.pager.Pager;
import org.nutz.lang.util.NutMap;

/**
 * 请求结果
 *
 */
public class Result extends NutMap {

    private static final long serialVersionUID = 1L;

    public static final int OK = 1;
    public static final int FAIL = 0;
    public static final String MSG = "msg";
    public static final String CODE = "code";
    public static final String LIST = "list";
    public static final String PAGER = "pager";

    public Result() {
        super();
    }

    public Result(int code, String msg) {
        this();
        this.put(CODE, code);
        this.put(MSG, msg);
    }

    public String getMsg() {
        return this.getString(MSG);
    }

    public void setMsg(String msg) {
        this.put(MSG, msg);
    }

    public int getCode() {
        return this.getInt(CODE);
    }

    public void setCode(int code) {
        this.put(CODE, code);
    }

    /**
     * 分页查询列表
     * 
     * @param type
     * @param cnd
     * @return
     */
    public static Result pagerList(Class<?> type, Cnd cnd) {
        Result result = ok();
        // The pager comes from SysUtils. The same cnd is used for the page query and for the total
        // count, so the record count matches the filter.
        Pager pager = SysUtils.pager();
        List<?> list = SysUtils.dao().query(type, cnd, pager);
        pager.setRecordCount(SysUtils.dao().count(type,cnd));
        result.put(PAGER, pager);
        result.put(LIST, list);
        return result;
    }

    public static Result ok() {
        return new Result(OK,"成功");
    }

    public static Result ok(String msg) {
        return new Result(OK, msg);
    }

    public static Result fail() {
        return new Result(FAIL, "失败");
    }

    public static Result fail(String msg) {
        return new Result(FAIL, msg);
    }
}
