package com.fenvavex.library.ui;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts a button down second by second ("59秒后重发") with the button disabled, then gives the
 * button back its text and enables it again.
 */
public class SimpleCountDownTimer extends CountDownTimer {

    private final Button mButton;
    private final CharSequence mText;

    public SimpleCountDownTimer(Button button, int seconds) {
        super(seconds * 1000L, 1000L);
        mButton = button;
        mText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        mButton.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        mButton.setText(mText);
        mButton.setEnabled(true);
    }
}
