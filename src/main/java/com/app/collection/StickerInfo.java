package com.app.collection;

/**
 * One row of table Sticker.
 */
public class StickerInfo {
    public String FileName, Type, ImageName;
    public int Random;
    public float Rotation, Scale, X, Y;
}
