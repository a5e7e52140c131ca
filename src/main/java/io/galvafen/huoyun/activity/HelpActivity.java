/*
 * Customer help screen with fifteen collapsible question and answer rows and a button that opens
 * the dialer. Four parallel id arrays are indexed together: initView resolves each row's views,
 * fills the text from the asset files questions.txt and answers.txt, and registers this activity
 * as the click listener. onClick either starts the dialer or toggles the answer row that belongs
 * to the clicked question.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.entity.URLs;
import io.galvafen.huoyun.util.file.FileUtil;

public class HelpActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_call;
    private TextView header_center;

    /**
     * The four id arrays are parallel: index i ties a question row to its answer row, so they must
     * stay the same length and order. The loop in initView uses the length of this array to index
     * all four.
     */
    private int[] questionLinearLayoutIds = {
            R.id.ll_question1,
            R.id.ll_question2,
            R.id.ll_question3,
            R.id.ll_question4,
            R.id.ll_question5,
            R.id.ll_question6,
            R.id.ll_question7,
            R.id.ll_question8,
            R.id.ll_question9,
            R.id.ll_question10,
            R.id.ll_question11,
            R.id.ll_question12,
            R.id.ll_question13,
            R.id.ll_question14,
            R.id.ll_question15
    };
    private int[] questionTextViewIds = {
            R.id.tv_question1,
            R.id.tv_question2,
            R.id.tv_question3,
            R.id.tv_question4,
            R.id.tv_question5,
            R.id.tv_question6,
            R.id.tv_question7,
            R.id.tv_question8,
            R.id.tv_question9,
            R.id.tv_question10,
            R.id.tv_question11,
            R.id.tv_question12,
            R.id.tv_question13,
            R.id.tv_question14,
            R.id.tv_question15
    };

    private int[] answerLinearLayoutIds = {
            R.id.ll_answer1,
            R.id.ll_answer2,
            R.id.ll_answer3,
            R.id.ll_answer4,
            R.id.ll_answer5,
            R.id.ll_answer6,
            R.id.ll_answer7,
            R.id.ll_answer8,
            R.id.ll_answer9,
            R.id.ll_answer10,
            R.id.ll_answer11,
            R.id.ll_answer12,
            R.id.ll_answer13,
            R.id.ll_answer14,
            R.id.ll_answer15
    };
    private int[] answerTextViewIds = {
            R.id.tv_answer1,
            R.id.tv_answer2,
            R.id.tv_answer3,
            R.id.tv_answer4,
            R.id.tv_answer5,
            R.id.tv_answer6,
            R.id.tv_answer7,
            R.id.tv_answer8,
            R.id.tv_answer9,
            R.id.tv_answer10,
            R.id.tv_answer11,
            R.id.tv_answer12,
            R.id.tv_answer13,
            R.id.tv_answer14,
            R.id.tv_answer15
    };

    /**
     * Sized from the id arrays when the field is initialised, so adding an id automatically grows
     * the matching view array.
     */
    private LinearLayout[] ll_questions = new LinearLayout[questionLinearLayoutIds.length];
    private LinearLayout[] ll_answers = new LinearLayout[answerLinearLayoutIds.length];
    private TextView[] tv_questions = new TextView[questionTextViewIds.length];
    private TextView[] tv_answers = new TextView[answerTextViewIds.length];


    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_help);
    }

    @Override
    protected void initView() {
        btn_call=(Button)findViewById(R.id.btn_call);
        header_center = (TextView) findViewById(R.id.header_center);
        header_center.setText("客服帮助");

        // Each asset file is split on ";", so "A;B" yields two entries; String.split drops
        // trailing empty entries, which means a trailing ";" adds no blank row.
        String[] questionArray = FileUtil.getStringFromAssets(context, "questions.txt").split(";");
        String[] answerArray = FileUtil.getStringFromAssets(context, "answers.txt").split(";");

        for (int i = 0; i < questionLinearLayoutIds.length; i++) {
            ll_questions[i] = (LinearLayout) findViewById(questionLinearLayoutIds[i]);
            ll_answers[i] = (LinearLayout) findViewById(answerLinearLayoutIds[i]);
            tv_questions[i] = (TextView) findViewById(questionTextViewIds[i]);
            tv_answers[i] = (TextView) findViewById(answerTextViewIds[i]);

            // If a file has fewer entries than there are rows, the remaining rows keep whatever
            // text the layout gives them; extra entries are ignored.
            if (i < questionArray.length) {
                tv_questions[i].setText(questionArray[i]);
            }
            if (i < answerArray.length) {
                // Answers get the "答：" prefix, and questions are shown as they are.
                tv_answers[i].setText("答：" + answerArray[i]);
            }

            ll_questions[i].setOnClickListener(this);
            // Answer rows share the listener, but the toggle loop matches only question row ids,
            // so a click on an answer changes nothing.
            ll_answers[i].setOnClickListener(this);
        }
    }

    @Override
    protected void initListener() {
        btn_call.setOnClickListener(this);
    }


    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_call:

                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent in = new Intent(Intent.ACTION_DIAL);
                in.setData(Uri.parse("tel:" + URLs.TELL));
                startActivity(in);

                break;
            default:
                break;
        }

        // This runs after the switch for every click, including the call button, whose id matches
        // no question id and so toggles nothing.
        for (int i = 0; i < ll_answers.length; i++) {
            if (view.getId() == questionLinearLayoutIds[i]) {
                // Only GONE counts as hidden; a row that is VISIBLE or INVISIBLE is collapsed to
                // GONE. The starting state comes from the layout.
                if (ll_answers[i].getVisibility() == View.GONE) {
                    ll_answers[i].setVisibility(View.VISIBLE);

                    // Only the last question row swaps its background: it uses the middle drawable
                    // while its answer is open below it, and the bottom drawable again once the
                    // answer is collapsed.
                    if (i == ll_answers.length - 1) {
                        ll_questions[i].setBackgroundResource(R.drawable.btn_bg_group_middle);
                    }
                } else {
                    ll_answers[i].setVisibility(View.GONE);
                    if (i == ll_answers.length - 1) {
                        ll_questions[i].setBackgroundResource(R.drawable.btn_bg_group_bottom);
                    }
                }
            }
        }
    }

}
