/*
 * Rating-flow page shown after the love-it choice, with rate, feedback and two share buttons. Rate
 * hands the app's package name to PackageUtils.openPlayStore. Feedback makes the same email call
 * as the contact and report pages. Each share tile passes a lowercase key to shareTo, which
 * targets a matching installed app for a plain-text share or falls back to the site.
 */
package app.fragments;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.util.ContextUtils;
import app.util.PackageUtils;

import com.solvobex.incognito.browser.R;

public final class ShareAppFragment extends Fragment {
    public static final Factory Companion = new Factory(null);

    private final void bindClickListeners(View rootView) {
        final ShareAppFragment shareAppFragment = this;
        ((Button)rootView.findViewById(R.id.button_rate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                onRateClick(shareAppFragment, it);
            }
        });
        ((Button)rootView.findViewById(R.id.btn_feedback)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                onFeedbackClick(shareAppFragment, it);
            }
        });
        ((ConstraintLayout)rootView.findViewById(R.id.share_twitter)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                onShareTwitterClick(shareAppFragment, it);
            }
        });
        ((ConstraintLayout)rootView.findViewById(R.id.share_facebook)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                onShareFacebookClick(shareAppFragment, it);
            }
        });
    }

    private static final void onRateClick(ShareAppFragment shareAppFragment, View it) {
        Intrinsics.checkNotNullParameter(shareAppFragment, "this$0");
        shareAppFragment.openStorePage();
    }

    private static final void onFeedbackClick(ShareAppFragment shareAppFragment, View it) {
        Intrinsics.checkNotNullParameter(shareAppFragment, "this$0");
        // requireContext throws if the fragment has been detached.
        Context context = shareAppFragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        ContextUtils.sendEmailWithDefaults(context, null, null, null, 14, null);
    }

    private static final void onShareTwitterClick(ShareAppFragment shareAppFragment, View it) {
        Intrinsics.checkNotNullParameter(shareAppFragment, "this$0");
        // The key must stay lowercase: shareTo compares it with names lowered under Locale.ROOT,
        // so a key like Twitter would never match.
        shareAppFragment.shareTo("twitter");
    }

    private static final void onShareFacebookClick(ShareAppFragment shareAppFragment, View it) {
        Intrinsics.checkNotNullParameter(shareAppFragment, "this$0");
        // The key also chooses the fallback URL; a key other than twitter or facebook would leave
        // the untargeted SEND intent in place.
        shareAppFragment.shareTo("facebook");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_share_app, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        this.bindClickListeners(view);
    }

    /**
     * Skips the store call when getContext() is null. Only the package name is passed on.
     */
    private final void openStorePage() {
        Context context = this.getContext();
        if (context != null) {
            PackageUtils.openPlayStore(context.getPackageName());
        }

    }

    /**
     * Queries apps that handle plain-text SEND. The first one whose lowercased package name, or
     * else activity name, contains shareTo gets the subject, the text and an explicit
     * package. If none passes, the intent becomes a website VIEW. If no app handles SEND at all,
     * nothing is started.
     */
    private final void shareTo(String shareTo) {
        Intent socialIntent = new Intent(Intent.ACTION_SEND);
        socialIntent.setType("text/plain");
        // Called with no flags; the order of the results decides which app wins when several
        // match.
        List resInfo = this.requireContext().getPackageManager().queryIntentActivities(socialIntent, 0);
        Intrinsics.checkNotNullExpressionValue(resInfo, "queryIntentActivities(...)");
        if (!resInfo.isEmpty()) {
            // The first match breaks out of the loop and skips the fallback, so only a full pass
            // without a match reaches the website branch.
            Iterator iterator = resInfo.iterator();

            while(true) {
                if (!iterator.hasNext()) {
                    // No installed app matches: open the platform's website instead.
                    if (Intrinsics.areEqual(shareTo, "twitter")) {
                        socialIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/"));
                    } else if (Intrinsics.areEqual(shareTo, "facebook")) {
                        socialIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://facebook.com/"));
                    }
                    break;
                }

                ResolveInfo resolveInfo = (ResolveInfo)iterator.next();
                String packageName = resolveInfo.activityInfo.packageName;
                Intrinsics.checkNotNullExpressionValue(packageName, "packageName");
                Locale locale = Locale.ROOT;
                Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
                String lowerPackageName = packageName.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerPackageName, "toLowerCase(...)");
                // contains is a substring test, so any package holding the key anywhere in its
                // name matches, such as both a main app and a lite variant that include facebook.
                if (!lowerPackageName.contains(shareTo)) {
                    String activityName = resolveInfo.activityInfo.name;
                    Intrinsics.checkNotNullExpressionValue(activityName, "name");
                    Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
                    String lowerActivityName = activityName.toLowerCase(locale);
                    Intrinsics.checkNotNullExpressionValue(lowerActivityName, "toLowerCase(...)");
                    if (!lowerActivityName.contains(shareTo)) {
                        continue;
                    }
                }

                // The subject is the app name and the browse_privately string joined by a space.
                // These extras go only on a matched SEND intent, never on the fallback VIEW
                // intent.
                socialIntent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.app_name) + " " + this.getString(R.string.browse_privately));
                // The text ends with the store details link built from this app's own package
                // name, so it points to whichever build is running.
                socialIntent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.share_message) + "https://play.google.com/store/apps/details?id=" + this.requireContext().getPackageName());
                // Restricts delivery to the matched app, so the chooser lists only that app's
                // activities.
                socialIntent.setPackage(resolveInfo.activityInfo.packageName);
                break;
            }

            // Reached whenever the query found at least one handler, with either the targeted SEND
            // intent or the website VIEW intent.
            this.startActivity(Intent.createChooser(socialIntent, "Select"));
        }

    }

    public static final class Factory {
        /**
         * Returns a new fragment with no arguments; RateAppSheet creates it when love-it is
         * tapped.
         */
        public final ShareAppFragment newInstance() {
            return new ShareAppFragment();
        }

        private Factory() {
        }

        public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

    }
}
