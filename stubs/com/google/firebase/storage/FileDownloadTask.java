// Stand-in for Firebase Cloud Storage's download to a file: see FirebaseStorage. No line starts a
// download, so only the snapshot type that a listener names is here.
package com.google.firebase.storage;

public class FileDownloadTask {
	
	public abstract static class TaskSnapshot {
		
		public abstract long getBytesTransferred();
		
		public abstract long getTotalByteCount();
	}
}
