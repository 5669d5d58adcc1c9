package com.callevex.playandwin.WheelerBase.Model;

/**
 * One slice of the lucky wheel. Callers set the fields directly.
 */
public class LuckyItem {

    /** Label drawn on the slice. */
    public String text;
    /** Drawable resource id of the icon drawn on the slice. */
    public int icon;
    /** Slice colour as ARGB, for example 0xFFFFAB91. */
    public int color;
}
