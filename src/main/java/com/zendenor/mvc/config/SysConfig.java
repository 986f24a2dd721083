/*
 * Holds application-wide constants: the admin role name, a default password, the base package, the
 * error page paths and the session attribute key for the current user id.
 */
package com.zendenor.mvc.config;

/**
 * 系统配置
 *
 */
public interface SysConfig {
    /**系统角色*/
    public static final String SYS_ROLE = "admin";

    public static final String SYS_DEFAULT_PASSWORD = "123456";
    
    public static final String PACKAGE_NAME = "com.zendenor";
    
    /** 错误页面 */
    public static final String ERR_PAGE_403 = "/403.html";
    public static final String ERR_PAGE_404 = "/404.html";
    public static final String ERR_PAGE_500 = "/500.html";
    

    /**
     * session所需属性
     */
    /** 当前用户ID */
    public static final String SYS_USER_ID = "_user_id";

}
