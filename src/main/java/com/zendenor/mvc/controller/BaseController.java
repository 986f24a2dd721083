/*
 * Base for controllers: it gives subclasses the shared logger from SysUtils and a Dao that IoC
 * field injection fills in.
 */
package com.zendenor.mvc.controller;

import com.zendenor.mvc.utils.SysUtils;

import org.nutz.dao.Dao;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.log.Log;

public class BaseController {

    protected Log log = SysUtils.LOG;
    
    @Inject
    protected Dao dao;
    
    @Deprecated
    protected Dao dao(){
        return dao;
    }
}
