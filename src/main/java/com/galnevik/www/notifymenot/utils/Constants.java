package com.galnevik.www.notifymenot.utils;

public class Constants {

    // true silences every printToLog line
    public static final boolean C_PRODUCTION_MODE = false;

    // the free version blocks at most C_NUMOFAPPSFORFREE apps
    public static final boolean FEATURE_PAIDORNOT = true;
    public static final int C_NUMOFAPPSFORFREE = 5;

    // MySharedPrefsUtils.addSingleApptoBlocked adds on contains(Functions_ADD), so
    // Functions_REMOVEURL must not contain it
    public static final String Functions_ADD = "add";
    public static final String Functions_REMOVEURL = "remove";

    // log tags
    public static final String TAG = "notifymenot";
    public static final String TAG_ALL = "notifymenot_all";
    public static final String TAG_debug = "notifymenot_debug";

}
