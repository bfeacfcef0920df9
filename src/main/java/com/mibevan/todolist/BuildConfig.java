package com.mibevan.todolist;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
