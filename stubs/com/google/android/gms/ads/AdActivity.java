/*
 * Stand-in (stubs/) for the ad network's full-screen ad: a plain labelled screen. A tap on it is a
 * click-through; leaving it closes the ad.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Shows only a fixed label, where the SDK's AdActivity displays the ad itself.
 */
public class AdActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView ad = new TextView(this);
        ad.setText("Ad");
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.DKGRAY);
        ad.setTextColor(Color.WHITE);
        ad.setOnClickListener(this);
        setContentView(ad);
    }

    @Override
    public void onClick(View view) {
        if (InterstitialAd.shown != null) {
            InterstitialAd.shown.clicked();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (InterstitialAd.shown != null) {
            InterstitialAd.shown.closed();
        }
        super.onDestroy();
    }
}
