/*
 * Plain holder for an app entry: an int id, a name, an image as raw bytes, and a selection flag
 * that starts false. Only the (int, String, byte[]) constructor sets the id; the other
 * constructors leave it at 0 until setID is called.
 */
package com.galnevik.www.notifymenot.models;

public class Model_AppInfo {
    private boolean selected = false;
    int _id;
    String _name;
    /**
     * The array passed in is stored by reference, so later changes to it show through getImage.
     */
    byte[] _image;


    // Empty constructor
    public Model_AppInfo() {

    }

    // constructor
    public Model_AppInfo(int keyId, String name, byte[] image) {
        this._id = keyId;
        this._name = name;
        this._image = image;
    }

    // constructor
    public Model_AppInfo(String appInfoId, String name, byte[] image) {
        this._name = name;
        this._image = image;
    }

    // constructor
    public Model_AppInfo(String name, byte[] image) {
        this._name = name;
        this._image = image;
    }

    // getting ID
    public int getID() {
        return this._id;
    }

    // setting id
    public void setID(int keyId) {
        this._id = keyId;
    }

    // getting name
    public String getName() {
        return this._name;
    }

    // setting name
    public void setName(String name) {
        this._name = name;
    }

    // getting image
    public byte[] getImage() {
        return this._image;
    }

    // setting image
    public void setImage(byte[] image) {
        this._image = image;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


}
