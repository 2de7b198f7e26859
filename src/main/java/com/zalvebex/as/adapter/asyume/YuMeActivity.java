/*
 * A full-screen interstitial screen that hosts a YuMe video ad run by the shared
 * ASYumeInterstitialProvider. On creation it goes full screen and builds a transparent
 * RelativeLayout holding a FrameLayout that fills it. It then hands itself to the provider through
 * onViewReady, and the FrameLayout is exposed through getFrameLayout. The provider is told to
 * pause whenever the activity pauses. showHiddenViews later turns the layout black and reveals the
 * close button.
 */
package com.zalvebex.as.adapter.asyume;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zalvebex.as.utils.DeviceInfo;
import com.zalvebex.as.view.ASInterstitialActivity;

public class YuMeActivity extends ASInterstitialActivity {

    private FrameLayout frameLayout;


    @Override
    public void onPause() {
        // The provider is reached through its singleton. The cast assumes getInstance() returns an
        // ASYumeInterstitialProvider; without one there is no ad to pause.
        super.onPause();
        try {
            ((ASYumeInterstitialProvider)ASYumeInterstitialProvider.getInstance()).pause();
        } catch (IllegalStateException e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tryToGoFullScreen();

        // The views must exist before playVideo passes this activity to the provider, so building
        // comes first and playing comes last.
        buildVideoPlayer();
        registerEvents();
        playVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void buildVideoPlayer() {
        // relativeLayout is inherited from ASInterstitialActivity. It starts transparent, so the
        // screen shows nothing of its own until showHiddenViews paints it black.
        relativeLayout = new RelativeLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        relativeLayout.setLayoutParams(params);
        relativeLayout.setBackgroundColor(Color.TRANSPARENT);

        frameLayout = new FrameLayout(this);
        RelativeLayout.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(frameLayoutParams);
        relativeLayout.addView(frameLayout);
        setContentView(relativeLayout);
    }

    @Override
    protected void registerEvents() {

    }

    @Override
    protected void playVideo() {
        try {
            ((ASYumeInterstitialProvider)ASYumeInterstitialProvider.getInstance()).onViewReady(this);
        } catch (IllegalStateException e) {
            // A process started anew to bring this activity back has no provider and no ad for it.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    public void showHiddenViews() {
        // Phones are forced into landscape; on other devices the orientation is left as it is.
        if(DeviceInfo.isPhone(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // The close button inherited from ASInterstitialActivity is made visible here, along with
        // the black backgrounds.
        interstitialCloseButton.setVisibility(View.VISIBLE);
        relativeLayout.setBackgroundColor(Color.BLACK);
        frameLayout.setBackgroundColor(Color.BLACK);
    }
}
