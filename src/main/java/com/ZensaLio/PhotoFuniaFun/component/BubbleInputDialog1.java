/*
 * A title-less dialog built in code: an EditText above an OK button, in a vertical layout with 16
 * dp padding. The window spans the full width and asks for the keyboard to be shown.
 * setBubbleTextView loads the text and remembers the bubble. setCompleteCallBack has to be called
 * before the button is pressed, since the click calls the callback unconditionally and then
 * dismisses.
 */
package com.ZensaLio.PhotoFuniaFun.component;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ZensaLio.PhotoFuniaFun.R;

/**
 * Dialog that edits a bubble's text: an edit field prefilled with the bubble's text and a done
 * button that hands the text to the callback.
 */
public class BubbleInputDialog1 extends Dialog {

    private final EditText editText;
    private BubbleTextView1 bubbleTextView;
    private CompleteCallBack completeCallBack;

    public BubbleInputDialog1(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels; at density 2.0 this is 32.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        editText = new EditText(context);
        layout.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button done = new Button(context);
        done.setText(R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bubble passed is the one most recently given to setBubbleTextView. The
                // dialog never writes the text back itself; that is left to the callback.
                completeCallBack.onComplete(bubbleTextView, editText.getText().toString());
                dismiss();
            }
        });
        layout.addView(done);
        setContentView(layout);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
        this.completeCallBack = completeCallBack;
    }

    public void setBubbleTextView(BubbleTextView1 bubbleTextView) {
        this.bubbleTextView = bubbleTextView;
        editText.setText(bubbleTextView.getText());
        // Puts the cursor after the last character, so typing appends.
        editText.setSelection(editText.length());
    }

    public interface CompleteCallBack {
        void onComplete(View bubbleView, String textContent);
    }
}
