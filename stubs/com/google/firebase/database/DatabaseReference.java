// Stand-in for the Firebase Realtime Database's reference to one path: see FirebaseDatabase.
package com.google.firebase.database;

import java.util.Map;

public class DatabaseReference {
	
	private final FirebaseDatabase database;
	private final String path;
	
	DatabaseReference(FirebaseDatabase database, String path) {
		this.database = database;
		this.path = path;
	}
	
	public DatabaseReference child(String pathString) {
		// No path check here; Firebase throws on characters such as '.', '#' or '$'.
		return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
	}
	
	/** Merges the values into the node at this path; a null value removes its child. */
	public void updateChildren(Map<String, Object> values) {
		database.updateChildren(path, values);
	}
	
	public void addChildEventListener(ChildEventListener listener) {
		database.addChildEventListener(path, listener);
	}
	
	public void removeEventListener(ChildEventListener listener) {
		database.removeChildEventListener(listener);
	}
	
	public void addListenerForSingleValueEvent(ValueEventListener listener) {
		database.addListenerForSingleValueEvent(path, listener);
	}
}
