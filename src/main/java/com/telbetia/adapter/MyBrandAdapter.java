package com.telbetia.adapter;

import android.content.Context;

/**
 * The brand adapter under the name BrandPopView keeps for it.
 */
public class MyBrandAdapter extends BrandAdapter {

    public MyBrandAdapter(Context context, ItemCallback callback) {
        super(context, callback);
    }
}
