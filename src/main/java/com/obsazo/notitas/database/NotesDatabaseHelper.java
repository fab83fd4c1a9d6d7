package com.obsazo.notitas.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NotesDatabaseHelper extends SQLiteOpenHelper {

	public NotesDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The date is stored as text in fecha and is read back through Note.setDate's parsing.
		db.execSQL("create table anotaciones (id integer primary key autoincrement,"
						+ "titulo text,contenido text,fecha text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, so every stored note is lost.
		db.execSQL("drop table if exists anotaciones");
		db.execSQL("create table anotaciones (id integer primary key autoincrement,"
				+ "titulo text,contenido text,fecha text)");
	}

}
