/*
 * A satisfaction-rating panel that inflates its layout into itself and lets the user pick one of
 * three levels (5, 4 or 3), toggle preset tags for that level, type text with emoji filtered out,
 * and submit to a listener. initView wires it all together. The radio listener sets selectType,
 * rating and ratingType together and shows only that level's tag row. Each tag tap adds or removes
 * its text in that level's set, and the commit button joins the current level's set with the typed
 * text for onCommit. setPJEngineer and setPJUser turn the same view into a read-only display of a
 * stored rating.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.easeui.R;
import com.telbetia.JGTool.EmojiFilter;
import com.telbetia.widget.LabelLayout;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Title: JGPingJia<p>
 * Description: 评价<p>
 */

public class JGPingJia extends FrameLayout {

    /**
     * Read-only text shown by the setPJ methods, and the button that triggers submission.
     */
    private TextView mDisPlayPJtv;
    private TextView mCommitPJtv;
    //输入评价的EdiText
    private EditText mInputPGet;
    //显示评价的文字的下划线的
    private FrameLayout mLines;
    //标题
    private TextView mTitle;
    /**
     * Prompt line whose text depends on the chosen level and on the display mode.
     */
    private TextView jg_tv_speed;
    private RelativeLayout mInputRL;
    private String comment;
    private onCommit mOnCommit;
    /**
     * Zero means no level chosen, and the commit handler refuses to submit while it is zero;
     * initView starts it at 5.
     */
    private int rating = 0;
    /**
     * Moves in step with rating and is passed as both the second and third arguments of onCommit.
     */
    private int ratingType;
    private int ratingExtra;
    /**
     * Wrapped into inputFilters and installed on the input field in initView.
     */
    private EmojiFilter inputFilter;

    //过滤emoji表情
    InputFilter[] inputFilters;
    /**
     * Radio buttons for levels 5, 4 and 3; the setPJ methods check one of them to reflect a stored
     * rating.
     */
    private RadioButton many;
    private RadioButton sort;
    private RadioButton less;

    /**
     * Every constructor runs initView, so each construction path yields the same wired view.
     */
    public JGPingJia(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public JGPingJia(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public JGPingJia(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private RadioGroup  radioGroup;
    /**
     * One tag row per level; only one of them is visible while the user is rating.
     */
    private LabelLayout payPurposes1;
    private LabelLayout payPurposes2;
    private LabelLayout payPurposes3;

    private void initView(final Context context) {
        // Inflated with attachToRoot false and attached by the addView call at the end of this
        // method.
        View      view      = LayoutInflater.from(context).inflate(R.layout.jg_pingjia_view, this, false);
        inputFilter = new EmojiFilter();
        inputFilters = new InputFilter[]{inputFilter};
        mDisPlayPJtv = (TextView) view.findViewById(R.id.tv_display_pj);
        mCommitPJtv = (TextView) view.findViewById(R.id.tv_commit_pj);
        mInputPGet = (EditText) view.findViewById(R.id.et_pj_content);
        // setFilters replaces the field's whole filter array, so after this only the emoji filter
        // applies.
        mInputPGet.setFilters(inputFilters);
        mLines = (FrameLayout) view.findViewById(R.id.fl_dispaly_line);
        mTitle = (TextView) view.findViewById(R.id.jg_tv_title);
        jg_tv_speed = (TextView) view.findViewById(R.id.jg_tv_speed);
        mInputRL = (RelativeLayout) view.findViewById(R.id.rl_input_pj);
        radioGroup = (RadioGroup) view.findViewById(R.id.rgSatisfied);
        many = (RadioButton) view.findViewById(R.id.many);
        sort = (RadioButton) view.findViewById(R.id.sort);
        less = (RadioButton) view.findViewById(R.id.less);
        payPurposes1 = (LabelLayout) view.findViewById(R.id.payPurposes1);
        payPurposes2 = (LabelLayout) view.findViewById(R.id.payPurposes2);
        payPurposes3 = (LabelLayout) view.findViewById(R.id.payPurposes3);
        // One set per level holds the texts of its selected tags. Because these are hash sets, the
        // order of tags at commit need not match the on-screen order.
        typeSet1 = new HashSet<>();
        typeSet2 = new HashSet<>();
        typeSet3 = new HashSet<>();
        //服务情况喜好 文字
        setLabelText();
        // The default is level 5 in all three fields, so commit passes the zero check even if the
        // radio group is never touched.
        selectType = 5;
        rating = 5;
        ratingType = 5;
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if(i==R.id.many){
                    selectType = 5;
                    rating = 5;
                    ratingType = 5;
                    payPurposes2.setVisibility(GONE);
                    payPurposes3.setVisibility(GONE);
                    payPurposes1.setVisibility(VISIBLE);
                    jg_tv_speed.setText("请给工程师一些评价吧");
                }else if(i==R.id.sort){
                    selectType = 4;
                    rating = 4;
                    ratingType = 4;
                    payPurposes2.setVisibility(VISIBLE);
                    payPurposes3.setVisibility(GONE);
                    payPurposes1.setVisibility(GONE);
                    jg_tv_speed.setText("请给工程师一些评价吧");
                }else {
                    selectType = 3;
                    payPurposes2.setVisibility(GONE);
                    payPurposes3.setVisibility(VISIBLE);
                    payPurposes1.setVisibility(GONE);
                    jg_tv_speed.setText("请给工程师一些建议或者告诉我们您的不满意之处");
                    rating = 3;
                    ratingType = 3;
                }
            }
        });
        mCommitPJtv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(rating==0){
                    Toast.makeText(context,"请选择满意度",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Tags are joined with a trailing space each: selecting X and Y under level 5
                // gives "X Y ", or "Y X ", followed by a newline and the typed text.
                String comment = "";
                // Only the current level's set is sent; tags selected earlier in another level's
                // row stay in their set but are ignored.
                if (selectType == 5) {
                    for (String str : typeSet1) {
                        comment += str + " ";
                    }
                } else if (selectType == 4) {
                    for (String str : typeSet2) {
                        comment += str + " ";
                    }
                } else {
                    for (String str : typeSet3) {
                        comment += str + " ";
                    }
                }
                if (mOnCommit != null) {
                    // Skipped silently when no listener has been set.
                    mOnCommit.onCommit(rating,ratingType,ratingType,comment+"\n"+  mInputPGet.getText().toString());
                }
            }
        });

