/*
 * Wraps one private SharedPreferences file behind a lazily created singleton, with typed put/get
 * methods, delimited-string list and set helpers, and a most-recent-first search history. Each put
 * stages its change on one shared Editor and records the value as a string in an in-memory cache;
 * nothing reaches disk until commitValue, or a helper that commits, runs. The typed getters check
 * that cache first and fall back to the file, caching what they read, so a value that is put but
 * not yet committed is still returned. getSet, removeValue and the contains checks read the file
 * directly, so they see only committed data.
 */
package com.dorrizo.fenvavex.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.dorrizo.fenvavex.application.FenvaVexApplication;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences存取工具
 */
public class SharedPreferencesUtils {

	/**
	 * Created on the first getInstance call and kept from then on.
	 */
	private static SharedPreferencesUtils sharedPrefUtils;

	/**
	 * Maps each key to its value as a string. Soft references let the collector drop entries under
	 * memory pressure; a cleared or empty entry counts as a miss and is reread from the file.
	 */
	private Map<String,SoftReference<String>> prefCache =new HashMap<>();
	private SharedPreferences sharedPreferences;
	/**
	 * One Editor is reused by all writes, so staged changes accumulate across calls until the next
	 * commit.
	 */
	private SharedPreferences.Editor editor;

	/**
	 * The application instance must already exist, because the file is opened through its context.
	 */
	private SharedPreferencesUtils() {
		sharedPreferences = FenvaVexApplication.getInstance()
				.getApplicationContext().getSharedPreferences("myPreferences_pro"
						, Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
	}

	/**
	 * Synchronized, so two threads cannot both build an instance on first use.
	 */
	public static synchronized SharedPreferencesUtils getInstance() {

		if (sharedPrefUtils == null) {
			sharedPrefUtils = new SharedPreferencesUtils();
		}
		return sharedPrefUtils;
	}

	/**
	 * Returns false only for an empty name; true means the value is staged and cached, not yet
	 * written to disk.
	 */
	public boolean putBoolean(String name, boolean value) {
		boolean result = false;
		if (editor == null || TextUtils.isEmpty(name)) {
			return result;
		}
		editor.putBoolean(name, value);
		prefCache.put(name,new SoftReference<String>(String.valueOf(value)));
		result = true;
		return result;
	}
	/**
	 * On a cache hit the cached string is parsed. On a miss, an absent key returns defaultValue
	 * without caching it; otherwise the stored boolean is cached as "true" or "false" and parsed
	 * back.
	 */
	public Boolean getBoolean(String name, boolean defaultValue) {
		Boolean result = defaultValue;
		if (sharedPreferences == null || TextUtils.isEmpty(name)) {
			return result;
		}
		SoftReference<String>softReference=prefCache.get(name);
		if(softReference==null || (softReference!=null && TextUtils.isEmpty(softReference.get()))){
			if (!sharedPreferences.contains(name)) {
				return result;
			}
			boolean cacheValue =sharedPreferences.getBoolean(name, defaultValue);
			prefCache.put(name,new SoftReference<String>(String.valueOf(cacheValue)));
		}
		return Boolean.valueOf(prefCache.get(name).get());
	}

	public boolean putString(String name, String value) {
		boolean result = false;
		if (editor == null || TextUtils.isEmpty(name)) {
			return result;
		}
		editor.putString(name, value);
		prefCache.put(name, new SoftReference<String>(value));
		result = true;
		return result;
	}

	/**
	 * A stored empty string, or a null cached by putString(name, null), counts as a miss, so such
	 * values are reread from the file on every call.
	 */
	public String getString(String name, String defaultValue) {
		String result = defaultValue;
		if (sharedPreferences == null || TextUtils.isEmpty(name)) {
			return result;
		}
		SoftReference<String> softReference = prefCache.get(name);
		if (softReference == null || ((softReference != null)
				&& TextUtils.isEmpty(softReference.get()))) {
			if (!sharedPreferences.contains(name)) {
				return result;
			}
			String cacheValue = sharedPreferences.getString(name, defaultValue);
			prefCache.put(name, new SoftReference<String>(cacheValue));
		}
		return prefCache.get(name).get();
	}

	public boolean putLong(final String name, final long value) {
		boolean result = false;
		if (editor == null || TextUtils.isEmpty(name)) {
			return result;
		}
		editor.putLong(name, value);
		prefCache.put(name, new SoftReference<String>(String.valueOf(value)));
		result = true;
		return result;
	}

	/**
	 * The cached text is parsed with Long.valueOf; for example, putLong("t", 42) caches "42", and
	 * getLong returns 42 even before any commit.
	 */
	public Long getLong(String name, long defaultValue) {
		Long result = defaultValue;
		if (sharedPreferences == null || TextUtils.isEmpty(name)) {
			return result;
		}
		SoftReference<String> softReference = prefCache.get(name);
		if (softReference == null || ((softReference != null)
				&& TextUtils.isEmpty(softReference.get()))) {
			if (!sharedPreferences.contains(name)) {
				return result;
			}
			long cacheValue = sharedPreferences.getLong(name, defaultValue);
			prefCache.put(name, new SoftReference<String>(String.valueOf(cacheValue)));
		}
		return Long.valueOf(prefCache.get(name).get());
	}

	public boolean putInt(String name, int value) {
		boolean result = false;
		if (editor == null || TextUtils.isEmpty(name)) {
			return result;
		}
		editor.putInt(name, value);
		prefCache.put(name, new SoftReference<String>(String.valueOf(value)));
		result = true;
		return result;
	}

	public Integer getInt(String name, int defaultValue) {
		Integer result = defaultValue;
		if (sharedPreferences == null || TextUtils.isEmpty(name)) {
			return result;
		}
		SoftReference<String> softReference = prefCache.get(name);
		if (softReference == null || ((softReference != null)
				&& TextUtils.isEmpty(softReference.get()))) {
			if (!sharedPreferences.contains(name)) {
				return result;
			}
			int cacheValue = sharedPreferences.getInt(name, defaultValue);
			prefCache.put(name, new SoftReference<String>(String.valueOf(cacheValue)));
		}
		return Integer.valueOf(prefCache.get(name).get());
	}


	public boolean putFloat(String name, float value) {
		boolean result = false;
		if (editor == null || TextUtils.isEmpty(name)) {
			return result;
		}
		editor.putFloat(name, value);
		prefCache.put(name,new SoftReference<String>(String.valueOf(value)));
		result = true;
		return result;
	}

	public Float getFloat(String name, float defaultValue) {
		Float result = defaultValue;
		if (sharedPreferences == null || TextUtils.isEmpty(name)) {
			return result;
		}
		SoftReference<String>softReference=prefCache.get(name);
		if(softReference==null || (softReference!=null && TextUtils.isEmpty(softReference.get()))){
			if (!sharedPreferences.contains(name)) {
				return result;
			}
			float cacheValue =sharedPreferences.getFloat(name, defaultValue);
			prefCache.put(name,new SoftReference<String>(String.valueOf(cacheValue)));
		}
		return Float.valueOf(prefCache.get(name).get());
	}


	/**
	 * Writes go to the editor only and the cache is left alone, so getSet sees the new set only
	 * after it is committed.
	 */
	public boolean putSet(String key, Set<String> value) {
		boolean flag = false;
		if (TextUtils.isEmpty(key) || sharedPreferences == null
				|| editor == null) {
			return flag;
		}
		if (Build.VERSION.SDK_INT >= 11) {
			editor.putStringSet(key, value);
		} else {
			// Without string-set support, the set is stored as one string with "|" after each
			// element; {a, b} becomes "a|b|" in iteration order.
			StringBuilder sBuilder = new StringBuilder();
			if (value != null) {
				for (String val : value) {
					sBuilder.append(val);
					sBuilder.append("|");
				}
			}
			putString(key, sBuilder.toString());
		}
		flag = true;
		return flag;
	}

	/**
	 * An absent key yields null rather than defaultValue; defaultValue comes back only for an
	 * empty key.
	 */
	public Set<String> getSet(String key, Set<String> defaultValue) {
		Set<String> setVal = defaultValue;
		if (TextUtils.isEmpty(key) || sharedPreferences == null) {
			return setVal;
		}
		if (!sharedPreferences.contains(key)) {
			setVal = null;
		} else {
			setVal = new HashSet<String>();
			if (Build.VERSION.SDK_INT >= 11) {
				setVal = sharedPreferences.getStringSet(key, defaultValue);
			} else {
				String value = "";
				if (defaultValue != null) {
					StringBuilder sBuilder = new StringBuilder();
					for (String val : defaultValue) {
						sBuilder.append(val);
						sBuilder.append("|");
					}
					value = getString(key, sBuilder.toString());
				} else {
					value = getString(key, value);
				}
				if (!TextUtils.isEmpty(value)) {
					// Splitting on the escaped pipe turns "a|b|" back into {a, b}, because split
					// drops trailing empty pieces.
					String[] valueArray = value.split("\\|");
					for (String val : valueArray) {
						setVal.add(val);
					}
				}
			}
		}

		return setVal;
	}

	/**
	 * Writes all staged changes synchronously and returns the Editor's success flag.
	 */
	public boolean commitValue() {

		if (editor == null) {
			return false;
		}
		return editor.commit();
	}

	/**
	 * Returns false for a key that is only staged and not committed, because contains checks the
	 * file. The removal itself stays staged until the next commit.
	 */
	public boolean removeValue(String key) {
		boolean result = false;

		if (!TextUtils.isEmpty(key) && sharedPreferences != null
				&& editor != null && sharedPreferences.contains(key)) {
			editor.remove(key);
			if(prefCache.containsKey(key)){
				prefCache.remove(key);
			}
			result = true;
		}
		return result;
	}

	/**
	 * Commits at once, which also flushes any other changes staged on the shared editor, and then
	 * stages the newly joined list.
	 */
	public boolean putStringList(String name, List<String> value) {
		editor.remove(name).commit();
		prefCache.remove(name);
		return putListValue(name, value);
	}

	/**
	 * Joins the elements with "|" after each, so [x, y] becomes "x|y|". A null or empty list
	 * writes nothing and returns false, and any exception thrown here is caught and also leads to
	 * false.
	 */
	public boolean putListValue(String key, List<String> values) {
		boolean flag = false;
		try {
			if (sharedPreferences == null || editor == null) {
				return flag;
			}
			String str = "";
			if (values != null && !values.isEmpty()) {
				Object[] objects = values.toArray();
				for (Object obj : objects) {
					str += obj.toString();
					str += "|";
				}
				flag = putString(key, str);
			}
		} catch (Throwable e) {
		}
		return flag;
	}

	/**
	 * Always returns a new mutable list, which is empty when nothing is stored.
	 */
	public List<String> getStringList(String name){
		List<String> se = new ArrayList<String>();
		List<String> list = getListValue(name
				, new ArrayList<String>());
		if(list!=null && list.size()>0){
			se.addAll(list);
		}
		return se;
	}

	/**
	 * Empty pieces are skipped, so "x||y|" reads as [x, y]. defValue comes back only when no
	 * string is stored.
	 */
	public List<String> getListValue(String key, List<String> defValue) {
		List<String> values = defValue;
		try {
			if (sharedPreferences == null) {
				return values;
			}
			String str = getString(key, null);
			if (str != null) {
				String[] strs = str.split("\\|");
				values = new ArrayList<String>(strs.length);
				for (String string : strs) {
					if (!TextUtils.isEmpty(string)) {
						values.add(string);
					}
				}
			}

		} catch (Throwable e) {
		}
		return values;
	}


	/**
	 * 添加一个搜索key
	 * @param key  保存集合名字
	 * @param name 搜索内容
	 */
	public void addSearchKey(String key,String name){
		// Keeps at most 10 entries.
		addSearchKey(key, name, 10);
	}

	/**
	 * 添加一个搜索key
	 * @param key  保存集合名字
	 * @param name 搜索内容
	 * @param maxSaveCount 保存的搜索记录条数
	 */
	public void addSearchKey(String key,String name,int maxSaveCount){
		// The history is one comma-joined string, newest first; an empty or missing value starts
		// it with just this name.
		String nametemp = getString(key, "");
		if ("".equals(nametemp)) {
			putString(key, name);
			commitValue();
		}else {
			// A name that contains a comma is split into separate entries here and when read back.
			String[] names = nametemp.split(",");
			LinkedList<String> list = new LinkedList<String>(Arrays.asList(names));
			// Removing an existing copy before addFirst moves a repeated search to the front
			// instead of duplicating it.
			if (list.contains(name)) {
				list.remove(name);
			}
			list.addFirst(name);
			// With maxSaveCount 10, a full list of 10 plus a new name reaches 11 and loses its
			// oldest entry; only one entry is dropped per call.
			if (list.size() > maxSaveCount) {
				list.removeLast();
			}
			StringBuilder sb = new StringBuilder();
			for (String s : list) {
				sb.append(s + ",");
			}
			sb.substring(0, sb.length() - 1);
			putString(key, sb.toString());
			commitValue();
		}
	}

	/**
	 * 获取搜索key集合
	 * @param key  保存集合名字
	 */
	public ArrayList<String> getSearchKeyList(String key){
		String strs = getString(key, "");
		ArrayList<String> arrayList;
		if ("".equals(strs)) {
			arrayList = new ArrayList<>();
		}else {
			// String.split drops trailing empty strings, so stored text such as "a,b," yields [a,
			// b].
			String[] arrs = strs.split(",");
			arrayList=new ArrayList<>();
			for (String s:arrs) {
				arrayList.add(s);
			}
		}
		return arrayList;
	}

	/**
	 * 移除一个搜索key
	 * @param key  保存集合名字
	 * @param name 要删除的内容
	 */
	public boolean removeSearchKey(String key,String name){
		// Returns false only when no history exists. It returns true even if name was not in the
		// list, after rewriting the same entries.
		String nametemp = getString(key, "");
		if ("".equals(nametemp)) {
			return false;
		}else {
			String[] names = nametemp.split(",");
			LinkedList<String> list = new LinkedList<String>(Arrays.asList(names));
			if (list.contains(name)) {
				list.remove(name);
			}
			StringBuilder sb = new StringBuilder();
			for (String s : list) {
				sb.append(s + ",");
			}
			// Commits at once, so the removal is on disk when this returns.
			putString(key, sb.toString());
			commitValue();
			return true;
		}
	}

	/**
	 * Stages removal of every key, which takes effect on commitValue. prefCache is emptied at once.
	 */
	public boolean clearData(){
		if (editor == null) {
			return false;
		}
		editor.clear();
		prefCache.clear();
		return true;
	}

}
