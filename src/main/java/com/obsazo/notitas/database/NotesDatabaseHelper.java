/*
 * Creates and upgrades the one table that holds notes, with an autoincrement id and text columns
 * for title, content and date, the date being stored as text.
 */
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
		db.execSQL("create table anotaciones (id integer primary key autoincrement,"
						+ "titulo text,contenido text,fecha text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change rebuilds the table and copies every stored note back into it.
		db.execSQL("create table anotaciones_old as select * from anotaciones");
		// The copy made first keeps every row while the table is dropped and recreated.
		db.execSQL("drop table if exists anotaciones");
		db.execSQL("create table anotaciones (id integer primary key autoincrement,"
				+ "titulo text,contenido text,fecha text)");
		// Ids are copied explicitly, so each note keeps its id across the rebuild.
		db.execSQL("insert into anotaciones (id,titulo,contenido,fecha) select id,titulo,contenido,fecha from anotaciones_old");
		db.execSQL("drop table anotaciones_old");
	}

}
