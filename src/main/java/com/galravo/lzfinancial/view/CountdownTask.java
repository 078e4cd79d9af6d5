package com.galravo.lzfinancial.view;

import android.os.Handler;
import android.widget.Button;

/**
 * One-second tick of the resend countdown on a code button, for the forgot-password screen or the
 * registration screen. It stops and re-enables the button at zero.
 */
class CountdownTask implements Runnable {
    final PasswordResetScreen resetScreen;
    final UserRegistrationScreen registrationScreen;
    final Handler handler;

    CountdownTask(PasswordResetScreen screen, Handler handler) {
        this.resetScreen = screen;
        this.registrationScreen = null;
        this.handler = handler;
    }

    CountdownTask(UserRegistrationScreen screen, Handler handler) {
        this.resetScreen = null;
        this.registrationScreen = screen;
        this.handler = handler;
    }

    @Override
    public void run() {
        Button button;
        int seconds;
        // Decrements before displaying, so the first label shows 59, one second after the click.
        if (resetScreen != null) {
            button = resetScreen.sendCodeButton;
            seconds = --resetScreen.countdownSeconds;
        } else {
            button = registrationScreen.codeButton;
            seconds = --registrationScreen.countdownSeconds;
        }
        if (seconds > 0) {
            button.setText(seconds + "秒后重新获取");
            button.setClickable(false);
            handler.postDelayed(this, 1000);
        } else {
            button.setText("获取验证码");
            button.setClickable(true);
        }
    }
}
