/*
 * Turns view type strings from Nutz MVC into views, building HtmlPathView for "html" and FailView
 * for "fail" from the value string.
 */
package com.zendenor.mvc.view.maker;

import com.zendenor.mvc.view.FailView;
import com.zendenor.mvc.view.HtmlPathView;

import org.nutz.ioc.Ioc;
import org.nutz.mvc.View;
import org.nutz.mvc.view.DefaultViewMaker;

public class HtmlViewMaker extends DefaultViewMaker {
    public static final String VIEW_HTML = "html";

    public static final String VIEW_FAIL = "fail";

    @Override
    public View make(Ioc ioc, String type, String value) {
        if (VIEW_HTML.equals(type)) {
            return new HtmlPathView(value);
        }
        else if (VIEW_FAIL.equals(type)) {
            return new FailView(value);
        }
        // Any other type, including null, goes to DefaultViewMaker along with the Ioc container.
        return super.make(ioc, type, value);
    }
}
