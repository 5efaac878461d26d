// Stand-in for the Firebase Realtime Database, which no registry here serves and whose servers can't
// be reached: one tree of values in this process, shared by every reference. Listeners are called on
// the main thread after the call that caused them has returned, as the real client calls them.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

public class FirebaseDatabase {
	
	private static FirebaseDatabase instance;
	private static final Handler mainThread = new Handler(Looper.getMainLooper());
	
	// Each write replaces the nodes on its path with new maps, so an older root keeps the old values.
	private HashMap<String, Object> root = new HashMap<>();
	private final Map<ChildEventListener, String> childListeners = new LinkedHashMap<>();
	
	public static synchronized FirebaseDatabase getInstance() {
		// Created without any FirebaseApp; Firebase throws if the default app isn't initialized.
		if (instance == null) {
			instance = new FirebaseDatabase();
		}
		return instance;
	}
	
	public DatabaseReference getReference() {
		return new DatabaseReference(this, "");
	}
	
	public DatabaseReference getReference(String path) {
		return new DatabaseReference(this, path);
	}
	
	synchronized void updateChildren(String path, Map<String, Object> values) {
		HashMap<String, Object> node = new HashMap<>(children(get(root, path)));
		// Keys are stored literally; Firebase reads a key containing '/' as a deeper path to
		// update.
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			if (entry.getValue() == null) {
				node.remove(entry.getKey());
			} else {
				node.put(entry.getKey(), copy(entry.getValue()));
			}
		}
		HashMap<String, Object> before = root;
		root = with(root, segments(path), 0, node);
		for (Map.Entry<ChildEventListener, String> listener : childListeners.entrySet()) {
			tell(listener.getKey(), get(before, listener.getValue()), get(root, listener.getValue()));
		}
	}
	
	synchronized void addChildEventListener(String path, ChildEventListener listener) {
		childListeners.put(listener, path);
		tell(listener, null, get(root, path));
	}
	
	synchronized void removeChildEventListener(ChildEventListener listener) {
		childListeners.remove(listener);
	}
	
	synchronized void addListenerForSingleValueEvent(String path, final ValueEventListener listener) {
		final DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1), get(root, path));
		mainThread.post(() -> listener.onDataChange(snapshot));
	}
	
	/** Tells a child listener how its node's children went from before to after, in key order. */
	private static void tell(final ChildEventListener listener, Object before, Object after) {
		Map<String, Object> was = children(before), is = children(after);
		TreeSet<String> keys = new TreeSet<>(was.keySet());
		keys.addAll(is.keySet());
		String previous = null;
		for (String key : keys) {
			final String previousKey = previous;
			final DataSnapshot snapshot = new DataSnapshot(key, is.containsKey(key) ? is.get(key) : was.get(key));
			if (!was.containsKey(key)) {
				mainThread.post(() -> listener.onChildAdded(snapshot, previousKey));
			} else if (!is.containsKey(key)) {
				mainThread.post(() -> listener.onChildRemoved(snapshot));
			} else if (!was.get(key).equals(is.get(key))) {
				mainThread.post(() -> listener.onChildChanged(snapshot, previousKey));
			}
			if (is.containsKey(key)) {
				previous = key;
			}
		}
	}
	
	private static String[] segments(String path) {
		return path.isEmpty() ? new String[0] : path.split("/");
	}
	
	private static Object get(Object tree, String path) {
		for (String segment : segments(path)) {
			tree = children(tree).get(segment);
		}
		return tree;
	}
	
	@SuppressWarnings("unchecked")
	private static Map<String, Object> children(Object node) {
		return node instanceof Map ? (Map<String, Object>) node : new HashMap<>();
	}
	
	/** A copy of tree with node at the path from segments[i] on; a node left empty is removed. */
	private static HashMap<String, Object> with(Map<String, Object> tree, String[] segments, int i, HashMap<String, Object> node) {
		if (i == segments.length) {
			return node;
		}
		HashMap<String, Object> copy = new HashMap<>(tree);
		HashMap<String, Object> child = with(children(tree.get(segments[i])), segments, i + 1, node);
		if (child.isEmpty()) {
			copy.remove(segments[i]);
		} else {
			copy.put(segments[i], child);
		}
		return copy;
	}
	
	/** Maps are copied all the way down, so the caller's later changes don't reach the tree. */
	static Object copy(Object value) {
		if (!(value instanceof Map)) {
			// Other values are kept as given; Firebase hands whole numbers back as Long.
			return value;
		}
		HashMap<String, Object> copy = new HashMap<>();
		for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
			copy.put(String.valueOf(entry.getKey()), copy(entry.getValue()));
		}
		return copy;
	}
}
