/*
 * Persists log entries as SysLog rows with a tag, a creation time and a text body. A Throwable
 * argument is stored as its full stack trace rather than its toString. getLogTags groups the rows
 * by log_tag so that each tag is returned once.
 */
package com.zendenor.mvc.service.impl;

import com.zendenor.mvc.entity.SysLog;
import com.zendenor.mvc.service.SysLogService;
import com.zendenor.mvc.utils.SysUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;

@IocBean(name = "sysLogService")
public class SysLogServiceImpl implements SysLogService {

	@Inject protected Dao dao;

	@Override
	public String[] getLogTags(Cnd cnd) {
		// A null condition selects every row before grouping.
		if (null == cnd) cnd = Cnd.NEW();
		cnd.groupBy("log_tag");
		List<SysLog> logs = dao.query(SysLog.class, cnd);
		String[] tags = new String[logs.size()];
		for (int i = 0; i < tags.length; i++) tags[i] = logs.get(i).getLog_tag();
		return tags;
	}

	@Override
	public void log(String tag, Object o) {
		SysLog log = new SysLog();
		log.setCreate_time(SysUtils.current());
		log.setLog_info(getInfo(o));
		log.setLog_tag(tag);
		dao.insert(log);
	}

	@Override
	public void logf(String tag, String format, Object... objects) {
		// Each argument is turned into text first, so a %s placeholder receives a full stack trace
		// for an exception.
		String[] infos = new String[objects.length];
		for (int i = 0; i < infos.length; i++) infos[i] = getInfo(objects[i]);
		SysLog log = new SysLog();
		log.setCreate_time(SysUtils.current());
		log.setLog_info(String.format(format, infos));
		log.setLog_tag(tag);
		dao.insert(log);
	}

	private String getInfo(Object o) {
		if (o instanceof Throwable) return getThrowableInfo((Throwable) o);
		return String.valueOf(o);
	}

	private String getThrowableInfo(Throwable e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		pw.flush();
		pw.close();
		return sw.toString();
	}


}
