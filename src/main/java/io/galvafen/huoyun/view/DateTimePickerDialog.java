/*
 * Dialog that shows a date selector wheel with a completion button. Pressing the button passes the
 * wheel's selected date string to the OnDateTimeSetListener given at construction, if there is
 * one, and then dismisses the dialog. The constructor inflates and wires the view, so the dialog
 * is ready to show once built.
 */
package io.galvafen.huoyun.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import io.galvafen.huoyun.R;

public class DateTimePickerDialog extends Dialog implements View.OnClickListener {

    private OnDateTimeSetListener mCallBack;
    private DateSelectorWheelView mDateSelectorWheelView;
    private Button btnComplete;

    public DateTimePickerDialog(Context context, OnDateTimeSetListener callBack) {
        // With theme 0, Dialog uses the context's default dialog theme.
        this(context, 0, callBack);
    }

    protected DateTimePickerDialog(Context context, int theme, OnDateTimeSetListener callBack) {
        super(context, theme);
        View view = LayoutInflater.from(context).inflate(R.layout.date_time_select, null);
        mDateSelectorWheelView = (DateSelectorWheelView) view.findViewById(R.id.date_selector_wheel_view);
        btnComplete = (Button) view.findViewById(R.id.btn_complete);
        btnComplete.setOnClickListener(this);
        mCallBack = callBack;
        // Must come before setContentView, because window features cannot be requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_complete:
                // The callback runs before dismissal; with a null listener, tryNotifyDateSet
                // simply skips the notification.
                tryNotifyDateSet();
                dismiss();
                break;

            default:
                break;
        }
    }

    private void tryNotifyDateSet() {
        if (mCallBack != null) {
            mCallBack.onDateTimeSet(mDateSelectorWheelView.getSelectedDate());
        }
    }

    public interface OnDateTimeSetListener {
        void onDateTimeSet(String dateTime);
    }

}
