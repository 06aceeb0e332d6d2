/*
 * Plain holder for one captured notification: the package it came from, the time it was posted,
 * the time it was saved, a completeString text, a key and an id. Every field, both times included,
 * is a String, so any parsing or ordering by time has to happen in the caller. The empty
 * constructor leaves all six fields null until the setters fill them.
 */
package com.galnevik.www.notifymenot.models;

public class Model_NotificationInfo {

    private String savingTime;
    private String packageName;
    private String postedTime;
    private String completeString;
    private String key;
    private String id;

    // Empty constructor
    public Model_NotificationInfo(){

    }

    // constructor
    public Model_NotificationInfo(String savingTime, String packageName, String postedTime, String completeString, String key, String id){
        this.savingTime = savingTime;
        this.packageName = packageName;
        this.postedTime = postedTime;
        this.completeString = completeString;
        this.key = key;
        this.id = id;
    }

    public String getSavingTime() {
        return savingTime;
    }
    public void setSavingTime(String savingTime) {
        this.savingTime = savingTime;
    }
    public String getPackageName() {
        return packageName;
    }
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    public String getPostedTime() {
        return postedTime;
    }
    public void setPostedTime(String postedTime) {
        this.postedTime = postedTime;
    }
    public String getCompleteString() {
        return completeString;
    }
    public void setCompleteString(String completeString) {
        this.completeString = completeString;
    }
    public String getKey() {
        return key;
    }
    public void setKey(String key) {
        this.key = key;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

}
