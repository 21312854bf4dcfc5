/*
 * Overlays full-window views on an activity's decor view for a fixed time. One addViewToDecorView
 * shows a splash image chosen by screen orientation and removes it when a constant-alpha animation
 * ends. The other inflates a tagged login tip, which delViewFromDecorView later removes by that
 * tag. The animations change nothing visible; they only measure the display time.
 */
package com.belnevex.mtsdk.core.base.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.requests.NetWorkConst;

public class WelcomeUtil {
    public static void addViewToDecorView(Activity activity,int durationMillis){
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();

        // Stays 0 for orientations other than landscape or portrait, and getIdentifier also
        // returns 0 when the app has no drawable by that name.
        int resourceId = 0;
        if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
            resourceId = activity.getResources().getIdentifier( "eyuwelcomel", "drawable", activity.getPackageName());
        }
        if(configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
            resourceId = activity.getResources().getIdentifier( "eyuwelcomep", "drawable", activity.getPackageName());
        }

        // No matching drawable means no overlay, so an app without these images shows no splash.
        if(0 == resourceId){
            return;
        }

        final ImageView imageView = new ImageView(activity.getApplicationContext());
        final ViewGroup rootView = (ViewGroup)activity.getWindow().getDecorView();
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image is set as the background, so it is stretched to the view's full-window bounds.
        imageView.setBackgroundResource(resourceId);
        rootView.addView(imageView);

        AlphaAnimation animation = new AlphaAnimation(1, 1); //alpha stays at 1: the animation only serves as a timer
        animation.setDuration(durationMillis);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rootView.clearAnimation();
                // Removal happens when the timer ends; for example, a durationMillis of 2000 keeps
                // the splash up for two seconds.
                rootView.removeView(imageView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView.startAnimation(animation);
    }

    public static void delViewFromDecorView(Activity activity){
        final ViewGroup rootView = (ViewGroup)activity.getWindow().getDecorView();

        // The tag set in the one-argument addViewToDecorView is the only link between the two
        // methods. findViewWithTag returns the first match, so one call removes one tip.
        if(rootView.findViewWithTag("merit_activity_auth_login_tip") != null){
            Log.i(NetWorkConst.EYUTAG,"finded merit_activity_auth_login_tip");
            rootView.removeView(rootView.findViewWithTag("merit_activity_auth_login_tip"));
        }
        else{
            Log.i(NetWorkConst.EYUTAG,"no find merit_activity_auth_login_tip");
        }
    }

    public static void addViewToDecorView(Activity activity){
        View contentView = activity.getLayoutInflater().inflate( ResourceUtil.getLayoutId(activity, "merit_activity_auth_login_tip"), null);
        contentView.setTag("merit_activity_auth_login_tip");
        final ViewGroup rootView = (ViewGroup)activity.getWindow().getDecorView();
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // Added last, so it draws above the content already in the decor view.
        rootView.addView(contentView);

        int durationMillis = 3000;

        AlphaAnimation animation = new AlphaAnimation(1, 1); //alpha stays at 1: the animation only serves as a timer
        animation.setDuration(durationMillis);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Unlike the splash overload, this does not remove the tip after the 3000 ms; it
                // stays until delViewFromDecorView is called.
                rootView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentView.startAnimation(animation);
    }
}
