/*
 * Creates a table for each Nutz entity class in a package and brings existing tables toward their
 * entity definitions.
 */
package com.zendenor.mvc.setup.init;

import com.zendenor.mvc.exception.AlertException;

import org.nutz.dao.Dao;
import org.nutz.dao.util.Daos;
import org.nutz.mvc.NutConfig;

public class InitTable extends Init {
    private String package_name;

    public InitTable() {
        this("com.zendenor");
    }

    public InitTable(String package_name) {
        this.package_name = package_name;
    }

    @Override
    public void init(NutConfig config) throws AlertException {
        Dao dao=config.getIoc().get(Dao.class);
        // false means existing tables are kept, not dropped and recreated.
        Daos.createTablesInPackage(dao, package_name, false);
        // The flags add missing columns only. No columns are dropped and indexes are not checked.
        Daos.migration(dao, package_name, true, false, false);
    }
    
    @Override
    public String toString() {
        return String.format("%s @ { package: %s }", getClass().getName(), package_name);
    }
}
