/*
 * Holds one app's display name, package name, selection flag and icon, and keeps a single instance
 * in a fixed file named test in the app's data directory using Java serialization. saveObject
 * writes whichever Datamodel it is passed, not necessarily this one, and getObject reads it back;
 * both resolve the directory through getAppDirectory. Each save overwrites the same file, so only
 * the most recent object is kept. The Drawable icon is transient and is null after a load, so only
 * the icon byte array survives a round trip.
 */
package com.galnevik.www.notifymenot.models;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Datamodel implements Serializable {
    public String appname = "";
    public String packageName = "";
    private boolean selected;
    private byte[] iconByteArray;
    // a Drawable is not Serializable: the icon is not saved
    private transient Drawable appIcon;

    public Datamodel(){}

    public Datamodel(String appname, boolean selected, Drawable appIcon, String packageName)
    {
        this.appname = appname;
        this.selected = selected;
        this.appIcon = appIcon;
        this.packageName = packageName;
    }

    /**
     * Looks up this app's own data directory through PackageManager; if the lookup fails it logs
     * and returns null, and new File(null, "test") then treats the name as a path relative to the
     * working directory.
     */
    private String getAppDirectory(Context c)
    {
        //get application storage directory
        String packageName = c.getPackageName();
        String dir = null;
        PackageManager m = c.getPackageManager();
        try {
            PackageInfo p = m.getPackageInfo(packageName, 0);
            dir = p.applicationInfo.dataDir;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("focus", "Error Package name not found ", e);
        }
        return dir;
    }

    /**
     * Returns true only if writing and both closes succeed; on any failure the file is deleted so
     * a later getObject does not read a half-written object.
     */
    public boolean saveObject(Datamodel obj, Context c)
    {
        boolean bSuccess = true;
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;

        File objectFile = new File(getAppDirectory(c), "test");
        try
        {
            fos= new FileOutputStream(objectFile);
            oos= new ObjectOutputStream(fos);

            oos.writeObject(obj);
        }
        catch(Exception e)
        {
            bSuccess = false;
        }
        finally
        {
            try
            {
                // The object stream is closed first so its buffered bytes are flushed into fos.
                // An error while closing fails the save and deletes the partial file.
                if(oos!=null)   oos.close();
                if(fos!=null)   fos.close();

                if(!bSuccess)
                {
                    objectFile.delete();
                }
            }
            catch(Exception e)
            {
                bSuccess = false;
                objectFile.delete();
            }
        }

        return bSuccess;
    }

    /**
     * Returns null when the file is missing, unreadable or holds something other than a Datamodel,
     * because every exception, including a failed cast, is caught and dropped here.
     */
    public Datamodel getObject(Context c)
    {
        Datamodel savedObject = null;
        FileInputStream fis = null;
        ObjectInputStream is = null;

        File objectFile = new File(getAppDirectory(c), "test");

        try
        {
            fis = new FileInputStream(objectFile);
            is= new ObjectInputStream(fis);
            savedObject = (Datamodel) is.readObject();
        }
        catch(Exception e)
        {
        }
        finally
        {
            try
            {
                if(fis!=null)   fis.close();
                if(is!=null)    is.close();
            }
            catch(Exception e)
            {}
        }

        return savedObject;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean isChecked) {
        this.selected = isChecked;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public byte[] getIconByteArray() {
        return iconByteArray;
    }

    public void setIconByteArray(byte[] iconByteArray) {
        this.iconByteArray = iconByteArray;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

}
