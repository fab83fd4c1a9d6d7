package com.obsazo.notitas.activities;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.obsazo.notitas.R;
import com.obsazo.notitas.database.NotesDatabaseHelper;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * ActivityNuevaNota
 * 
 * Allow to save a new note entered by the user. 
 */
public class ActivityNuevaNota extends RootActivity {

	private String originalContent;
	private String originalTitle;
	private EditText titleField;
	private EditText contentField;
	private NotesDatabaseHelper dbHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_nueva_nota);

		Bundle extras = getIntent().getExtras();
		String database = extras.getString("baseDeDatos");
		dbHelper = new NotesDatabaseHelper(this, database, null, 1);
		this.titleField = (EditText) findViewById(R.id.editTextTituloNotaNueva);
		this.contentField = (EditText) findViewById(R.id.editTextContenidoNotaNueva);
		// Both originals are empty, so backing out of a blank form finishes without asking.
		originalContent = "";
		originalTitle = "";
	}

	public void onClickGuardar(View v) {
		String title = titleField.getText().toString();
		
		//Title can not be empty
		if (title.length() == 0) {
			Toast toast = Toast.makeText(getBaseContext(), getString(R.string.msg_titleEmpty), Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		
		//Store in the sqlite database
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("titulo", title);
		values.put("contenido", contentField.getText().toString());
		try {
			//Save when the note has been saved
			Calendar c = Calendar.getInstance();
			// The save time is stored in GMT text form, which Note.setDate parses later.
			values.put("fecha", new Date(c.getTimeInMillis()).toGMTString());
		} catch (Exception ex) {
			try {
				//Save when the note has been saved
				SimpleDateFormat sdf = new SimpleDateFormat( "dd MMM yyyy HH:mm:ss z", Locale.getDefault());
				Date now = new Date(Calendar.getInstance().getTimeInMillis());
				values.put("fecha", sdf.format(now));
			} catch (Exception ex2) {
				
			}
		}
		db.insert("anotaciones", null, values);
		dbHelper.close();
		// The screen finishes with RESULT_OK once the insert call returns.
		setResult(RESULT_OK,new Intent());
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back goes through the same unsaved-changes check as the cancel button.
		onClickCancelar(null);
	}
	
	/**
	 * onClickCancelar
	 * 
	 * Check if the user has change the note.
	 * If has changed it asks if the changes need to be saved, if not the changes will be lost.
	 *  
	 */
	public void onClickCancelar(View v) {
		// If neither field differs from its empty starting value, the screen closes without a
		// prompt. Otherwise the user chooses to save or discard.
		if (originalContent.equals(contentField.getText().toString()) &&
			originalTitle.equals(titleField.getText().toString())) {
			discardNote();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setTitle(R.string.title_confirmChanges);
			builder.setMessage(R.string.msg_confirmChanges);
			
			builder.setPositiveButton(R.string.okbu__confirmChanges, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {	
					onClickGuardar(null);
				}
			});
			builder.setNegativeButton(R.string.negbu_confirmChanges, new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int which) {	
					discardNote();
				}
			});
			builder.show();
		}
	}
	
	/**
	 * Close the database and finish without saving the changes
	 */
	private void discardNote() {
		dbHelper.close();
		setResult(RESULT_CANCELED,new Intent());
		finish();
	}
}
