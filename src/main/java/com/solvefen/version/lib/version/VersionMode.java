/*
 * Serializable holder for an update answer, so it can travel as an intent extra. UpdateActivity
 * reads desc, url, applicationId and the forced flag; message can be set but has no getter.
 */
package com.solvefen.version.lib.version;

import java.io.Serializable;

/**
 * The update answer that VersonControl parses and hands to UpdateActivity as the extra
 * "VersionMode".
 */
public class VersionMode implements Serializable {
    private int key;
    private String message;
    private int newversion;
    /**
     * When true, UpdateActivity hides the skip button, ignores back and outside touches, and stays
     * open after starting the installer.
     */
    private boolean isforceupgrade;
    private String desc;
    private String url;
    /**
     * Null or empty means the app's own package name is used to build the FileProvider authority.
     */
    private String applicationId;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getNewversion() {
        return newversion;
    }

    public void setNewversion(int newversion) {
        this.newversion = newversion;
    }

    public boolean isIsforceupgrade() {
        return isforceupgrade;
    }

    public void setIsforceupgrade(boolean isforceupgrade) {
        this.isforceupgrade = isforceupgrade;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }
}
