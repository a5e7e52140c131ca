/*
 * Registers a JPush alias for this device asynchronously through a static Handler. setAlias shows
 * a toast and stops on an empty alias; otherwise it posts MSG_SET_ALIAS. handleMessage then calls
 * JPushInterface.setAliasAndTags with null tags and the shared callback. When the callback reports
 * code 6002, the same alias is posted again after 60,000 ms, so each timeout schedules another
 * attempt.
 */
package io.galvafen.huoyun.util.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import io.galvafen.huoyun.base.BaseApplication;

import java.util.Set;

public class JpushAlias {

	private Context context;
	private static final String TAG = JpushAlias.class.getName();

	private static final int MSG_SET_ALIAS = 1001;

	public JpushAlias(Context context) {
		super();
		this.context = context;
	}

	public static void  setAlias(String mAlias, Context context){
		Log.e(TAG, "setAlias:"+mAlias);
		if (StringUtils.isEmpty(mAlias)) {
			UIHelper.toastMessage(context,"alias 为空");
			return;
		}
		// 调用 Handler 来异步设置别名
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, mAlias));
	}

	private static final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
				case 0:
					logs = "Set tag and alias success";
					Log.i(TAG, logs);
					break;
				case 6002:
					logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
					Log.i(TAG, logs);
					// 延迟 60 秒来调用 Handler 设置别名
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
					break;
				default:
					logs = "Failed with errorCode = " + code;
					Log.e(TAG, logs);
			}

		}

	};

	/**
	 * new Handler() binds to the Looper of the thread that first initializes this class, so that
	 * thread must have one, as the main thread does.
	 */
	private static final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_SET_ALIAS:
					Log.d(TAG, "Set alias in handler.");
					// 调用 JPush API 设置 Alias
					JPushInterface.setAliasAndTags(BaseApplication.getInstance(),  (String) msg.obj, null, mAliasCallback);
					break;

				default:
					Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};



}
