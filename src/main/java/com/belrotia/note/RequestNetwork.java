/*
 * Gives only the shape of request callbacks, a response with tag, body and headers or an error
 * with a message; the constructor keeps nothing.
 */
package com.belrotia.note;

import android.app.Activity;

import java.util.HashMap;

/**
 * HomeActivity declares a request listener, but no line issues a request, so this holds only what
 * the code names.
 */
public class RequestNetwork {
	
	public RequestNetwork(Activity _activity) {
	}
	
	public interface RequestListener {
		void onResponse(String _tag, String _response, HashMap<String, Object> _headers);
		void onErrorResponse(String _tag, String _message);
	}
}
