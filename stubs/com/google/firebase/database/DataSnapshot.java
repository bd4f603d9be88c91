// Stand-in for Firebase Realtime Database's DataSnapshot: an unchanging copy of one node of the in-memory tree (see README).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Holds a key and an already normalized value; child walks the value's nested maps, and
 * getChildren sorts children the way Firebase orders query results.
 */
public class DataSnapshot {
    private final String key;
    private final Object value;
    private final String orderBy;

    DataSnapshot(String key, Object value, String orderBy) {
        this.key = key;
        this.value = value;
        this.orderBy = orderBy;
    }

    public DataSnapshot child(String path) {
        List<String> keys = FirebaseDatabase.append(Collections.<String>emptyList(), path);
        return new DataSnapshot(keys.isEmpty() ? key : keys.get(keys.size() - 1), FirebaseDatabase.at(value, keys), null);
    }

    /** null for a missing node, the stored value for a leaf (whole numbers as Long), else a Map of the children. */
    public Object getValue() {
        // Children keyed 0, 1, 2 and so on still come back as a Map here, whereas Firebase can
        // return such a node as a List.
        return value;
    }

    public String getKey() {
        return key;
    }

    /** In the query's order, else by key (integer keys first, in numeric order). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue(), null));
            }
        }
        Collections.sort(children, new Comparator<DataSnapshot>() {
            @Override
            public int compare(DataSnapshot a, DataSnapshot b) {
                int order = orderBy == null ? 0 : compareValues(a.child(orderBy).value, b.child(orderBy).value);
                return order != 0 ? order : compareKeys(a.key, b.key);
            }
        });
        return children;
    }

    private static int rank(Object value) {
        return value == null ? 0 : value instanceof Boolean ? 1 : value instanceof Number ? 2 : value instanceof String ? 3 : 4;
    }

    private static int compareValues(Object a, Object b) {
        int order = Integer.compare(rank(a), rank(b));
        if (order != 0 || a == null) {
            return order;
        }
        if (a instanceof Boolean) {
            return ((Boolean) a).compareTo((Boolean) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a instanceof String ? ((String) a).compareTo((String) b) : 0;
    }

    private static int compareKeys(String a, String b) {
        Long x = integerKey(a);
        Long y = integerKey(b);
        if (x != null && y != null) {
            return Long.compare(x, y);
        }
        if (x != null || y != null) {
            return x != null ? -1 : 1;
        }
        return a.compareTo(b);
    }

    private static Long integerKey(String key) {
        try {
            long number = Long.parseLong(key);
            return number == (int) number && String.valueOf(number).equals(key) ? number : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
