/*
 * Provides static helpers over the default SharedPreferences of the context stored by init, for
 * long, boolean, string and list values. Lists are kept as Gson JSON strings under their key. init
 * must run before any other method, since each one looks up the preferences from that stored
 * context. Every write goes through an editor committed with apply, which updates the in-memory
 * values at once and writes to disk in the background.
 */
package com.ralrovik.wallet;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SpUtil {

	/**
	 * Remains null until init is called; whatever context init receives is held statically for the
	 * life of the process.
	 */
	private static Context appContext;

	public static long getLong(String key, long defValue) {

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
		return sp.getLong(key, defValue);
	}

	public static void putLong(String key, long value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
		SharedPreferences.Editor edit = sp.edit();
		edit.putLong(key, value);
		edit.apply();
	}

	public static void remove(String key) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
		SharedPreferences.Editor edit = sp.edit();
		edit.remove(key);
		edit.apply();
	}

	public static boolean getBoolean(String key, boolean defValue) {

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
		return sp.getBoolean(key, defValue);
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> getList(String key) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
		List<T> list = new ArrayList<T>();
		String json = sp.getString(key, null);
		if (json != null) {
			Gson gson = new Gson();
			list = gson.fromJson(json, new TypeToken<List<T>>() {
			}.getType());
		}
		return list;
	}

	/**
	 * A null or empty list writes nothing, so any value already stored under the key stays; remove
	 * is the way to clear it.
	 */
	public static <T> void putList(String key, List<T> list) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
		SharedPreferences.Editor edit = sp.edit();
		if (list != null && list.size() > 0) {
			Gson gson = new Gson();
			String json = gson.toJson(list);
			edit.putString(key, json);
			edit.apply();
		}
	}

	public static void putBoolean(String key, boolean value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(key, value);
		edit.apply();
	}

	public static String getString(String key, String defValue) {

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
		return sp.getString(key, defValue);
	}

	public static void init(Context context) {
		appContext = context;
	}

	public static void putString(String key, String value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		edit.apply();
	}

}
