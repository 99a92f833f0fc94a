// Stand-in for the game SDK's settings reader: the app's settings, read once from
// app_config.properties.
package com.quicksdk.utility;

import java.io.IOException;
import java.util.Properties;

public class AppConfig extends Properties {

	private static AppConfig instance;

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
			try {
				instance.load(AppConfig.class.getClassLoader().getResourceAsStream("app_config.properties"));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return instance;
	}

	public String getConfigValue(String key) {
		return getProperty(key);
	}
}
