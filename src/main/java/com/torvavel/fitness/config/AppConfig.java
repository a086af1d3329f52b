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

    public static boolean running = false;

    public static int stepsToday = 0;

    public static int stepGoal = 6000;
    /**
     * stepsBase 之前基数步数
     * stepsLast 最新步数
     */
    public static int stepsBase = 0;
    public static int stepsLast = 0;
    public static List<Integer> history = new ArrayList<>();

}
