/*
 * Shows a full-screen splash image while an interstitial ad loads. After a fixed delay it opens
 * MainActivity, finishes itself, and shows the ad if the ad has finished loading by then.
 */
package com.ZensaLio.PhotoFuniaFun.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.ZensaLio.PhotoFuniaFun.MainActivity;
import com.ZensaLio.PhotoFuniaFun.R;
import com.ZensaLio.PhotoFuniaFun.baseclass.BaseActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;

public class SplashScreen extends BaseActivity {
    /**
     * The delay in milliseconds passed to postDelayed.
     */
    private static final int WAIT_TIME = 3000;
    ImageView image;
    boolean check = true;
    private InterstitialAd interstitial;
    private boolean interstitialCanceled = false;
    private Timer waitTimer;
    Boolean yourLocked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.image = new ImageView(this);
        this.image.setImageResource(R.drawable.splash);
        this.image.setScaleType(ImageView.ScaleType.FIT_XY);
        // A bare ImageView is the whole content, stretched to fill the screen with FIT_XY.
        setContentView(this.image);

        this.interstitial = new InterstitialAd(this);
        this.interstitial.setAdUnitId(getResources().getString(R.string.add_idntra));
        AdRequest adRequest = new AdRequest.Builder().build();
        this.interstitial.loadAd(adRequest);
        // The posted task still runs if the activity has already been closed, which is why
        // startMainActivity checks isDestroyed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashScreen.this.startMainActivity();
            }
        }, WAIT_TIME);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void startMainActivity() {
        // isDestroyed exists only from API 17. On older versions the check is skipped and
        // MainActivity always starts.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) || (!isDestroyed())) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("Check", 0);
            startActivity(intent);
            finish();

            // An ad that has not finished loading is skipped here and never retried.
            if (this.interstitial.isLoaded()) {
                this.interstitial.show();
            }
        }
    }
}
