/*
 * Edits one note and writes it into the note list kept as a Gson JSON array under the key "file"
 * of the private preferences also named "file". The intent's "type" extra picks the mode: "edit"
 * fills both fields from the title and text extras, while "new" starts blank. Saving, by button or
 * by back, rereads the list, builds the note in the map field, stamps it through _now, puts it
 * first, commits, and always ends by starting HomeActivity and finishing.
 */
package com.belrotia.note;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class EditorNoteActivity extends AppCompatActivity {
	
	private EditText edit_title;
	private EditText edit_text;
	private Button but_save;
	
	private SharedPreferences file;
	private ArrayList<HashMap<String, Object>> List = new ArrayList<>();
	private HashMap<String, Object> map = new HashMap<>();
	private double num = 0;
	private Intent intent = new Intent();
	private Calendar cal = Calendar.getInstance();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.editor_note);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		edit_title = findViewById(R.id.edit_title);
		edit_text = findViewById(R.id.edit_text);
		but_save = findViewById(R.id.but_save);
		file = getSharedPreferences("file", Activity.MODE_PRIVATE);
		
		but_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _v) {
				_save();
			}
		});
	}
	
	private void initializeLogic() {
		// The intent must carry a type extra: without one getStringExtra gives null and this line
		// throws.
		if (getIntent().getStringExtra("type").equals("edit")) {
			edit_title.setText(getIntent().getStringExtra("title"));
			edit_text.setText(getIntent().getStringExtra("text"));
		}
	}
	
	@Override
	public void onBackPressed() {
		// The home screen has already taken an edited note out of the list, so back saves it too.
		_save();
	}
	
	/**
	 * Puts the note at the top of the stored list with num one above the largest stored num, then
	 * goes back to the home screen. A new note with no title and no text is not stored.
	 */
	public void _save () {
		if (getIntent().getStringExtra("type").equals("new") && edit_title.getText().toString().isEmpty() && edit_text.getText().toString().isEmpty()) {
			SketchwareUtil.showMessage(getApplicationContext(), "Empty note not saved");
		}
		else {
			// Read again at every save rather than kept from start-up; with nothing stored the
			// default "[]" gives an empty list.
			List = new Gson().fromJson(file.getString("file", "[]"), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			num = 0;
			for (int _repeat = 0; _repeat < List.size(); _repeat++) {
				// A stored num may be a string or a number read by Gson, so it goes through
				// toString before parsing; nums "9", "10" and "2" give 10.
				num = Math.max(num, Double.parseDouble(List.get(_repeat).get("num").toString()));
			}
			map = new HashMap<>();
			map.put("title", edit_title.getText().toString());
			map.put("text", edit_text.getText().toString());
			map.put("color", getIntent().getStringExtra("color"));
			map.put("dark", getIntent().getStringExtra("dark"));
			// The long cast drops the fraction: 10.0 + 1 is stored as "11", not "11.0", and an
			// empty list gives "1".
			map.put("num", String.valueOf((long)(num + 1)));
			if (getIntent().getStringExtra("type").equals("new")) {
				_now("yc", "moc", "dc", "hc", "mc", "sc");
				map.put("ye", "1111111111");
			}
			else {
				// An edit keeps the created time it was opened with and stamps only the edited
				// keys.
				for (String _key : new String[] {"yc", "moc", "dc", "hc", "mc", "sc"}) {
					map.put(_key, getIntent().getStringExtra(_key));
				}
				_now("ye", "moe", "de", "he", "me", "se");
			}
			List.add(0, map);
			// commit finishes the write before the home screen is started below.
			file.edit().putString("file", new Gson().toJson(List)).commit();
		}
		intent.setClass(getApplicationContext(), HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Stores the clock under the six keys given, in the form HomeActivity reads: yyyy, MM (1 to
	 * 12), dd, HH (24-hour), mm, ss.
	 */
	public void _now (final String _year, final String _month, final String _day, final String _hour, final String _minute, final String _second) {
		// One clock reading feeds all six fields, so they agree to the second; 21:05:03 gives
		// "21", "05" and "03", in the default time zone.
		cal = Calendar.getInstance();
		map.put(_year, new SimpleDateFormat("yyyy").format(cal.getTime()));
		map.put(_month, new SimpleDateFormat("MM").format(cal.getTime()));
		map.put(_day, new SimpleDateFormat("dd").format(cal.getTime()));
		map.put(_hour, new SimpleDateFormat("HH").format(cal.getTime()));
		map.put(_minute, new SimpleDateFormat("mm").format(cal.getTime()));
		map.put(_second, new SimpleDateFormat("ss").format(cal.getTime()));
	}
}
