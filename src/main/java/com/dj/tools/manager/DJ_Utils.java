/*
 * Static helpers that read application meta-data, a properties file in assets and this package's
 * version code. Each read catches its failure and falls back to null, an empty value or 0, so
 * callers never see an exception from these lookups.
 */
package com.dj.tools.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dj.tools.utils.DJ_Log;

import java.io.InputStream;
import java.util.Properties;

public class DJ_Utils {

	public static final String CONFIG_FILE = "dj_config.properties";

	/**
	 * An application meta-data value as text (a numeric value comes back as its digits), or null.
	 */
	public static String getManifestMeta(Context context, String key) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// metaData is null when the application declares no meta-data. A boolean value comes
			// back as "true" or "false".
			if (meta != null && meta.get(key) != null) {
				return String.valueOf(meta.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			DJ_Log.e("getManifestMeta: " + e.getMessage());
		}
		return null;
	}

	/**
	 * A value of the DJ settings file in assets, or "" when it has none.
	 */
	public static String getConfig(Context context, String key) {
		Properties config = new Properties();
		// The file is opened and parsed again on every call. Any failure, such as a missing file,
		// leaves the Properties empty, so every key then gets the default.
		try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
			config.load(in);
		} catch (Exception e) {
			DJ_Log.e("getConfig: " + e.getMessage());
		}
		return config.getProperty(key, "");
	}

	public static int getVersionCode(Context context) {
		try {
			// Same lookup as VivoGetOnlineVersion.getVersion, but for this app's own package.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}
}
