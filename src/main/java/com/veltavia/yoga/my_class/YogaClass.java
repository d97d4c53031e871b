package com.veltavia.yoga.my_class;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltavia.yoga.db.DatabaseHelper;
import com.veltavia.yoga.extra.service.ExerciseRepository;

import java.util.ArrayList;

/**
 * One entry of a class or plan: an exercise with its place, length and video. Built with a Context
 * it loads the regular classes from the guides_classes table of yoga_DB (the table
 * Exercise.updateGuidesRepeat patches) and expands them like ExerciseRepository.loadClasses.
 */
public class YogaClass {
    public int exerciseId;
    public String exerciseName;
    public String exerciseDescription;
    /** 1-based place in the workout. */
    public int order;
    /** Length in units of AppConfig.PREVIEW_LIMIT seconds; 0 means use group. */
    public int difficulty;
    /** Length in minutes, used when difficulty is 0. */
    public int group;
    /** Repeat type 1..4 (see ExerciseRepository.buildWorkoutList). */
    public int sessionType;
    /** "<id>_0", or "<id>_1" for the second side. */
    public String videoName;
    /** Video length in seconds (time_video). */
    public int duration;

    private Context context;

    public YogaClass(Context context) {
        this.context = context;
    }

    public YogaClass(int exerciseId, int difficulty, int group, int sessionType) {
        this.exerciseId = exerciseId;
        this.difficulty = difficulty;
        this.group = group;
        this.sessionType = sessionType;
    }

    public YogaClass(int exerciseId, String exerciseName, String exerciseDescription, int order,
                     int difficulty, int group, String videoName, int time) {
        this.exerciseId = exerciseId;
        this.exerciseName = exerciseName;
        this.exerciseDescription = exerciseDescription;
        this.order = order;
        this.difficulty = difficulty;
        this.group = group;
        this.videoName = videoName;
        this.duration = time;
    }

    /**
     * Rows of guides_classes for one pair, in the same column layout and argument order as
     * ExerciseRepository.loadClasses: id_classes_cat = idClasses, id_dificulty_classes_cat = idType.
     */
    public ArrayList<YogaClass> loadClassesByCategory(int idClasses, int idType) {
        return readGuides("select * from guides_classes where id_classes_cat=? and id_dificulty_classes_cat=?",
                new String[]{String.valueOf(idClasses), String.valueOf(idType)});
    }

    /**
     * Every exercise of guides_classes once, expanded into its videos.
     */
    public ArrayList<YogaClass> loadAllClasses() {
        return readGuides("select * from guides_classes group by id_exercises", null);
    }

    private ArrayList<YogaClass> readGuides(String sql, String[] args) {
        ArrayList<YogaClass> items = new ArrayList<>();
        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            items.add(new YogaClass(cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6)));
        }
        cursor.close();
        db.close();
        helper.close();
        return new ExerciseRepository(context).buildWorkoutList(context, items);
    }
}
