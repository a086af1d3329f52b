package com.torvavel.fitness.config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AppConfig {

    /**
     * Shared formatter giving eight-digit day keys; SimpleDateFormat is not thread-safe, so use it
     * from one thread.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    public static boolean debug = false;

    public static int totalKcal = 0;

    public static int stepGoal = 6000;
    /**
     * Seconds of all workouts recorded since the app started, and how many dates (kept in
     * workoutDates) had one.
     */
    public static int totalSeconds = 0;
    public static int workoutDays = 0;
    public static List<Integer> workoutDates = new ArrayList<>();

}
