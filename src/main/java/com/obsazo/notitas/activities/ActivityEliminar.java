package com.obsazo.notitas.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.obsazo.notitas.DeleteNotesAdapter;
import com.obsazo.notitas.Note;
import com.obsazo.notitas.R;
import com.obsazo.notitas.database.NotesDatabaseHelper;

import java.util.ArrayList;

/**
 * ActivityEliminar
 * 
 * Allow to delete the selected notes. Will show on a list all the notes saved by the user.
 * In order to delete notes the user should check them and confirm the deletion.
 * All the notes start unchecked.
 * 
 */
public class ActivityEliminar extends RootActivity {

	private ArrayList<Note> notes; 
	/**
	 * Runs parallel to notes. checked.get(i) is the state of notes.get(i), and both lists are
	 * filled together in loadNotes.
	 */
	private ArrayList<Boolean> checked;
	private ListView listView;
	private NotesDatabaseHelper dbHelper;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_eliminar);
		
		this.listView = (ListView) findViewById(R.id.listView1);
		Bundle extras = getIntent().getExtras();
		// Needs the "baseDeDatos" extra with the database name. Every screen opens it at version
		// 1.
		String database = extras.getString("baseDeDatos");
		dbHelper = new NotesDatabaseHelper(this, database, null, 1);
		loadNotes();
	}
	
	public void onClickCheck(View v) {
		// The clicked checkbox's list position is the same index used in checked.
		int i = listView.getPositionForView(v);
		checked.set(i, !checked.get(i));		
	}
	
	public void onClickCancelar(View v) {
		dbHelper.close();
		setResult(RESULT_CANCELED,new Intent());
		finish();
	}
	
	/**
	 * deleteChecked.
	 * 
	 * Delete from the sqlite DB all notes that has been checked.
	 */
	public void deleteChecked() {
		int resultCode = RESULT_CANCELED;
		ArrayList<Long> list = new ArrayList<Long>();
		// Collects the ids first. RESULT_OK is returned only when at least one note was checked.
		for (int i =0; i < checked.size(); i++) {
			if (checked.get(i)) {
				list.add(notes.get(i).getId());
			}
		}
		
		if (list.size() > 0) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			for (long l: list) {
				// Runs one delete per checked id.
				db.delete("anotaciones", "id="+l, null);
			}
			resultCode = RESULT_OK;
		}
		
		dbHelper.close();
		setResult(resultCode,new Intent());
		finish();
	}
	
	/**
	 * Delete notes button listener
	 */
	DialogInterface.OnClickListener onDeleteClickListener = new DialogInterface.OnClickListener() {
 	     public void onClick(DialogInterface dialog, int which) {
 	        switch (which){
 	        case DialogInterface.BUTTON_POSITIVE:
 	            deleteChecked();
 	            break;

 	        case DialogInterface.BUTTON_NEGATIVE:
 	            // Do nothing
 	            break;
 	        }
 	    }
 	};
	
	public void onClickEliminar(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.msg_areyousure))
		.setPositiveButton(getResources().getString(R.string.btn_yes), onDeleteClickListener)
		.setNegativeButton(getResources().getString(R.string.btn_no), onDeleteClickListener).show();
	}
	
	/**
	 * Load from the database, all notes and show on a list.
	 * All the notes will be unchecked
	 * 
	 */
	private void loadNotes() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		notes = new ArrayList<Note>();
		checked = new ArrayList<Boolean>();
		// Only id and title are read, because the delete list shows nothing else.
		Cursor cursor = db.rawQuery("select * from anotaciones", null);
		while(cursor.moveToNext()) {
			Note note = new Note();
			note.setTitle(cursor.getString(cursor.getColumnIndex("titulo")));
			note.setId(cursor.getLong(cursor.getColumnIndex("id")));
			notes.add(note);
			checked.add(false);
		}
		cursor.close();
		DeleteNotesAdapter adapter = new DeleteNotesAdapter(this, notes, checked);
		listView.setAdapter(adapter);
		// The database is closed after the rows have been copied into notes, so the adapter does
		// not depend on the cursor.
		db.close();
	}
	
}
