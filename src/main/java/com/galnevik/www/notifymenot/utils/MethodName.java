package com.galnevik.www.notifymenot.utils;

public class MethodName {

    /**
     * The name of the method that calls this one, for log lines.
     */
    public static String methodName() {
        return new Throwable().getStackTrace()[1].getMethodName();
    }

}
