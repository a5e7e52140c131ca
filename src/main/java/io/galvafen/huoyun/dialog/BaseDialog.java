/*
 * Gives dialogs a fixed setup sequence that runs once, when the dialog is created. Subclasses
 * supply the four hooks and do their work there. setSize and setLocation change the dialog's
 * window and can be called from outside once it exists.
 */
package io.galvafen.huoyun.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base for dialogs: no title bar, and beforeInitView, initView, initListener and initData run in
 * that order when the dialog is created.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature request must come before any content is set, so it runs ahead of the
        // subclass hooks.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        beforeInitView();
        initView();
        initListener();
        initData();
    }

    protected abstract void beforeInitView();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    public void setSize(int width, int height) {
        // Width and height take pixel sizes or LayoutParams constants such as MATCH_PARENT. The
        // attributes are read, changed and written back, so other window settings are kept.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        params.height = height;
        getWindow().setAttributes(params);
    }

    public void setLocation(int gravity) {
        getWindow().setGravity(gravity);
    }
}
