/*
 * Reads exercise rows from the SQLite "exercises" table through DatabaseHelper and rewrites
 * "repeat" values in "guides_classes". Each method opens its own helper and database and closes
 * both before returning, so no connection is shared between calls. loadExercises builds a list of
 * enabled English exercises, ordered by the nume column and numbered from 1. loadExercise fetches
 * one row by id. updateGuidesRepeat checks a fixed set of ids and, if any of them has repeat 1,
 * runs the two setters, which overwrite repeat for fixed id lists.
 */
package com.veltavia.yoga.my_class;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.veltavia.yoga.db.DatabaseHelper;

import java.util.ArrayList;

public class Exercise {
	public int exerciseId ;
	public String name;
	public int position;
	public int sequence;
	
	public Exercise() {
	}
	
	/**
	 * Columns are read by index: 2 is the id, 3 the name, 4 the button and 7 the enabled flag.
	 * Only rows with enabled == 1 are kept, and count advances only for kept rows, so positions
	 * stay consecutive. For example, if the second row is disabled, the third row gets position 2.
	 */
	public ArrayList<Exercise> loadExercises(Context context){
		ArrayList<Exercise> list = new ArrayList<Exercise>();
		DatabaseHelper databaseHelper =  new DatabaseHelper(context);
		SQLiteDatabase db = databaseHelper.getReadableDatabase();

		Cursor cursor = db.rawQuery("select * from exercises where lang='en' ORDER BY nume ASC", null);
		int count =1;
		while (cursor.moveToNext()) {
			int id_exercise = cursor.getInt(2);
			String name = cursor.getString(3);
			String button=cursor.getString(4);
			int enabled =cursor.getInt(7);
			if(enabled ==1){
					Exercise exec = new Exercise(id_exercise, name, button, count);
					list.add(exec);
					Log.d("TestExercise", "Count->"+count+"-->"+id_exercise);
					count++;
				} 
		}	
		cursor.close();
		db.close();
		databaseHelper.close();
		return list;
	} 
	
	public Exercise(Integer exerciseId, String name,String button, int position) {
		this.exerciseId = exerciseId;
		this.name = name;
		this.position = position;
	}
	
	public int getExerciseId() {
		return exerciseId;
	}
	
	public Exercise(Integer exerciseId, String name,String button, int position, int sequence) {
		this.exerciseId = exerciseId;
		this.name = name;
		this.position = position;
		this.sequence = sequence;
	}
	
	/**
	 * Starts from an empty Exercise, so an unknown id returns an object with id 0 and a null name
	 * rather than null. If several rows match, the last one read wins. Position is fixed at 1 and
	 * the sequence comes from column 8.
	 */
	public Exercise loadExercise(Context context, int exerciseId){
		Exercise exec = new Exercise();
		DatabaseHelper databaseHelper =  new DatabaseHelper(context);
		SQLiteDatabase db = databaseHelper.getReadableDatabase();

		Cursor cursor = db.rawQuery("select * from exercises where id_exercise="+exerciseId+"  and lang='en'", null);
		while (cursor.moveToNext()) {
			int id_exercise = cursor.getInt(2);
			String name = cursor.getString(3);
			String button=cursor.getString(4);
			int enabled =cursor.getInt(7);
			int sequence =cursor.getInt(8);
			exec = new Exercise(id_exercise, name, button, 1, sequence);
		}	
		cursor.close();
		db.close();
		databaseHelper.close();
		return exec;
	}


	 public void setGuidesRepeatOne(Context context) {
			
			DatabaseHelper helper =	new DatabaseHelper(context);
			SQLiteDatabase db = helper.getReadableDatabase();

			db.execSQL("update guides_classes set repeat=1 where id_exercises in (43)");
			 Log.e("UpdateGuidesClasses", "Update updateGuidesClassesTo1 Successfull");
			db.close();
			helper.close();
			
		}
  public void setGuidesRepeatTwo(Context context) {
	  DatabaseHelper helper =	new DatabaseHelper(context);
	  SQLiteDatabase db = helper.getReadableDatabase();
	  db.execSQL("update guides_classes set repeat=2 where id_exercises in (80, 50, 128, 122, 41)");
	  Log.e("UpdateGuidesClasses", "Update updateGuidesClassesTo2 Successfull");
	  db.close();
	  helper.close();
	  		
		}

  	/**
  	 * Sets run if any of the eleven listed ids has repeat 1. An empty result updates nothing. The
  	 * setters make ids 80, 50, 128, 122 and 41 read 2 afterwards. If any of ids 5, 19, 87, 98, 130
  	 * or 134 holds 1, the setters still run on every call, because they never touch those ids.
  	 */
  	public void updateGuidesRepeat(Context context){
  		boolean run =false;
  	    
	    DatabaseHelper dbHelp = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelp.getReadableDatabase();
		Cursor cursor = db.rawQuery("select repeat  from guides_classes " +
				"where id_exercises in (80,50,128,122,41,5,19,87,98,130,134)", null);
		while (cursor.moveToNext()) {
			if (cursor.getInt(0)==1){
				run=true;
			}
		}
		cursor.close();
		
		if (run) {
			 Log.e("UpdateGuidesClasses", "Update Start");
            // Each setter opens its own connection while this one is still open; db is closed only
            // after both have returned.
            setGuidesRepeatTwo(context);
  		    setGuidesRepeatOne(context);
		}

		db.close();
		dbHelp.close();
  	}
  	
}
