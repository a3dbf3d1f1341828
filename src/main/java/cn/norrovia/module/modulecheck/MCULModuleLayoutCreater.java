/*
 * Static helpers that build plain views for the check screens: a padded vertical column for each
 * module, a grey text for callback messages, fixed-height horizontal rows, and row cells whose
 * widths come from layout weights. Each getter builds a new view on the given context and returns
 * it without adding it to any parent, so the caller places it.
 */
package cn.norrovia.module.modulecheck;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views the module-check screens are made of. */
public class MCULModuleLayoutCreater {

    /**
     * Raw pixels, because LayoutParams take pixel sizes.
     */
    private static final int ROW_HEIGHT = 120;

    /** A module's group: a vertical column. */
    public static LinearLayout getModuleCommonLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Padding in raw pixels on every side.
        layout.setPadding(16, 16, 16, 16);
        return layout;
    }

    /** The text that shows the module's callbacks. */
    public static TextView getModuleCommonText(Context context) {
        TextView text = new TextView(context);
        // Initial text, in Chinese, saying that ad or payment callback info appears here.
        text.setText("这里显示广告或者支付的回调信息");
        text.setTextColor(Color.BLACK);
        text.setBackgroundColor(Color.LTGRAY);
        text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return text;
    }

    /** The view consumes its touches, so none reaches the views under it. */
    public static void setInterceptListener(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true also skips the view's own onTouchEvent, so click listeners set on
                // this same view do not fire.
                return true;
            }
        });
    }

    /** A row. */
    public static LinearLayout getSameLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Full width and ROW_HEIGHT pixels high, so its weighted cells share the whole width.
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ROW_HEIGHT));
        return layout;
    }

    public static TextView getSameText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        // Width 0 with weight 2: in a row holding this text, an edit (weight 3) and a blank view
        // (weight 1), the text takes 2/6 of the width, the edit 3/6 and the blank 1/6.
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2));
        return textView;
    }

    public static EditText getSameEdit(Context context, String hint) {
        EditText editText = new EditText(context);
        editText.setHint(hint);
        // Keeps the input on one line so that it fits the fixed row height.
        editText.setSingleLine(true);
        editText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 3));
        return editText;
    }

    /** A spacer that takes the row's spare width. */
    public static View getBlankView(Context context) {
        View view = new View(context);
        // Weight 1, the smallest of the three cell weights.
        view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return view;
    }
}
