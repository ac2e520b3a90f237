/*
 * Static, stateless UI helpers. They build image address strings: a resource URI for bundled
 * drawables, or the base_url string plus a path for remote images. They also wire an activity's
 * toolbar title and back button, and start a stepped rotation on an animation view.
 */
package com.custom.vpn.utils;

import android.app.Activity;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.custom.vpn.BuildConfig;
import com.custom.vpn.R;

import java.util.Locale;

public class Utils {

    /*Resource URI for a drawable*/
    public static String getImgURL(int resId) {
        // The host part is the app's own package, where the drawable lives.
        return String.format(Locale.US, "android.resource://%s/%d", BuildConfig.APPLICATION_ID, resId);
    }

    /*Image url*/
    public static String imgUrl(Context context, String path, String img) {
        // A null image name yields an empty string, not a URL.
        if (img == null) return "";
        if (img.startsWith("http") || img.contains("https://") || img.contains("http://")) {
            return img;
        } else {
            String baseUrl = context.getString(R.string.base_url);
            return baseUrl + path + img;
        }
    }

    /*Toolbar*/
    public static void setTools(String title, Activity activity) {
        // The toolbar views are optional; a missing view is skipped and any exception is
        // swallowed.
        if (activity == null) return;
        
        try {
            TextView ttl = activity.findViewById(R.id.tool_title);
            ImageView back = activity.findViewById(R.id.tool_back);

            if (ttl != null) {
                ttl.setText(title != null ? title : "");
            }

            if (back != null) {
                // The back arrow only finishes the activity.
                back.setOnClickListener(v -> activity.finish());
            }
        } catch (Exception e) {
            // Ignore if views don't exist
        }
    }

    /*Animation*/
    public static void startAnim(LottieAnimationView rotate,
                                 Context context) {
        if (rotate == null || context == null) return;
        
        try {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate);
            // Each run of the rotation lasts 1000 ms.
            animation.setDuration(1000);
            rotate.startAnimation(animation);
            // Progress is floored to multiples of 1/8, so the view turns in eight jumps per run;
            // input 0.3 gives floor(2.4)/8 = 0.25.
            animation.setInterpolator(input -> (float) Math.floor(input * 8) / 8);
        } catch (Exception e) {
            // Ignore animation errors
        }
    }

}
