package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Unity Ads SDK's metadata: it keeps the pairs set on it, and commit stores them,
 * one map a commit, in a plain static list that a test can read.
 */
public class MetaData {
    public static final List<Map<String, Object>> m_commits = new ArrayList<>();

    private final Map<String, Object> m_values = new HashMap<>();

    public MetaData(Context context) { }

    public boolean set(String key, Object value) {
        m_values.put(key, value);
        return true;
    }

    public void commit() {
        m_commits.add(new HashMap<>(m_values));
    }
}
