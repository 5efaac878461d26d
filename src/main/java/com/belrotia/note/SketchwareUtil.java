/*
 * Two static helpers: a short toast of a text, and a random int in a closed range, from a new
 * Random each call.
 */
package com.belrotia.note;

import android.content.Context;
import android.widget.Toast;

import java.util.Random;

public class SketchwareUtil {
	
	public static void showMessage(Context _context, String _s) {
		Toast.makeText(_context, _s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Inclusive on both ends: (1, 12) gives a value from 1 to 12.
	 */
	public static int getRandom(int _min, int _max) {
		return new Random().nextInt(_max - _min + 1) + _min;
	}
}
