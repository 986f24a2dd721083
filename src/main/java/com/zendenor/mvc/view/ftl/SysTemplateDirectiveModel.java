/*
 * Base for the template directives, supplying a log helper that builds each directive's parameter
 * description for its toString.
 */
package com.zendenor.mvc.view.ftl;

import freemarker.template.TemplateDirectiveModel;

public abstract class SysTemplateDirectiveModel implements TemplateDirectiveModel {

	/**
	 * 生成通用日志描述
	 */
	protected String log(String... ss) {
		String class_name = this.getClass().getName();
		// The class name is left-aligned and padded to 45 characters so that the descriptions line
		// up.
		StringBuilder sb = new StringBuilder(String.format("%-45s", class_name));
		sb.append("| Params: [ ");
		if (null == ss || 0 == ss.length) {
			sb.append("]");
		} else {
			for (int i = 0; i < ss.length; i++) {
				// Arguments alternate name and type, e.g. log("ds", "String", "all", "boolean")
				// gives "[ ds(String), all(boolean) ]".
				if (0 == i % 2) {
					// 名称
					sb.append(ss[i]);
				} else {
					sb.append("(").append(ss[i]).append(")");
				}
				if (1 == i % 2 && ss.length - 1 > i) {
					sb.append(", ");
				}
			}
			sb.append(" ]");
		}

		return sb.toString();
	}
}
