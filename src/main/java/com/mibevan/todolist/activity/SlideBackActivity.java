/*
 * Lets the user drag the whole window to the right and, on release, either slides it off screen
 * and closes the activity or animates it back. onTouchEvent turns press, move and release into a
 * horizontal offset, using the decor view and screen width cached in onCreate. It then hands that
 * offset to continueMove or rebackToLeft, and isMove marks that a rightward drag moved the window.
 */
package com.mibevan.todolist.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

public class SlideBackActivity extends Activity {

    private View decorView;
    private float downX;
    private float distanceX;
    private boolean isMove = false;
    private int screenWidth;
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        decorView = getWindow().getDecorView();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    //向右滑动超过屏幕四分之一时关闭页面，否则回到原位
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            downX = event.getX();
        }else if(event.getAction() == MotionEvent.ACTION_MOVE){
            // Offset since the press; only positive values, a drag to the right, shift the window.
            distanceX = event.getX() - downX;
            if(distanceX > 0){
                isMove = true;
                decorView.setX(distanceX);
            }
        }else if(event.getAction() == MotionEvent.ACTION_UP){
            // Integer quarter of the width: with 1080 pixels the limit is 270, so a 300-pixel drag
            // closes the page and a 100-pixel drag slides it back.
            if(distanceX > screenWidth/ 4){
                continueMove(distanceX);
            }else if(distanceX > 0){
                rebackToLeft(distanceX);
            }else{
                // Zero or leftward drags put the window straight back at 0 without animation.
                decorView.setX(0);
            }
        }
        return super.onTouchEvent(event);
    }

    private void continueMove(float moveDistanceX) {
        // Runs 300 ms from the current offset to the full screen width; the update listener moves
        // the window each frame and the end listener finishes the activity once it is off screen.
        final ValueAnimator anim = ValueAnimator.ofFloat(moveDistanceX, screenWidth);
        anim.setDuration(300);
        anim.start();


        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float)animation.getAnimatedValue();
                decorView.setX(x);
            }
        });

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }
        });
    }

    private void rebackToLeft(float moveDistanceX) {
        if (isMove){
           // ObjectAnimator drives the view's X property from the released offset back to 0 over
           // 300 ms.
           ObjectAnimator.ofFloat(decorView, "X", moveDistanceX, 0).setDuration(300).start();
        }
        isMove = false;
    }
}
