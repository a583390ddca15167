/*
 * Shows a splash whose text sizes, margins and icon scale from a 720 by 1280 reference to the
 * device's pixels. It starts loading the shared interstitial and runs a dotted progress animation.
 * After three seconds it stops the animation and shows the ad if it has loaded; otherwise it opens
 * MainMenuActivity and finishes. Screen size is kept in the shared ScreenInfo instance, which the
 * constructor creates on first use and onCreate fills before any scaling.
 */
package com.obroria.goodmorningimage;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.festival.images.R;
import com.trncic.library.DottedProgressBar;

public class SplashScreen extends AppCompatActivity {


    int screenWidth, screenHeight;
    DottedProgressBar progressBar;
    private TextView appNameView, appSubtitleView, companyNameView;
    private Typeface appFont;
    private ScreenInfo screenInfo;
    /** Runs the three-second step; cleared at destroy, so a splash that was left opens nothing. */
    private final Handler handler = new Handler();

    /**
     * Runs before onCreate, so screenInfo is set here but its width and height are only filled in
     * onCreate.
     */
    public SplashScreen() {
        if (ScreenInfo.instance == null)
            ScreenInfo.instance = new ScreenInfo();
        screenInfo = ScreenInfo.instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenInfo.height = metrics.heightPixels;
        screenInfo.width = metrics.widthPixels;

        screenWidth = screenInfo.width;
        screenHeight = screenInfo.height;
        appFont = Typeface.createFromAsset(
                this.getAssets(), "fonts/CHLORINR.TTF");
        appNameView = (TextView) findViewById(R.id.tvAppName1);
        // Scaled from width: 80 on a 1080-pixel-wide screen gives 1080 * 80 / 720 = 120 px.
        appNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                scaleToScreenWidth(80));
        appNameView.setTypeface(appFont);

        appSubtitleView = (TextView) findViewById(R.id.tvAppName2);
        appSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                scaleToScreenWidth(50));
        appSubtitleView.setTypeface(appFont);

        companyNameView = (TextView) findViewById(R.id.tvCompanyName);
        companyNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                scaleToScreenWidth(50));
        companyNameView.setTypeface(Typeface.SANS_SERIF,
                Typeface.BOLD);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) appSubtitleView
                .getLayoutParams();
        // Margins scale from height: on a 1920-pixel-tall screen, 80 becomes 120 px and 40 becomes
        // 60 px.
        params.bottomMargin = (screenHeight * 80) / 1280;
        params = (LinearLayout.LayoutParams) companyNameView.getLayoutParams();
        params.bottomMargin = (screenHeight * 40) / 1280;

        View ivAppIcon = findViewById(R.id.ivAppIcon);
        params = (LinearLayout.LayoutParams) ivAppIcon.getLayoutParams();
        // The icon is a square 300/720 of the screen width, for example 450 px on a
        // 1080-pixel-wide screen.
        params.height = params.width = (screenWidth * 300) / 720;

        // Loading starts here so the ad has the three seconds of the splash to arrive. This call
        // also sets InterstitialAdManager.interstitialAd before the delayed check reads it.
        InterstitialAdManager.loadInterstitial(getResources().getString(R.string.inter_ad), this);


        progressBar=(DottedProgressBar)findViewById(R.id.progress);
        // start the dotted progress animation
        progressBar.isInProgress = true;
        // The animation restarts from index -1, and removing any queued step first keeps the same
        // runnable from being posted twice.
        progressBar.activeDotIndex = -1;
        progressBar.handler.removeCallbacks(progressBar.stepRunnable);
        progressBar.handler.post(progressBar.stepRunnable);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                progressBar.stopProgress();
                if (InterstitialAdManager.interstitialAd.isLoaded()) {
                    InterstitialAdManager.interstitialAd.show();

                }
                else{
                    Intent intent = new Intent(
                            getApplicationContext(),
                            MainMenuActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 3000);

    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        // The animation is also stopped here, for a splash left before the three seconds end.
        progressBar.stopProgress();
        super.onDestroy();
    }
    /**
     * Scales a size given for a 720-pixel-wide screen to this one with truncating integer math; 50
     * on a 1440-pixel-wide screen gives 100.
     */
    private int scaleToScreenWidth(int unscaledHeight) {
        int screenWidth = screenInfo.width;
        return (screenWidth * unscaledHeight) / 720;
    }


}
