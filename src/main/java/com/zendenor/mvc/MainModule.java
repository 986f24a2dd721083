/*
 * Root module: Nutz scans for the other modules, builds the Ioc from the ioc/ JS files and the
 * annotated beans under com.zendenor, runs MainSetup at start and renders "html:" results through
 * HtmlViewMaker, with UTF-8 both ways.
 */
package com.zendenor.mvc;

import com.zendenor.mvc.view.maker.HtmlViewMaker;

import org.nutz.mvc.annotation.At;
import org.nutz.mvc.annotation.ChainBy;
import org.nutz.mvc.annotation.Encoding;
import org.nutz.mvc.annotation.Fail;
import org.nutz.mvc.annotation.IocBy;
import org.nutz.mvc.annotation.Modules;
import org.nutz.mvc.annotation.Ok;
import org.nutz.mvc.annotation.SetupBy;
import org.nutz.mvc.annotation.Views;

/**
 * 主模块
 */
@Modules(scanPackage = true)
@IocBy(args = {"*js", "ioc/", "*anno", "com.zendenor"})
@SetupBy(MainSetup.class)
@Views(HtmlViewMaker.class)
@ChainBy(args = "mvc/chain.js")
@Fail("fail")
@Encoding(input = "UTF-8", output = "UTF-8")
public class MainModule {

	/**
	 * The login form; a failed login comes back here with Shiro's failure message.
	 */
	@At("/login")
	@Ok("html:login")
	public void login() {}

	// Shows the index template, the page a logged-in user is sent on to.
	@At("/index")
	@Ok("html:index")
	public void index() {}
}
