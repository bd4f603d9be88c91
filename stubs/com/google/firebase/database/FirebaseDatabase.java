// Stand-in for Firebase Realtime Database's FirebaseDatabase: one in-memory tree, listeners told on the main thread (see README).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Keeps all data as one immutable tree in memory; each write rebuilds its path and posts a
 * snapshot to each registered listener whose path now holds a different value.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /** null, a leaf value or an unmodifiable Map of children; replaced on each write, never changed in place. */
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            // Unlike Firebase, which throws when no default FirebaseApp has been initialized, this
            // needs no app setup.
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** For tests: the next getInstance() starts with no data and no listeners. */
    public static synchronized void reset() {
        instance = null;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    static List<String> append(List<String> path, String relative) {
        List<String> result = new ArrayList<>(path);
        // Keys are taken as given, whereas Firebase rejects path segments containing '.', '#',
        // '$', '[' or ']'.
        for (String key : relative.split("/")) {
            if (!key.isEmpty()) {
                result.add(key);
            }
        }
        return result;
    }

    static Object at(Object node, List<String> path) {
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    synchronized void write(List<String> path, Object value) {
        Object old = root;
        root = put(root, path, 0, normalize(value));
        for (Registration registration : registrations) {
            Object now = at(root, registration.query.path);
            if (!Objects.equals(at(old, registration.query.path), now)) {
                deliver(registration, now, false);
            }
        }
    }

    synchronized void listen(Query query, ValueEventListener listener, boolean once) {
        Registration registration = new Registration(query, listener);
        if (!once) {
            registrations.add(registration);
        }
        deliver(registration, at(root, query.path), once);
    }

    synchronized void unlisten(Query query, ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.listener == listener && registration.query.path.equals(query.path)) {
                registrations.remove(i);
            }
        }
    }

    private synchronized boolean active(Registration registration) {
        return registrations.contains(registration);
    }

    /** Hands the listener a snapshot of value later on the main thread, unless it has been removed by then. */
    private void deliver(final Registration registration, Object value, final boolean once) {
        List<String> path = registration.query.path;
        final DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), value, registration.query.orderBy);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (once || active(registration)) {
                    registration.listener.onDataChange(snapshot);
                }
            }
        });
    }

    /** Maps become children (null and empty entries dropped), whole numbers become Long, other numbers Double. */
    private static Object normalize(Object value) {
        if (value instanceof Map) {
            Map<String, Object> children = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) {
                    children.put(String.valueOf(entry.getKey()), child);
                }
            }
            return children.isEmpty() ? null : Collections.unmodifiableMap(children);
        }
        if (value instanceof Number && !(value instanceof Long)) {
            double number = ((Number) value).doubleValue();
            return number == Math.rint(number) && !Double.isInfinite(number) ? (Object) (long) number : (Object) number;
        }
        // A List or other object stays one leaf here, whereas Firebase turns a List into
        // index-keyed children and an object into children from its properties.
        return value;
    }

    /** A copy of node with value at path (null removes it, and parents left empty go too). */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        if (value == null && !(node instanceof Map)) {
            return node;
        }
        Map<String, Object> children = node instanceof Map ? new HashMap<>((Map<String, Object>) node) : new HashMap<String, Object>();
        String key = path.get(index);
        Object child = put(children.get(key), path, index + 1, value);
        if (child == null) {
            children.remove(key);
        } else {
            children.put(key, child);
        }
        return children.isEmpty() ? null : Collections.unmodifiableMap(children);
    }

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }
}
