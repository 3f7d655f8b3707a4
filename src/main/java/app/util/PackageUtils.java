/*
 * Android helpers that read animation and navigation settings, convert dp to pixels, toggle
 * fullscreen and immersive system UI, show toasts and open an app's store page. setFullscreen is
 * the entry point for fullscreen and calls enterImmersiveMode below API 30; exitImmersiveMode
 * clears exactly the visibility bits that method adds. Each method uses the Activity or Context
 * passed in, except openPlayStore, which uses the application context from AppContextHolder.
 */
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
import android.view.WindowManager;
import android.widget.Toast;

import com.solvobex.incognito.browser.ui.helper.AppContextHolder;

public abstract class PackageUtils {
    public static boolean areAnimationsEnabled(Context context) {
        try {
            ContentResolver resolver = context.getContentResolver();
            // A missing setting defaults to 1.0, meaning animations are on.
            float durationScale = Settings.Global.getFloat(resolver, "animator_duration_scale", 1.0f);
            // Animations count as off when either scale is exactly 0.
            return (Settings.Global.getFloat(resolver, "transition_animation_scale", 1.0f) == 0.0f || durationScale == 0.0f) ? false : true;
        } catch (Exception e) {
            // Any failure while reading the settings is reported as animations off.
            return false;
        }
    }

    public static float dpToPx(float dp, Context context) {
        // densityDpi / 160 is the pixels-per-dp factor: at 480 dpi, 10 dp gives 30 px.
        return dp * (context.getApplicationContext().getResources().getDisplayMetrics().densityDpi / 160.0f);
    }

    public static void enterImmersiveMode(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Low profile, hidden navigation, immersive and sticky immersive flags
        int visibility = decorView.getSystemUiVisibility() | 6147;
        // Set FLAG_FULLSCREEN and clear FLAG_FORCE_NOT_FULLSCREEN so the two never both apply.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // The new bits were OR-ed into the current visibility, so flags set elsewhere are kept.
        decorView.setSystemUiVisibility(visibility);
    }

    public static Boolean isGestureNavigation(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the framework has no such integer resource.
        int identifier = resources.getIdentifier("config_navBarInteractionMode", "integer", "android");
        if (identifier > 0) {
            // Mode 2 is full gesture navigation
            return resources.getInteger(identifier) == 2;
        }
        // A device without the resource is reported as not using gesture navigation.
        return false;
    }

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void openPlayStore(String appId) {
        try {
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context, not from an activity.
            Intent intent = new Intent("android.intent.action.VIEW").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appId));
            try {
                // Tries the store app first by pinning its package on a copy, so the fallback
                // intent carries no package.
                AppContextHolder.getInstance().getContext().startActivity(new Intent(intent).setPackage("com.android.vending"));
            } catch (ActivityNotFoundException e) {
                // Without the store app, any handler of the web URL opens the page.
                AppContextHolder.getInstance().getContext().startActivity(intent);
            }
        } catch (Exception exception) {
            // Other exceptions are printed and not rethrown.
            exception.printStackTrace();
        }
    }

    /**
     * enabled is unboxed directly, so it must not be null.
     */
    public static void setFullscreen(Boolean enabled, Activity activity) {
        if (enabled.booleanValue()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // On API 30 and above hiding the navigation bar is the only immersive step taken.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            // Below API 30, enterImmersiveMode adds the low-profile and immersive bits on top of
            // the navigation hiding set above.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                enterImmersiveMode(activity);
            }
            return;
        }
        // Leaving fullscreen resets every system UI visibility bit, then swaps the two window
        // flags back.
        activity.getWindow().getDecorView().setSystemUiVisibility(0);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void exitImmersiveMode(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // -6148 is ~6147, so this clears only the bits enterImmersiveMode adds and keeps all the
        // others.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & -6148);
    }
}
