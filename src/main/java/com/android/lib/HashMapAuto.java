/*
 * Builds a HashMap by pairing each key with the value at the same index; mismatched sizes throw
 * before any put, and a repeated key keeps its later value.
 */
package com.android.lib;

import java.util.HashMap;
import java.util.List;

@SuppressWarnings("hiding")
public class HashMapAuto<K, V> extends HashMap {
	public HashMapAuto(List<K> keys, List<V> values) throws Exception {
		if (keys.size() != values.size())
			throw new Exception(
					"'keys' list and 'values' list differs in size");

		for (int i = 0; i < keys.size(); i++) {
			K key = keys.get(i);
			V value = values.get(i);
			put(key, value);
		}
	}
}
