/*
 * Holds one cached response: key (uid), JSON body, a millisecond timestamp kept as a string, an
 * optional row id and a source label set by the layer that produced it. It is Serializable for the
 * disk store and Gson-converted for the memory store; the load stages judge freshness with
 * shouldUseCache, and the network path checks isValid before saving.
 */
package com.valtetor.dm78.cache;

import android.text.TextUtils;

import java.io.Serializable;

import com.google.gson.Gson;
import com.valtetor.dm78.bean.CommonDataBean;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.utils.TimeUtils;

public class ModelCache implements Serializable {

    private String TAG = "ModelCache";
	
	private Long
			id;
	/**
	 * Static, so neither Gson nor Java serialization stores them; the values are 600000 and 60000
	 * milliseconds.
	 */
	private static long
			expiryMillis = 10 * 60 * 1000,
			shortExpiryMillis = 1 * 60 * 1000;

	private String
			uid,
			json;

	private String timestamp;

	private String source;

	public ModelCache() {
		
	}
	
	public ModelCache(Long id, String key, String timestamp, String json) {
		super();
		this.id = id;
		this.uid = key;
		this.timestamp = timestamp;
		this.json = json;
	}
	
	public ModelCache(String key, String json) {
		super();
		this.uid = key;
		this.json = json;
		// The timestamp is set at construction, so an entry built from a network result starts
		// fresh.
		this.timestamp = ""+TimeUtils.getCurrentTimeInLong();
	}

	private boolean isFresh(long expiry, String key) {

		// timestamp must hold a decimal millisecond count; null or non-numeric text makes
		// Long.parseLong throw NumberFormatException. Example: stored at 1,000,000 and checked at
		// 1,500,000 under the ten-minute expiry gives 500,000 < 600,000, so fresh.
		boolean fresh = System.currentTimeMillis() - Long.parseLong(this.timestamp) < expiry;
		TLog.e(TAG, key + "是否最新的： " + fresh + ", 判断根据的失效时间: " + expiry / 60000L + "分钟");
		return fresh;

	}

	/**
	 * Valid means the JSON is present, parses as CommonDataBean and that bean reports success; a
	 * parse error is printed and yields false.
	 */
	public boolean isValid()
	{
		try {
			if (json == null)
			{
				return false;
			}

			Gson gson = new Gson();
			CommonDataBean bean = gson.fromJson(json, CommonDataBean.class);
			if (bean.isSuccess()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public Long getId() {
		return id;
	}
	
	public String getJson() {
		return json;
	}

	public String getSource() {
		return source;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getUid() {
		return uid;
	}


	// Keys carrying the short-expiry tag go stale after one minute, all others after ten.
	public boolean shouldUseCache(boolean useCache) {
		// The useCache argument appears only in this log; the result depends on uid and timestamp
		// alone.
		TLog.e(TAG, "数据来源:" + this.getSource() + " 请求时是否使用缓存:" + useCache + " 数据json=");
		TLog.e(TAG, this.getJson());
		return this.isFresh(TextUtils.isEmpty(this.uid) == false && this.uid.contains(CacheKeys.accessor.getShortSuffix()) ? shortExpiryMillis : expiryMillis, this.uid);
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * Ignores its argument; no state is stored.
	 */
	public void setState(int i) {
		
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * The timestamp under the name the older screens and DBHelper use; setTime() restamps it to now.
	 */
	public String getTime() {
		return timestamp;
	}

	public void setTime() {
		this.timestamp = "" + TimeUtils.getCurrentTimeInLong();
	}

	public void setTime(String time) {
		this.timestamp = time;
	}

	public void setUid(String key) {
		this.uid = key;
	}

	@Override
	public String toString() {
		return "ModelCache{" +
				"id=" + id +
				", uid='" + uid + '\'' +
				", json='" + json + '\'' +
				'}';
	}
}
