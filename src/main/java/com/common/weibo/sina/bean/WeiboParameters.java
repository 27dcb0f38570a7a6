package com.common.weibo.sina.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameters of one Weibo request, in the order they were added.
 */
public class WeiboParameters {

	/**
	 * keys and values stay in step by index. Duplicate keys are kept and sent in turn.
	 */
	private List<String> keys = new ArrayList<String>();
	private List<String> values = new ArrayList<String>();

	public void add(String key, String value) {
		keys.add(key);
		values.add(value);
	}

	public int size() {
		return keys.size();
	}

	public String getKey(int i) {
		return keys.get(i);
	}

	public String getValue(int i) {
		return values.get(i);
	}
}
