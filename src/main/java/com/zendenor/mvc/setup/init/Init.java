/*
 * Base class for start-up steps, with a static registry of them. Steps join with add, whole
 * classes can be excluded with addUnInit, and execute runs the remaining steps in registration
 * order with the MVC NutConfig. After the steps it syncs roles and permissions to the database.
 * Once setAllUnInit is called, execute does nothing.
 */
package com.zendenor.mvc.setup.init;

import com.zendenor.mvc.Webapp;
import com.zendenor.mvc.exception.AlertException;
import com.zendenor.mvc.utils.SysUtils;

import java.util.ArrayList;
import java.util.List;

import org.nutz.log.Log;
import org.nutz.mvc.Mvcs;
import org.nutz.mvc.NutConfig;

public abstract class Init {
	protected static final Log LOG = SysUtils.LOG;
	private static final List<Class<? extends Init>> UN_INITS = new ArrayList<Class<? extends Init>>();
	private static final List<Init> INITS = new ArrayList<Init>();
	/**
	 * Starts true. No method sets it back once setAllUnInit clears it.
	 */
	private static boolean inited=true;
	
	public static void setAllUnInit() {
		inited=false;
	}
	
	public static void add(Init init) throws AlertException {
		// A null step is ignored.
		if(null!=init)
		INITS.add(init);
	}

	public static void addUnInit(Class<? extends Init> init) {
		UN_INITS.add(init);
	}

	public static void execute() throws AlertException {
		// The Webapp id is read before the inited check, so the Webapp bean must be available even
		// when every step is skipped.
		String webapp = SysUtils.ioc().get(Webapp.class).getId();
		if(!inited)return;
		for (Init init : INITS) {
			// Exclusion matches the exact class, so a subclass of an excluded class still runs.
			if (UN_INITS.contains(init.getClass()))
				continue;
			SysUtils.LOG.debug(webapp + " init : " + init.toString());
			init.init(Mvcs.getNutConfig());
		}
		// Runs after every step, so an InitRoleAndPermission scan registered above has already
		// filled the maps this sync reads.
		InitRoleAndPermission.initRoleAndPermission();
	}

	public abstract void init(NutConfig config) throws AlertException;
}
