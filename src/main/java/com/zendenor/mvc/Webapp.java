package com.zendenor.mvc;

import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;

/**
 * The fields are read from the configuration keys webapp.id, webapp.name and webapp.owner when this bean is injected.
 */
@IocBean
public class Webapp {

    @Inject("java:$conf.get('webapp.id')")
    private String id;
    @Inject("java:$conf.get('webapp.name')")
    private String name;
    @Inject("java:$conf.get('webapp.owner')")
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
