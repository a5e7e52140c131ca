package io.galvafen.huoyun.adapter;

import android.content.Context;

import io.galvafen.huoyun.base.CommonAdapter;
import io.galvafen.huoyun.base.ViewHolder;

import java.util.ArrayList;

/**
 * An empty placeholder grid adapter over the given item layout. LineSubscriptionActivity replaces
 * it with LineSubscripthionAdapter right after setting it.
 */
public class TestAdapter extends CommonAdapter<String> {
    public TestAdapter(Context context, int layoutId) {
        super(context, new ArrayList<String>(), layoutId);
    }

    @Override
    public void convert(ViewHolder holder, String model, int position) {
    }
}
