package com.zendenor.mvc;

import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;

/**
 * The id field is read from the configuration key webapp.id when this bean is injected.
 */
@IocBean
public class Webapp {

    @Inject("java:$conf.get('webapp.id')")
    private String id;
    @Inject("java:$conf.get('webapp.id')")
    private String name;
    @Inject("java:$conf.get('webapp.id')")
    private String owner;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOwner() {
        return owner;
    }

}
