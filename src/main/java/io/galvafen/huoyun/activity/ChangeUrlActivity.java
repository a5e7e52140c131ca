/*
 * Lets the user view and replace the server address stored in AppConfig under "url". The field is
 * filled with ConfigConstant.HOST when the screen opens. The select button offers the entries of
 * StringConstant.SELECT_URL in a dialog, and picking one only fills the field. The change button
 * saves the trimmed text if it is not empty and confirms with a toast.
 */
package io.galvafen.huoyun.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.constant.ConfigConstant;
import io.galvafen.huoyun.constant.StringConstant;
import io.galvafen.huoyun.util.AppConfig;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.UIHelper;

/**
 *
 * 修改URL的Activity
 */
public class ChangeUrlActivity extends BaseActivity {
    private EditText etUrl;
    private Button btnChange;
    private Button btnSelect;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_change_url);
    }

    @Override
    protected void initView() {
        etUrl = (EditText) findViewById(R.id.et_url);
        btnChange = (Button) findViewById(R.id.btn_change);
        btnSelect = (Button) findViewById(R.id.btn_select);
    }

    @Override
    protected void initListener() {
        btnChange.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Blank or whitespace-only input is ignored without any message, and
                        // nothing is saved.
                        if (!StringUtils.isEmpty(etUrl.getText().toString()
                                .trim())) {
                            // Leading and trailing spaces are removed before saving, so the stored
                            // value matches what the check above tested.
                            AppConfig.putString("url", etUrl.getText()
                                    .toString().trim());
                            UIHelper.toastMessage(context, "保存成功");
                        }

                    }
                });

        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context).setTitle("选择URL").setItems(
                        StringConstant.SELECT_URL,
                        new DialogInterface
                                .OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialogInterface,
                                    int position) {
                                // The position indexes SELECT_URL directly; choosing an entry does
                                // not save it until the change button is pressed.
                                etUrl.setText(
                                        StringConstant.SELECT_URL[position]);
                            }
                        }).create().show();
            }
        });
    }

    @Override
    protected void initData() {
        // The field is prefilled with ConfigConstant.HOST every time the screen opens.
        etUrl.setText(ConfigConstant.HOST);
    }
}
