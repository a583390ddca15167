/*
 * Shows the splash layout, then after 2.5 seconds opens MainMenuActivity and finishes itself.
 */
package com.obroria.goodmorningimage;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;

import com.festival.images.R;

public class Splash  extends AppCompatActivity {

    /** Cancelled at destroy, so a splash that was left opens nothing. */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash2);
        // The 1000 ms interval only drives the empty onTick; navigation runs once, in onFinish at
        // 2500 ms.
        timer = new CountDownTimer(2500, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {

                Intent intent = new Intent(Splash.this, MainMenuActivity.class);
                startActivity(intent);
                // Finishing removes the splash from the back stack, so going back from the menu
                // doesn't return here.
                finish();

            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

}
