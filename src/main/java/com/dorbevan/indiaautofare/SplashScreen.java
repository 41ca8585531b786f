/*
 * Slides two images in from opposite sides toward the horizontal centre, then opens Home and
 * finishes. onCreate waits for the first layout pass to read the widths, and Animate runs the two
 * animations. The end of the longer animation schedules Home after 500 ms. onPause opens Home
 * early, and the isFinishing checks keep Home from being started twice.
 */
package com.dorbevan.indiaautofare;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SplashScreen extends AppCompatActivity {
    ImageView autoImageView, autoTextImageView;
    /**
     * These stay 0 until the layout is measured, and Animate does nothing while any of them is 0.
     */
    float rootWidth = 0, autoWidth = 0, autoTextWidth = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        final RelativeLayout root = (RelativeLayout) findViewById(R.id.root);

        autoImageView = (ImageView) findViewById(R.id.autoImageView);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_from_left);


        autoTextImageView = (ImageView) findViewById(R.id.autoTextImageView);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_from_right);


        // Animate only once the layout has been measured, so the widths are known
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Removed at once, so later layout passes do not restart the animation.
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                rootWidth = root.getWidth();
                autoWidth = autoImageView.getWidth();
                autoTextWidth = autoTextImageView.getWidth();
                Animate();
            }

        });
    }


    public void Animate() {

        // A zero width, such as an image with no content, skips the animation and with it the
        // timed move to Home.
        if (rootWidth == 0 || autoWidth == 0 || autoTextWidth == 0)
            return;

        // translationX is an offset from the view's laid-out left edge. With a root of 1080 and an
        // image of 400 it is 340, which centres the image when it is laid out at the left edge.
        float finalXTo = (rootWidth - autoWidth) / 2;
        float finalXFrom = -200;

        String PROPERTY_X = "translationX";
        ObjectAnimator autoObjectAnnimator = ObjectAnimator.ofFloat(autoImageView, PROPERTY_X, finalXFrom, finalXTo);
        autoObjectAnnimator.setDuration(1000);


        float finalXTo2 = (rootWidth - autoTextWidth) / 2;
        // The text image starts 700 px right of its layout position and comes in from the opposite
        // side.
        float finalXFrom2 = 700;
        ObjectAnimator autoTextObjectAnnimator = ObjectAnimator.ofFloat(autoTextImageView, PROPERTY_X, finalXFrom2, finalXTo2);
        autoTextObjectAnnimator.setDuration(1200);

        autoObjectAnnimator.start();
        autoTextObjectAnnimator.start();

        // The listener goes on the 1200 ms text animation, the longer of the two, so both have
        // stopped when it fires. Adding it after start still catches the end.
        autoTextObjectAnnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Holds the final frame for 500 ms before moving on to Home, unless leaving the
                // screen has already opened it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing())
                            return;
                        Intent intent = new Intent(SplashScreen.this, Home.class);
                        startActivity(intent);
                        finish();
                    }
                }, 500);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    public void AnimateObject(View view) {
        String PROPERTY_X = "translationX";
        float finalXTo = 100;
        // With a single value, the animator starts from the view's current translationX and moves
        // it to 100 over 2 s.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, PROPERTY_X, finalXTo);
        objectAnimator.setDuration(2000);
        objectAnimator.start();
    }

    /**
     * Leaving the splash screen before it has opened Home opens Home and finishes this activity.
     */
    @Override
    protected void onPause() {
        // isFinishing is true when the pause comes from this activity's own finish(), so Home is
        // not started a second time.
        if (!isFinishing()) {
            Intent intent = new Intent(this, Home.class);
            startActivity(intent);
            finish();
        }
        super.onPause();
    }
}
