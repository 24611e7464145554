/*
 * Loads a classpath properties file to find the address of a settings service, then fetches a JSON
 * settings object over HTTP and keeps it in a shared static field that all lookups read. The
 * static initializer reads the properties before the first fetch, because the fetch needs the
 * address they supply. getConfig fetches again lazily whenever no settings are held. reloadCfg
 * refetches and asks Security to reload only when a new object actually arrived.
 */
package com.minelio.config;

import com.minelio.util.HttpClientUtils;
import com.minelio.utils.security.Security;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Random;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

public class _MinelioSecurityConfig {

	private static Logger logger = Logger.getLogger(_MinelioSecurityConfig.class);

	private static Properties prop = null;

	private static final String FILE_NAME = "/____config.properties";

	private static JSONObject config = null;
	/**
	 * Stays null if the properties file cannot be read.
	 */
	private static String CONFIG_PATH = null;

	static {

		prop = new Properties();
		try (InputStream in = _MinelioSecurityConfig.class.getResourceAsStream(FILE_NAME)) {
			prop.load(in);
			CONFIG_PATH = getConfigProperty("path.minelio.security.key");
		} catch (IOException e) {
			e.printStackTrace();
		}
		readCfg();
	}

	private _MinelioSecurityConfig() {
	}

	/**
	 * Makes up to three attempts back to back and stops at the first response that has the
	 * security code. config is only assigned on success, so failed attempts leave earlier settings
	 * in place.
	 */
	private static void readCfg() {
		int times = 0;
		boolean isOk = false;
		while (!isOk) {
			try {
				HttpClientUtils cli = new HttpClientUtils();
				// The random dt parameter makes each request URL different.
				JSONObject cfg = cli.execute(CONFIG_PATH + "?dt=" + (new Random()).nextLong());
				// throws when the response is missing or lacks the security code
				cfg.getString("sojson_security_code");
				config = cfg;
				logger.info("获取秘钥信息成功");
				if (config != null) {
					isOk = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				logger.error("获取秘钥信息出错：" + e.getMessage());
			}
			times++;
			if (times == 3) {
				isOk = true;
			}
		}

	}

	public static JSONObject getConfig() {
		if (config == null) {
			readCfg();
		}
		return config;
	}

	public static String getProperty(String key) {
		// Dots become underscores, so "a.b" reads field "a_b".
		key = key.replace(".", "_");
		if (getConfig() != null) {
			Object value = getConfig().get(key);
			if (value != null) return value.toString();
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Returns true only when a different object was fetched and Security.reload returns true
	 * without throwing.
	 */
	public static boolean reloadCfg() {
		JSONObject old = config;
		readCfg();
		// a failed fetch keeps the old settings
		if (config == null || config == old) {
			return false;
		} else {
			try {
				return Security.reload();
			} catch (Exception e) {
				return false;
			}
		}
	}

	private static String getConfigProperty(String key) {
		return prop.getProperty(key);
	}

}
