/*
 * Declares key-value configuration storage: add, upsert and add-if-absent writers, and readers
 * that return the raw string or parse it as a number, JSON map or JSON list, each with an overload
 * taking a default.
 */
package com.zendenor.mvc.service;

import com.zendenor.mvc.entity.SysConfig;

import java.util.List;

import org.nutz.lang.util.NutMap;

public interface SysConfigService {

	SysConfig add(String key, String value, String desc);

	SysConfig addOrUpdate(String key, String value, String desc);

	void addIfNotExist(String key, String value, String desc);

	String getString(String key);

	String getString(String key, String def);

	int getInt(String key);

	int getInt(String key, int def);

	long getLong(String key);

	long getLong(String key, long def);

	double getDouble(String key);

	double getDouble(String key, double def);

	NutMap getAsMap(String key);

	NutMap getAsMap(String key, NutMap def);

	<T> List<T> getAsList(String key, Class<T> clazz);

	<T> List<T> getAsList(String key, Class<T> clazz, List<T> def);
}
