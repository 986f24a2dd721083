/*
 * Keeps configuration as rows of the sys_config table keyed by config_key. Rows are read back as
 * raw records, so one stored string can be converted to int, long or double, or parsed as JSON.
 * Readers without a default return null, or -1 for numbers, when the key is absent. Readers with a
 * default insert that default as a new row on the first miss and then read it back, so the default
 * is persisted and later calls see it. Every writer stamps the creation time through
 * createSysConfig.
 */
package com.zendenor.mvc.service.impl;

import com.zendenor.mvc.entity.SysConfig;
import com.zendenor.mvc.service.SysConfigService;
import com.zendenor.mvc.utils.SysUtils;

import java.util.List;

import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;
import org.nutz.dao.entity.Record;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.json.Json;
import org.nutz.lang.util.NutMap;

@IocBean(name = "sysConfigService")
public class SysConfigServiceImpl implements SysConfigService {

	@Inject protected Dao dao;

	@Override
	public SysConfig add(String key, String value, String desc) {
		return dao.insert(createSysConfig(key, value, desc));
	}

	@Override
	public SysConfig addOrUpdate(String key, String value, String desc) {
		return dao.insertOrUpdate(createSysConfig(key, value, desc));
	}

	@Override
	public void addIfNotExist(String key, String value, String desc) {
		// An existing row is left untouched, unlike addOrUpdate.
		if (null == getRecord(key)) {
			add(key, value, desc);
		}
	}

	@Override
	public String getString(String key) {
		Record record = getRecord(key);
		if (null == record) return null;
		return record.getString("config_value");
	}

	@Override
	public String getString(String key, String def) {
		return getRecord(key, def).getString("config_value");
	}

	@Override
	public int getInt(String key) {
		Record record = getRecord(key);
		// -1 stands for a missing key, so a stored value of -1 reads the same as no row.
		if (null == record) return -1;
		return record.getInt("config_value");
	}

	@Override
	public int getInt(String key, int def) {
		// The default is stored as its string form, for example 30 becomes "30", and is then
		// parsed back by getInt.
		return getRecord(key, String.valueOf(def)).getInt("config_value");
	}

	@Override
	public long getLong(String key) {
		Record record = getRecord(key);
		if (null == record) return -1;
		return record.getLong("config_value");
	}

	@Override
	public long getLong(String key, long def) {
		return getRecord(key, String.valueOf(def)).getLong("config_value");
	}

	@Override
	public double getDouble(String key) {
		Record record = getRecord(key);
		if (null == record) return -1;
		return record.getDouble("config_value");
	}

	@Override
	public double getDouble(String key, double def) {
		return getRecord(key, String.valueOf(def)).getDouble("config_value");
	}

	@Override
	public NutMap getAsMap(String key) {
		String json = getString(key);
		if (null == json) return null;
		return Json.fromJson(NutMap.class, json);
	}

	@Override
	public NutMap getAsMap(String key, NutMap def) {
		// The default map is serialised to JSON so it can be stored and then parsed back like any
		// stored value.
		return Json.fromJson(NutMap.class, getString(key, Json.toJson(def)));
	}

	@Override
	public <T> List<T> getAsList(String key, Class<T> clazz) {
		String json = getString(key);
		if (null == json) return null;
		return Json.fromJsonAsList(clazz, json);
	}

	@Override
	public <T> List<T> getAsList(String key, Class<T> clazz, List<T> def) {
		return Json.fromJsonAsList(clazz, getString(key, Json.toJson(def)));
	}

	private SysConfig createSysConfig(String key, String value, String desc) {
		SysConfig config = new SysConfig();
		config.setConfig_key(key);
		config.setConfig_value(value);
		config.setConfig_desc(desc);
		config.setCreate_time(SysUtils.current());
		return config;
	}

	private Record getRecord(String key) {
		Cnd cnd = Cnd.where("config_key", "=", key);
		return dao.fetch("sys_config", cnd);
	}

	/**
	 * On a miss this inserts def with an empty description and fetches again, so the returned
	 * record is the row now in the table.
	 */
	private Record getRecord(String key, String def) {
		Record record = getRecord(key);
		if (null == record) {
			add(key, def, "");
			return getRecord(key);
		}
		return record;
	}


}
