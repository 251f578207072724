package com.galvevio.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;

/**
 * The suggestions adapter of the L screens' SearchView, which takes the support library's cursor
 * adapter type.
 */
public class SimpleCursorAdapterModel extends SimpleCursorAdapter {

    public SimpleCursorAdapterModel(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }
}
