package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.solvobex.incognito.browser.ui.helper.AppContextHolder;

public abstract class PackageUtils {
    /**
     * Returns false when either the animator duration scale or the transition scale is zero, or
     * when reading the settings throws. A missing setting counts as 1, which means enabled.
     */
    public static boolean areAnimationsEnabled(Context $this$areAnimationsEnabled) {
        try {
            ContentResolver resolver = $this$areAnimationsEnabled.getContentResolver();
            float durationScale = Settings.Global.getFloat(resolver, "animator_duration_scale", 1.0f);
            ContentResolver transitionResolver = $this$areAnimationsEnabled.getContentResolver();
            return (Settings.Global.getFloat(transitionResolver, "transition_animation_scale", 1.0f) == 0.0f || durationScale == 0.0f) ? false : true;
        } catch (Exception e) {
            return false;
        }
    }

    public static float dpToPx(float f, Context context) {
        // 160 dpi is the baseline density, so 10dp on a 480 dpi screen gives 30px.
        return f * (context.getApplicationContext().getResources().getDisplayMetrics().densityDpi / 160.0f);
    }

    public static void enterImmersiveMode(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Low profile, hidden navigation, immersive and sticky immersive flags
        int visibility = decorView.getSystemUiVisibility() | 6147;
        // 1024 is FLAG_FULLSCREEN and 2048 is FLAG_FORCE_NOT_FULLSCREEN. Set the first and clear
        // the second so the two never both apply.
        activity.getWindow().addFlags(1024);
        activity.getWindow().clearFlags(2048);
        decorView.setSystemUiVisibility(visibility);
    }

    public static Boolean isGestureNavigation(Context context) {
        Resources resources = context.getResources();
        // The resource is looked up by name. An identifier of 0 means this device has no such
        // resource, and that is treated as not using gesture navigation.
        int identifier = resources.getIdentifier("config_navBarInteractionMode", "integer", "android");
        if (identifier > 0) {
            // Mode 2 is full gesture navigation
            return resources.getInteger(identifier) == 2;
        }
        return false;
    }

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void openPlayStore(String appId) {
        try {
            // 268435456 is FLAG_ACTIVITY_NEW_TASK. It is required because the activity is started
            // from the application context, not from an activity.
            Intent intent = new Intent("android.intent.action.VIEW").setFlags(268435456).setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appId));
            try {
                // Tries the Play Store app first. If it is not installed, falls back to any app
                // that handles the web URL.
                AppContextHolder.getInstance().getContext().startActivity(new Intent(intent).setPackage("com.android.vending"));
            } catch (ActivityNotFoundException e) {
                AppContextHolder.getInstance().getContext().startActivity(intent);
            }
        } catch (Exception exception) {
            // Any other failure, including no handler for the fallback either, is only logged.
            exception.printStackTrace();
        }
    }

    public static void setFullscreen(Boolean $this$setFullscreen, Activity context) {
        if ($this$setFullscreen.booleanValue()) {
            context.getWindow().addFlags(1024);
            // 2 hides the navigation bar. On API 30 and above this is the only immersive step
            // taken.
            context.getWindow().getDecorView().setSystemUiVisibility(2);
            context.getWindow().clearFlags(2048);
            if (Build.VERSION.SDK_INT < 30) {
                enterImmersiveMode(context);
            }
            return;
        }
        // Leaving fullscreen clears every system UI flag, not only the ones set above.
        context.getWindow().getDecorView().setSystemUiVisibility(0);
        context.getWindow().addFlags(2048);
        context.getWindow().clearFlags(1024);
    }

    public static void exitImmersiveMode(Activity context) {
        View decorView = context.getWindow().getDecorView();
        // -6148 is the bitwise complement of 6147, so this clears exactly the flags
        // enterImmersiveMode adds and keeps the rest.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & -6148);
    }
}
