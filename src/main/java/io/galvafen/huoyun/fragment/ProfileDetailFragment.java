/*
 * Shows the logged-in user's phone number, ID name and address, all read from BaseApplication, and
 * links to the phone-change and bank-card screens. initView looks up the views and reveals the
 * address row only for type "1" users. initData copies the three fields into their text views.
 * onResume runs initData again, so the text is re-read from the current user info each time the
 * fragment resumes.
 */
package io.galvafen.huoyun.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.activity.ModifyPhoneActivity;
import io.galvafen.huoyun.activity.MyBankActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.base.PageFragment;

public class ProfileDetailFragment extends PageFragment implements View.OnClickListener {
    private static final String TAG = ProfileDetailFragment.class.getName();
    private LinearLayout ll_address;
    private TextView tv_phone_num, id_name, tv_address, tv_modify_phone;
    private Button bank_card;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_agent_profile;
    }

    @Override
    protected void initView() {
        tv_phone_num = (TextView) getView().findViewById(R.id.tv_phone_num);
        id_name = (TextView) getView().findViewById(R.id.id_name);
        tv_address = (TextView) getView().findViewById(R.id.tv_address);
        ll_address = (LinearLayout) getView().findViewById(R.id.ll_address);
        bank_card = (Button) getView().findViewById(R.id.bank_card);
        tv_modify_phone = (TextView) getView().findViewById(R.id.tv_modify_phone);
        // The address row is made visible only for type "1". For other types its visibility is
        // whatever the layout declares.
        if (BaseApplication.getUserInfo().getType().equals("1")) {
            //货主
            ll_address.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        tv_modify_phone.setOnClickListener(this);
        // Both views share this fragment's onClick, which tells them apart by view id.
        bank_card.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The three values come from BaseApplication.getUserInfo() on each call, not from a cached
        // copy.
        tv_phone_num.setText(BaseApplication.getUserInfo().getMobile());
        id_name.setText(BaseApplication.getUserInfo().getId_name());
        tv_address.setText(BaseApplication.getUserInfo().getAddress());
    }

    @Override
    public String getTitle() {
        return "个人资料";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_modify_phone:
                // This case builds its Intent from context, while the bank case below uses
                // activity.
                Intent intent = new Intent(context, ModifyPhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.bank_card:
                Intent in = new Intent();
                in.setClass(activity, MyBankActivity.class);
                startActivity(in);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // initData runs on every resume, so values changed elsewhere show up when the user returns
        // to this screen.
        initData();
    }
}
