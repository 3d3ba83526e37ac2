package com.iv.sclauncher3d.library.allapp;

/**
 * An installed app as Unity is told of it.
 */
public class AppInfo {
    /**
     * Both fields are fixed at construction; neither is checked for null.
     */
    public final String label;
    public final String packageName;

    public AppInfo(String label, String packageName) {
        this.label = label;
        this.packageName = packageName;
    }
}
