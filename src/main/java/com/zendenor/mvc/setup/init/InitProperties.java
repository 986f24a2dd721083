/*
 * Publishes the "conf" properties to the servlet context. Each key is copied under a rewritten
 * attribute name. Keys starting with ftl name classes, which are instantiated and stored under the
 * key minus its "ftl." part. Class loading and construction errors are logged at debug level and
 * the loop moves on.
 */
package com.zendenor.mvc.setup.init;

import com.zendenor.mvc.Webapp;
import com.zendenor.mvc.exception.AlertException;

import javax.servlet.ServletContext;

import org.nutz.ioc.Ioc;
import org.nutz.ioc.impl.PropertiesProxy;
import org.nutz.lang.Lang;
import org.nutz.mvc.NutConfig;

public class InitProperties extends Init{

	@Override
	public void init(NutConfig config) throws AlertException {
		Ioc ioc=config.getIoc();
		String webapp=ioc.get(Webapp.class).getId();
		ServletContext servletContext=config.getServletContext();
		PropertiesProxy siteConf=ioc.get(PropertiesProxy.class,"conf");
		for(String key:siteConf.getKeys()){
			// The value is read with the original key before the key is rewritten for the
			// attribute name.
			String value=siteConf.get(key);
			// Example: "site.name" becomes the attribute "_site_name".
			key="_"+key.replace(".", "_");
			servletContext.setAttribute(key,value);
		}
		
		for(String key:siteConf.getKeys()){
			if(!key.startsWith("ftl"))continue;
			String val=siteConf.get(key);
			// Example: "ftl.shiro" is stored as the attribute "shiro".
			String tag=key.replace("ftl.", "");
			try {
				Class<?> clazz = Lang.loadClass(val);
				// newInstance needs a no-argument constructor the code can reach. Any failure here
				// lands in the generic catch below.
				Object obj = clazz.newInstance();
				servletContext.setAttribute(tag, obj);
				LOG.debugf(log(webapp,tag,obj.toString(),true));
			} catch (ClassNotFoundException e){
				// An unknown class name gives an error line in the log and the next key is tried.
				LOG.debugf(log(webapp,tag,val,false));
			} catch (Exception e) {
				LOG.debug(e);
			}
		}
	}
	
	private String log(String webapp,String key,String val,boolean success){
		StringBuilder sb=new StringBuilder(webapp);
		sb.append(" load ftl");
		if(!success)
			sb.append(" error");
		// Pads the key to 15 characters, left-aligned, so the ">>" markers line up across log
		// lines.
		sb.append(" : ").append(String.format("%-15s", key));
		sb.append(">> ").append(val);
		if(!success)
			sb.append(" not define!!!!!");
		return sb.toString();
	}

	@Override
	public String toString() {
		return getClass().getName();
	}
}
