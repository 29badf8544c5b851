/*
 * Draws a numeric keypad from a layout and turns taps into key codes for one listener. init
 * inflates the layout, binds the eleven keys and registers this view as the click handler of each.
 * onClick then maps the tapped view to a code and forwards it through OnKeyClickedListener. Digit
 * keys report the number printed on them, and the delete key reports -1.
 */
package com.solvemex.erepair.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;

public class NumberKeyBoard extends FrameLayout implements View.OnClickListener {

    /**
     * Only one listener is kept: setting another replaces it, and while it is null, taps are
     * ignored.
     */
    private OnKeyClickedListener mListener;

    @InjectView(R.id.number_one)
    TextView mNumOneTextView;

    @InjectView(R.id.number_two)
    TextView mNumTwoTextView;

    @InjectView(R.id.number_three)
    TextView mNumThreeTextView;

    @InjectView(R.id.number_four)
    TextView mNumFourTextView;

    @InjectView(R.id.number_five)
    TextView mNumFiveTextView;

    @InjectView(R.id.number_six)
    TextView mNumSixTextView;

    @InjectView(R.id.number_seven)
    TextView mNumSevenTextView;

    @InjectView(R.id.number_eight)
    TextView mNumEightTextView;

    @InjectView(R.id.number_nine)
    TextView mNumNineTextView;

    @InjectView(R.id.number_zero)
    TextView mNumZeroTextView;

    @InjectView(R.id.delete)
    ImageView mDeleteView;

    private Context mContext;

    public NumberKeyBoard(Context context) {
        super(context);
        init(context);
    }

    public NumberKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumberKeyBoard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.number_key_board, this);
        // Binding must follow the inflate call, because the key views exist only once the layout
        // has been attached to this view.
        ButterKnife.inject(this, this);

        mNumOneTextView.setOnClickListener(this);
        mNumTwoTextView.setOnClickListener(this);
        mNumThreeTextView.setOnClickListener(this);
        mNumFourTextView.setOnClickListener(this);
        mNumFiveTextView.setOnClickListener(this);
        mNumSixTextView.setOnClickListener(this);
        mNumSevenTextView.setOnClickListener(this);
        mNumEightTextView.setOnClickListener(this);
        mNumNineTextView.setOnClickListener(this);
        mNumZeroTextView.setOnClickListener(this);
        mDeleteView.setOnClickListener(this);
    }

    public void setOnKeyClickedListener(OnKeyClickedListener l) {
        this.mListener = l;
    }

    @Override
    public void onClick(View v) {
        // Taps on any other view fall to the default case and are dropped.
        switch (v.getId()) {
            case R.id.number_one:
            case R.id.number_two:
            case R.id.number_three:
            case R.id.number_four:
            case R.id.number_five:
            case R.id.number_six:
            case R.id.number_seven:
            case R.id.number_eight:
            case R.id.number_nine:
            case R.id.number_zero:
                // The code is read from the key's own label, so a key showing "7" sends 7 and the
                // digit keys need no id-to-number table.
                if (mListener != null) {
                    mListener.onKeyClicked(v,
                            Integer.parseInt(((TextView) v).getText()
                                    .toString()));
                }
                break;
            case R.id.delete:
                // -1 marks the delete key
                if (mListener != null) {
                    mListener.onKeyClicked(v, -1);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Receives each tap with the view that was pressed and its code: the parsed label for a digit
     * key, or -1 for delete.
     */
    public interface OnKeyClickedListener {
        public void onKeyClicked(View view, int keyCode);
    }
}