        addView(view);
    }

    /**
     * 设置RadioGroup内RadioButton的是否可点击状态
     *
     * @param radioGroup
     */
    public void disableRadioGroup(RadioGroup radioGroup) {
        // Only the direct children are disabled, which blocks taps. Programmatic setChecked still
        // works, and the setPJ methods rely on that.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(false);
        }
    }

    /**
     * Builds the three tag rows with the same pattern; the rows differ only in their label list,
     * target row and target set.
     */
    private void setLabelText() {
        String            str1      = "回复速度快,服务态度好,很细心,解答专业";
        // Splits on the ASCII comma, giving four labels here, three in the second list and four in
        // the third.
        String[] str = str1.split(",");
        for (int i = 0; i < str.length; i++) {
            View view = View.inflate(getContext(), R.layout.item_pay_purpose, null);
            final TextView      textView  = (TextView) view.findViewById(R.id.item);
            TextView type = (TextView) view.findViewById(R.id.type);
            // The hidden type view carries the label's index within its row (0, 1, 2, ...).
            type.setText(String.valueOf(i));
            textView.setText(str[i]);
            ViewGroup.MarginLayoutParams params    = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, not dp, so spacing shrinks on denser screens.
            params.leftMargin = 5;
            params.rightMargin = 5;
            params.topMargin = 5;
            params.bottomMargin = 5;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tag's selected state and its presence in the set are toggled together; the
                    // set is keyed by the displayed text, so two tags with equal text would share
                    // one entry.
                    if (textView.isSelected()) {
                        textView.setSelected(false);
                        typeSet1.remove(textView.getText().toString());
                    } else {
                        textView.setSelected(true);
                        typeSet1.add(textView.getText().toString());
                    }
                }
            });
            payPurposes1.addView(view, params);
        }
        String      str2      = "回复速度一般,服务态度一般,专业程度一般";
        String[]   attrsArr2 = str2.split(",");
        for (int i = 0; i < attrsArr2.length; i++) {
            View view = View.inflate(getContext(), R.layout.item_pay_purpose, null);
            final TextView      textView  = (TextView) view.findViewById(R.id.item);
            TextView type = (TextView) view.findViewById(R.id.type);
            type.setText(String.valueOf(i));
            textView.setText(attrsArr2[i]);
            ViewGroup.MarginLayoutParams params    = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
            params.topMargin = 5;
            params.bottomMargin = 5;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (textView.isSelected()) {
                        textView.setSelected(false);
                        typeSet2.remove(textView.getText().toString());
                    } else {
                        textView.setSelected(true);
                        typeSet2.add(textView.getText().toString());
                    }
                }
            });
            payPurposes2.addView(view, params);
        }
        String      str3      = "回复速度慢,服务态度差,不专业,不认真";
        String[]   attrsArr3 = str3.split(",");
        for (int i = 0; i < attrsArr3.length; i++) {
            View view = View.inflate(getContext(), R.layout.item_pay_purpose, null);
            final TextView      textView  = (TextView) view.findViewById(R.id.item);
            TextView type = (TextView) view.findViewById(R.id.type);
            type.setText(String.valueOf(i));
            textView.setText(attrsArr3[i]);
            ViewGroup.MarginLayoutParams params    = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
            params.topMargin = 5;
            params.bottomMargin = 5;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (textView.isSelected()) {
                        textView.setSelected(false);
                        typeSet3.remove(textView.getText().toString());
                    } else {
                        textView.setSelected(true);
                        typeSet3.add(textView.getText().toString());
                    }
                }
            });
            payPurposes3.addView(view, params);
        }
    }
    private Set<String> typeSet3;
    /**
     * Chooses which tag set the commit handler reads: 5, 4 or anything else for the third set.
     */
    private int selectType;
    private Set<String> typeSet1;
    private Set<String> typeSet2;

    public void setPJEngineer(String comment,int rating,int ratingExtra,String ratingContent){
        // Checking a radio button below fires the group's listener, which changes the rating
        // fields, tag visibility and prompt. The lines after the check run later and override the
        // visibility and prompt.
        disableRadioGroup(radioGroup);
        Log.e("satisfaction",comment+"    ,,j="+rating+"   k="+ratingExtra);
        // Because rating is an int, the middle test matches only 4. Any value other than 5 or 4,
        // such as 0 or 6, checks the level-3 button.
        if(rating==5){
            many.setChecked(true);
        }else if(rating>3&&rating<5){
            sort.setChecked(true);
        }else {
            less.setChecked(true);
        }
        mDisPlayPJtv.setVisibility(VISIBLE);
        payPurposes2.setVisibility(GONE);
        payPurposes3.setVisibility(GONE);
        payPurposes1.setVisibility(GONE);
        jg_tv_speed.setText("用户评价");
        // The content is shown as given, even when empty; setPJUser substitutes a placeholder
        // instead.
        mDisPlayPJtv.setText(ratingContent);
        mTitle.setText("用户已经对服务进行了评价");
        mLines.setVisibility(VISIBLE);
        // Hiding the input area hides the commit button with it, as far as the layout nests it
        // there, leaving a read-only view.
        mInputRL.setVisibility(GONE);
    }

    //传入评价
    public void setPJUser(String comment,int rating,int ratingExtra,String ratingContent) {
        // Same read-only switch as setPJEngineer but with user-side titles; the comment argument
        // is only logged.
        disableRadioGroup(radioGroup);
        Log.e("satisfaction",comment+"    ,,j="+rating+"   k="+ratingExtra);
        if(rating==5){
            many.setChecked(true);
        }else if(rating>3&&rating<5){
            sort.setChecked(true);
        }else {
            less.setChecked(true);
        }
        mTitle.setText("您已对工程师的服务进行了评价");
        jg_tv_speed.setText("您的评价");
        payPurposes2.setVisibility(GONE);
        payPurposes3.setVisibility(GONE);
        payPurposes1.setVisibility(GONE);
        // Both null and empty content show a fixed placeholder text instead of a blank line.
        if(TextUtils.isEmpty(ratingContent)){
            ratingContent = "用户没有输入任何内容";
        }
        mDisPlayPJtv.setText(ratingContent);
        mDisPlayPJtv.setVisibility(VISIBLE);
        mLines.setVisibility(VISIBLE);
        mInputRL.setVisibility(GONE);
    }

    public void setOnCommitListener(onCommit mOnCommit) {
        // Holds one listener; a later call replaces it, and null disables submission callbacks.
        this.mOnCommit = mOnCommit;
    }

    /**
     * rate receives rating, servicereply and safeattitude both receive ratingType, and comment is
     * the tags, a newline, then the typed text.
     */
    public interface onCommit {
        void onCommit(int rate, int servicereply, int safeattitude, String comment);
    }


}
