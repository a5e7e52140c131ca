package io.galvafen.huoyun.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;

/**
 * Base for fragments. It inflates getLayoutResourceId() and, once the view exists, runs initView,
 * initListener and initData in that order, as BaseActivity does.
 */
public abstract class BaseFragment extends Fragment {

    protected AQuery aq;

    protected Context context;

    protected Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResourceId(), container, false);
    }

    /**
     * Runs each time the view is created again, so the hooks bind the new views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        aq = new AQuery(activity, getView());
        initView();
        initListener();
        initData();
    }

    protected abstract int getLayoutResourceId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();
}
