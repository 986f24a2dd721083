/*
 * Declares writing tagged log entries and listing the distinct tags.
 */
package com.zendenor.mvc.service;

import org.nutz.dao.Cnd;

public interface SysLogService {

	String[] getLogTags(Cnd cnd);

	void log(String tag, Object info);

	void logf(String tag, String format, Object... objects);

}
