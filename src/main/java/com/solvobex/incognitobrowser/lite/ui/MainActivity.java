/*
 * Runs a browser screen: a search bar above a frame that shows one BrowserWebView at a time, with
 * back and forward arrows, a slide-up bottom menu, a promoted-app panel and a banner ad. Every
 * page view goes into the shared static tabs list; openUrlInNewTab appends one and swaps it into
 * contentFrame, and most handlers then act on whatever view the frame finds by R.id.mywebview. The
 * search bar switches between a normal layout, whose hint shows the page's display URL, and an
 * editing layout whose text is passed to BrowserUtils.loadQuery. onCreate must run first: it
 * builds the tab list, finds the views, starts a half-second hint timer and opens the bundled home
 * page. onDestroy stops the timer, destroys the tabs and clears browsing data.
 */
package com.solvobex.incognitobrowser.lite.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a.a.g;
import com.solvobex.incognitobrowser.lite.PackageUtils;
import com.solvobex.incognitobrowser.lite.R;
import com.solvobex.incognitobrowser.lite.SettingsActivity;
import com.solvobex.incognitobrowser.lite.util.BrowserUtils;
import com.solvobex.incognitobrowser.lite.util.Preferences;
import com.solvobex.incognitobrowser.lite.views.BrowserWebView;
import com.solvobex.incognitobrowser.lite.views.FileUploadCallbacks;
import com.solvobex.incognitobrowser.lite.views.FocusEditText;
import com.c.a.e_2;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Also serves as the listener passed to the removeAdsHelper constructor in onCreate; of its four
 * callbacks, only a(String, g) does anything, and it empties the banner container.
 */
public class MainActivity extends AppCompatActivity implements com.a.a.a.a.c.b {


    /**
     * Every BrowserWebView opened by openUrlInNewTab, in opening order, with the newest one shown
     * in contentFrame. onNewIntent picks an entry from it by the tabNumber extra. onCreate
     * replaces the whole list, so each new instance starts with no tabs.
     */
    public static Vector<BrowserWebView> tabs;
    /**
     * Set in onCreate and used to hide the soft keyboard after a search or a suggestion click.
     */
    private static InputMethodManager inputMethodManager;
    /**
     * Created in onCreate with this activity as its listener. onCreate queries it with
     * remove_ad_id to choose between loading and removing the banner, and the remove-ad menu entry
     * and the consent form call it with the same id.
     */
    public static com.a.a.a.a.c removeAdsHelper;
    /**
     * Points at the newest instance. onDestroy compares against it to decide whether this instance
     * still owns the tabs, and copyToClipboard and the upload permission request use it as their
     * context.
     */
    public static Activity currentActivity;
    /**
     * Holds at most one child, because openUrlInNewTab removes all views before adding one.
     * Lookups by R.id.mywebview are cast to BrowserWebView with no null check, so they depend on a
     * tab being in the frame.
     */
    private FrameLayout contentFrame;
    private ClipboardManager clipboardManager;
    private ClipData clipData;
    private LinearLayout copyLayout;
    private LinearLayout settingsLayout;
    private LinearLayout exitLayout;
    private LinearLayout removeAdLayout;
    /**
     * The bottom sheet menu, shown and hidden only through toggleBottomMenu and its animation
     * listeners.
     */
    private View bottomLayout;
    /**
     * Dim layer behind the bottom sheet. toggleBottomMenu and onBackPressed treat it being VISIBLE
     * as the sign that the menu is open.
     */
    private RelativeLayout blackOverlay;

    /**
     * Promoted-app panel. It starts GONE and only loadPromotedApp can make it visible.
     */
    private RelativeLayout promotedLayout;
    private ImageView promotedIcon;
    private TextView promotedName;
    private TextView promotedDesc;
    private Button promotedButton;

    /**
     * Loaded once in onCreate and reused on every menu toggle. Listeners on the two slides set the
     * visibility of the overlay and the sheet.
     */
    private Animation slideDownAnimation;
    private Animation slideUpAnimation;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    private TextView searchTitleView;
    /**
     * This and searchNormalLayout are swapped so that one is VISIBLE while the other is INVISIBLE:
     * normal shows the title with the URL hint, focus shows the editable bar.
     */
    private LinearLayout searchFocusLayout;
    private LinearLayout searchNormalLayout;
    /**
     * Its text is what loadQuery reads when a search runs.
     */
    private FocusEditText searchBar;
    private ImageView clearAllButton;

    private CoordinatorLayout coordinatorLayout;
    private ImageView backButton;
    private ImageView forwardButton;

    /**
     * True for 2000 ms after a back press that had nothing else to do; a second such press in that
     * window closes the activity.
     */
    boolean backPressedOnce = false;
    // The hint updater's timer, cancelled in onDestroy.
    private Timer timer;
    /**
     * The single write-storage permission asked for before a picked file is handed to a page.
     */
    private String[] storagePermissions;
    /**
     * onCreate gives it defaults and starts a fetch; loadPromotedApp reads string values from it
     * by key.
     */
    private com.google.firebase.a.a_2 remoteConfig = com.google.firebase.a.a_2.a();
    /**
     * Listing link built by loadPromotedApp. The button that opens it sits in the panel, which
     * only becomes visible in the same branch that sets this field.
     */
    private String promotedUrl;
    /**
     * Kept so that showConsentForm, called from the form's own listener, can reach the form built
     * in requestConsent.
     */
    private ConsentForm consentForm;


    /**
     * Handles focus changes on the search bar. Losing focus returns to the normal layout and
     * refreshes the URL hint, once at once and again after 2000 ms. Gaining focus fills the bar
     * with the current URL, or leaves it empty on the bundled home page, selects it, and attaches
     * the suggestion-click and clear handlers.
     */
    private void setupSearchFocusListener() {
        searchBar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    searchNormalLayout.setVisibility(View.VISIBLE);
                    searchFocusLayout.setVisibility(View.INVISIBLE);
                    searchBar.clearFocus();

                    // When webview page should be displayed.

                    try {
                        // Any failure in this block, such as no tab in the frame, is caught and
                        // printed, so the layout switch above still stands.
                        final BrowserWebView webView = (BrowserWebView) contentFrame.findViewById(R.id.mywebview);
                        searchTitleView.setHint(BrowserUtils.getDisplayUrl(webView.getUrl()));
                        final Handler handler = new Handler();
                        // Captures the same webView and reads its URL again two seconds later, so
                        // the hint shows the address as it is then rather than at the moment focus
                        // was lost.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                searchTitleView.setHint(BrowserUtils.getDisplayUrl(webView.getUrl()));
                            }
                        }, 2000);
                        searchBar.selectAll();
                        searchBar.setSelectAllOnFocus(true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                else {
                    Toast.makeText(MainActivity.this, "Has focus executed", Toast.LENGTH_SHORT).show();
                    // Choosing a suggestion hides the keyboard, runs the same search as the
                    // keyboard action, then drops focus, which brings this listener back through
                    // its no-focus branch.
                    searchBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            inputMethodManager.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                            performSearch();
                            searchBar.clearFocus();
                        }
                    });
                    final BrowserWebView webView = (BrowserWebView) contentFrame.findViewById(R.id.mywebview);
                    if(webView.getUrl() != null) {
                        // The bundled home page shows as an empty bar instead of its file URL.
                        if(webView.getUrl().equals("file:///android_asset/english.html")) {
                            searchBar.setText("");
                        }else {
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // From API 24 (N), Html.fromHtml takes a flags argument, and
                                // FROM_HTML_MODE_LEGACY gives the older parsing; below N the
                                // one-argument form is used. The URL goes through
                                // UrlFormatter.toHtml and is set as spannable text, so markup from
                                // it shows as styling.
                                searchBar.setText(Html.fromHtml(BrowserUtils.UrlFormatter.toHtml(webView.getUrl()),
                                        Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
                            }
                            else {
                                searchBar.setText(Html.fromHtml(BrowserUtils.UrlFormatter.toHtml(webView.getUrl())), TextView.BufferType.SPANNABLE);
                            }
                        }
                    }
                    // Selecting all means the first keystroke replaces the URL instead of adding
                    // to it.
                    searchBar.selectAll();
                    searchBar.setSelectAllOnFocus(true);

                    if (!searchBar.getText().toString().isEmpty() || searchBar != null) {
                        // The clear button only empties the text; focus and layout stay as they
                        // are.
                        clearAllButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                searchBar.setText("");
                            }
                        });

                    }
                }
            }
        });
    }

    /**
     * Opens the bundled asset page as a new tab; the search bar treats this same path as a special
     * case.
     */
    private void loadHomePage() {
        this.openUrlInNewTab("file:///android_asset/english.html");
    }

    /**
     * Returns the bar to the normal layout and moves focus to coordinatorLayout, which takes it
     * off the bar. It then has loadQuery load the bar's text into the current tab. The hint is set
     * from getUrl() straight away, and the 500 ms hint timer keeps refreshing it afterwards.
     */
    private void performSearch() {
        searchNormalLayout.setVisibility(View.VISIBLE);
        searchFocusLayout.setVisibility(View.INVISIBLE);
        coordinatorLayout.requestFocus();
        bindWebViewToSearch();
        BrowserWebView webView = (BrowserWebView) contentFrame.findViewById(R.id.mywebview);
        searchTitleView.setHint(BrowserUtils.getDisplayUrl(webView.getUrl()));
        Log.d("TESTING_HOME_PAGE", (webView.getVisibility() == View.VISIBLE ? "Web is visible: 0" : "Web is not visible: 4"));
        Log.d("TESTING_HOME_PAGE","PerformSearch was called ");
        // Hides the keyboard for whichever view holds focus after the switch; when no view has
        // focus, nothing is hidden.
        View view = MainActivity.this.getCurrentFocus();
        if(view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Makes the keyboard's search action run performSearch. The listener returns true for that
     * action, marking it handled, and false for others so they keep their default handling. If
     * performSearch throws, the exception is logged and false is returned.
     */
    private void setupSearchEditor() {
        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        Log.d("TESTING_HOME","Action Search keyboard clicked");
                        if(searchBar!=null || !searchBar.getText().toString().isEmpty()){
                            performSearch();
                        }
                        return true;
                    } catch (Exception e) {
                        Log.d("TESTING_HOME","Action Search keyboard catch");
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        searchBar.setImeOptions(268435459);
        searchBar.selectAll();
        searchBar.setSelectAllOnFocus(true);
    }

    /**
     * Hands this activity, the tab in the frame and the search bar to BrowserUtils.loadQuery,
     * which reads the query from the bar.
     */
    private void bindWebViewToSearch() {
        BrowserUtils.loadQuery(this,
                (BrowserWebView) contentFrame.findViewById(R.id.mywebview),
                searchBar);
    }

    /**
     * Asks the user for a store rating. Confirming tries the market: link first, then the web
     * listing, and shows the install_playStore toast when neither can be started. Both buttons
     * write the same two flags, RATE_TWO true and RATE false. onResume shows this dialog only
     * while isRateEnabled is true and isRateTwoSet is false.
     */
    private void showRateDialog() {
        new AlertDialog.Builder(this)
                .a(R.string.rate)
                .b(R.string.rate_desc)
                .a(R.string.rate_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.solvobex.incognitobrowser.lite"));
                        if(!BrowserUtils.IntentUtils.tryStartActivity(intent, MainActivity.this)) {
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.solvobex.incognitobrowser.lite"));
                            if(!BrowserUtils.IntentUtils.tryStartActivity(intent, MainActivity.this)) {
                                BrowserUtils.showToast(getString(R.string.install_playStore), MainActivity.this);
                            }
                        }
                        // Written after the launch attempt, so the flags are stored even when
                        // neither link could be opened.
                        Preferences.putBoolean("RATE_TWO", true, MainActivity.this);
                        Preferences.putBoolean("RATE", false, MainActivity.this);
                    }
                }).b(R.string.later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Preferences.putBoolean("RATE_TWO", true, MainActivity.this);
                Preferences.putBoolean("RATE", false, MainActivity.this);
            }
        }).c();
    }

    /**
     * Tapping the title opens the editing layout, the top arrows move back and forward in the
     * current tab, and the menu icon toggles the bottom sheet.
     */
    private void setupNavigationButtons() {
        TextView searchViewTextTitle = (TextView) findViewById(R.id.searchViewTextTitle);
        searchViewTextTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchField();
            }
        });
        findViewById(R.id.forwardTopMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goForward();
            }
        });
        findViewById(R.id.mainMenuIcon333).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleBottomMenu();
            }
        });
        findViewById(R.id.backTopMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
    }


    /**
     * Appends a new BrowserWebView built for the URL and makes it the only child of contentFrame.
     * Earlier tabs stay in the list but leave the frame, so every later R.id.mywebview lookup
     * reaches the newest tab. Example: with two tabs open, a third is added at index 2 and shown.
     */
    private void openUrlInNewTab(String homePageUrl) {
        Log.d("TESTING_HOME_PAGE", "MainActivity onStartUrl is called with url: " + homePageUrl);
        tabs.add(new BrowserWebView(MainActivity.this, null, homePageUrl));
        contentFrame.removeAllViews();
        contentFrame.addView(tabs.get(tabs.size() - 1));
    }

    /**
     * Must run before any handler touches these fields; onCreate calls it right after creating the
     * tab list.
     */
    private void findViews() {
        searchTitleView = (TextView) findViewById(R.id.searchViewTextTitle);
        searchFocusLayout = (LinearLayout) findViewById(R.id.searchViewFocus);
        searchNormalLayout = (LinearLayout) findViewById(R.id.searchViewNormal);
        searchBar = (FocusEditText) findViewById(R.id.searchBar);
        clearAllButton = (ImageView) findViewById(R.id.clearAll);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        contentFrame = (FrameLayout) findViewById(R.id.contentFrame);
        backButton = (ImageView) findViewById(R.id.backWebPage);
        forwardButton = (ImageView) findViewById(R.id.forwardWebPage);
    }

    /**
     * Steps back when the tab has history and a URL; otherwise it turns the back arrow grey.
     */
    private void goBack() {
        BrowserWebView webView = (BrowserWebView) contentFrame.findViewById(R.id.mywebview);
        if(webView.canGoBack() && webView.getUrl() != null) {
            webView.goBack();
        } else if(!webView.canGoBack() || webView.getUrl() == null || webView.getUrl().equals("about:blank")) {
            backButton.setColorFilter(Color.LTGRAY);
        }
    }

    /**
     * Steps forward when the tab has forward history; otherwise it turns the forward arrow grey.
     */
    private void goForward() {
        BrowserWebView webView = (BrowserWebView) contentFrame.findViewById(R.id.mywebview);
        if(webView.canGoForward()) {
            webView.goForward();
        } else {
            forwardButton.setColorFilter(Color.LTGRAY);
        }
    }

    /**
     * Switches to the editing layout and fills the bar the same way the focus listener does: empty
     * for the bundled home page, the formatted current URL otherwise. When requestFocus really
     * moves focus to the bar, the focus listener runs and fills and selects the bar again.
     */
    private void showSearchField() {
        searchNormalLayout.setVisibility(View.INVISIBLE);
        searchFocusLayout.setVisibility(View.VISIBLE);
        BrowserWebView webView = (BrowserWebView) contentFrame.findViewById(R.id.mywebview);

        if(webView.getUrl() != null) {

            if(webView.getUrl().equals("file:///android_asset/english.html")) {

                searchBar.setText("");

            }else {

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    searchBar.setText(Html.fromHtml(BrowserUtils.UrlFormatter.toHtml(webView.getUrl()),
                            Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);

                }

                else {

                    searchBar.setText(Html.fromHtml(BrowserUtils.UrlFormatter.toHtml(webView.getUrl())), TextView.BufferType.SPANNABLE);

                }

            }

        }

        searchBar.selectAll();
        searchBar.setSelectAllOnFocus(true);
        searchBar.requestFocus();
        searchBar.selectAll();
        searchBar.setSelectAllOnFocus(true);
    }

    /**
     * Callback from removeAdsHelper; it empties the banner container.
     */
    @Override
    public void a(String s, g transactionDetails) {
        removeBannerAd();
    }

    /**
     * The remaining listener callbacks take no action.
     */
    @Override
    public void a(int i, Throwable throwable) {

    }

    @Override
    public void l() {

    }

    @Override
    public void m() {

    }

    /**
     * The order of setup matters. The tab list and view fields must exist before
     * setupNavigationButtons, the search setup, the hint timer and loadHomePage use them.
     * removeAdsHelper must be created before the banner choice at the end reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // This activity is passed both as context and as listener; the resource string is passed
        // on unchanged.
        removeAdsHelper = new com.a.a.a.a.c(this, getResources().getString(R.string.base_64), this);
        removeAdsHelper.c();

        // Set early, so that if an older instance's onDestroy runs later, it sees it no longer
        // owns the tabs.
        currentActivity = this;
        // A fresh list for each instance; views from an earlier list are not carried over.
        tabs = new Vector<BrowserWebView>();
        findViews();

        setupNavigationButtons();

        // The bar runs from 0 to 100 and is stretched three times taller.
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.mainProgressBar);
        progressBar.setMax(100);
        progressBar.setScaleY(3f);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        searchBar.selectAll();
        searchBar.setSelectAllOnFocus(true);
        // Both arrows start grey, since the first tab has no history yet.
        backButton.setColorFilter(Color.LTGRAY);
        forwardButton.setColorFilter(Color.LTGRAY);

        setupSearchEditor();
        setupSearchFocusListener();

        // The timer fires at once, but its work is posted to this thread's handler. It therefore
        // runs only after onCreate returns, by which time loadHomePage has put a tab in the frame.
        startHintUpdater();

        loadHomePage();

        storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        copyLayout = (LinearLayout) findViewById(R.id.ll_copy);
        exitLayout = (LinearLayout) findViewById(R.id.ll_exit);
        settingsLayout = (LinearLayout) findViewById(R.id.ll_settings);
        removeAdLayout = (LinearLayout) findViewById(R.id.ll_remove_ad);

        // Copies the current tab's URL under the label "input", then closes the menu.
        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BrowserWebView webView = (BrowserWebView) contentFrame.findViewById(R.id.mywebview);
                copyToClipboard("input", webView.getUrl());
                toggleBottomMenu();
            }
        });

        // Closes the menu and finishes the activity; onDestroy then clears the browsing data.
        exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleBottomMenu();
                finish();
            }
        });

        // Opens SettingsActivity and closes the menu behind it.
        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(i);
                toggleBottomMenu();
            }
        });

        // Passes this activity and the remove_ad_id string to removeAdsHelper; the menu stays
        // open.
        removeAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeAdsHelper.a(MainActivity.this, getString(R.string.remove_ad_id));
            }
        });

        //Animations Settings Layout

        bottomLayout = findViewById(R.id.bottom_layout);
        blackOverlay = (RelativeLayout) findViewById(R.id.blackView);
        slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);

        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The overlay and sheet are hidden only when the slide-down ends, so both stay on screen
        // while it plays.
        slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                blackOverlay.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The overlay becomes VISIBLE as soon as the slide-up starts, and toggleBottomMenu and
        // onBackPressed then read that as an open menu.
        slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                blackOverlay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Tapping the dimmed area closes the menu.
        blackOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleBottomMenu();
            }
        });

        // Remote config settings and default values
        com.google.firebase.a.e configSettings = new com.google.firebase.a.e.a_2().a(true).a();
        // Applied before the defaults and the fetch below.
        remoteConfig.a(configSettings);

        // Values used for any key the fetch does not supply. show_promoted_app defaults to "No",
        // which fails loadPromotedApp's check, so the panel stays hidden unless a fetched value
        // passes it.
        Map<String, Object> remoteConfigDefaults = new HashMap<String, Object>();
        remoteConfigDefaults.put("promoted_app_name", "Unlimited Free VPN");
        remoteConfigDefaults.put("promoted_app_desc", "Grab the best VPN for free and starting unblocking your websites");
        remoteConfigDefaults.put("promoted_app_package", "com.solvobex.easyvpnfree");
        remoteConfigDefaults.put("promoted_app_icon", "https://i.imgur.com/NQRoivO.png");

        remoteConfigDefaults.put("show_promoted_app", "No");
        remoteConfig.a(remoteConfigDefaults);

        // Passes 0L to the fetch call and keeps the returned task, so a completion listener tied
        // to this activity can be attached.
        com.google.android.gms.c.b<Void> fetch = remoteConfig.a(0L);

        fetch.a(this, new com.google.android.gms.c.a_2<Void>() {
            @Override
            public void a(com.google.android.gms.c.b<Void> task) {
                // b() and loadPromotedApp run only when task.a() returns true; otherwise the panel
                // keeps the GONE state set below.
                if(task.a()) {
                    remoteConfig.b();
                    loadPromotedApp();
                }
            }
        });

        // Hidden by default; loadPromotedApp may show it later.
        promotedLayout = (RelativeLayout) findViewById(R.id.rl_promoted_layout);
        promotedLayout.setVisibility(View.GONE);

        promotedIcon = (ImageView) findViewById(R.id.iv_promoted_app_icon);
        promotedName = (TextView) findViewById(R.id.tv_promoted_app_name);
        promotedDesc = (TextView) findViewById(R.id.tv_promoted_app_desc);
        promotedButton = (Button) findViewById(R.id.btn_promoted_app_lets_go);

        // Opens promotedUrl in whatever app handles ACTION_VIEW for it.
        promotedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(promotedUrl)));
            }
        });

        // Loads the banner unless removeAdsHelper.a returns true for remove_ad_id; in that case
        // the container is emptied.
        if (!removeAdsHelper.a(getString(R.string.remove_ad_id))) {
            loadBannerAd();
        }
        else {
            removeBannerAd();
        }

        // Request consent
        checkConsentStatus();

    }


    /**
     * Every 500 ms, a timer thread posts a job to the main thread that sets the title hint from
     * the current tab's display URL. The post is needed because views can only be changed on the
     * thread that owns them; the handler is created here, on the main thread, during onCreate.
     * Exceptions such as an empty frame are printed, and the next tick tries again.
     */
    private void startHintUpdater() {
        final Handler handler = new Handler();

        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {

                        BrowserWebView webView = (BrowserWebView) contentFrame.findViewById(R.id.mywebview);
                        try {
                            searchTitleView.setHint(BrowserUtils.getDisplayUrl(webView.getUrl()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        // No initial delay and a 500 ms period, which gives about two hint refreshes a second
        // until onDestroy cancels the timer.
        timer.schedule(doAsynchronousTask, 0, 500);
    }

    /**
     * Puts data on the system clipboard as plain text under the given label, then shows the copied
     * toast, using currentActivity as the context.
     */
    public void copyToClipboard(String label, String data) {
        clipData = ClipData.newPlainText(label,data);
        clipboardManager.setPrimaryClip(clipData);
        BrowserUtils.showToast(getString(R.string.copied),currentActivity);
    }

    /**
     * Asks ConsentInformation for the status for the listed publisher id. PERSONALIZED and
     * NON_PERSONALIZED need nothing more. UNKNOWN leads to requestConsent only when e() returns
     * true. A failed update is ignored.
     */
    public void checkConsentStatus() {
        ConsentInformation.getInstance(this).requestConsentInfoUpdate(new String[]{"pub-0000000000000000"}, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                switch (consentStatus) {
                    case PERSONALIZED:
                    case NON_PERSONALIZED:
                        break;
                    case UNKNOWN:
                        // Only ask when the user is in the EEA or the location is unknown
                        if (ConsentInformation.getInstance(MainActivity.this).e()) {
                            requestConsent();
                        }
                        break;
                    default:
                        return;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String reason) {

            }
        });
    }

    /**
     * Acts only on request code 1, whose result goes to FileUploadCallbacks. It first asks for
     * storage permission. If granted, a waiting single-file callback gets the picked URI, and a
     * waiting multi-file callback gets WebChromeClient's parsed array. If denied, both get null.
     * Other request codes only reach the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            try {
                // onRequestPermissionsResult forwards the grant arrays to the object returned by
                // com.b.a.a_2.a(), the same one used here.
                com.b.a.a_2.a().a(currentActivity, storagePermissions, new com.b.a.b() {
                    @Override
                    public void a() {
                        if (FileUploadCallbacks.singleFileCallback != null) {
                            // Example: RESULT_OK with data holding a URI passes that URI on;
                            // RESULT_CANCELED or null data passes null, which tells the page that
                            // no file was chosen.
                            Uri result = data != null && resultCode == RESULT_OK ? data.getData() : null;
                            FileUploadCallbacks.singleFileCallback.onReceiveValue(result);
                            // Cleared after answering, so a later chooser result cannot answer a
                            // request a second time.
                            FileUploadCallbacks.singleFileCallback = null;
                        }
                        // WebChromeClient.FileChooserParams.parseResult needs API 21 (LOLLIPOP), and
                        // only a waiting multi-file callback takes the result.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && FileUploadCallbacks.multipleFilesCallback != null) {
                            if (FileUploadCallbacks.multipleFilesCallback != null) {
                                Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                                FileUploadCallbacks.multipleFilesCallback.onReceiveValue(results);
                            } else {
                                Uri[] results = {data != null && resultCode == RESULT_OK ? data.getData() : null};
                                FileUploadCallbacks.multipleFilesCallback.onReceiveValue(results);
                            }
                            FileUploadCallbacks.multipleFilesCallback = null;
                        }
                    }

                    @Override
                    public void a(String s) {
                        // Permission denied: the page gets no file, and its next upload can ask again.
                        if (FileUploadCallbacks.singleFileCallback != null) {
                            FileUploadCallbacks.singleFileCallback.onReceiveValue(null);
                            FileUploadCallbacks.singleFileCallback = null;
                        }
                        if (FileUploadCallbacks.multipleFilesCallback != null) {
                            FileUploadCallbacks.multipleFilesCallback.onReceiveValue(null);
                            FileUploadCallbacks.multipleFilesCallback = null;
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards every permission result, whatever its request code, before the framework's own
     * handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        com.b.a.a_2.a().a(permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Handles back in priority order: first close the search editor, then the bottom menu, then
     * step back in the tab's history. Only when none of these applies does handleBackPress run the
     * press-twice-to-exit check. On every press, the bar is cleared and focus moves to
     * coordinatorLayout, whichever case follows.
     */
    @Override
    public void onBackPressed() {
        searchBar.setText("");
        BrowserWebView webView = (BrowserWebView) contentFrame.findViewById(R.id.mywebview);
        coordinatorLayout.requestFocus();
        if(searchFocusLayout.getVisibility() == View.VISIBLE) {
            searchNormalLayout.setVisibility(View.VISIBLE);
            searchFocusLayout.setVisibility(View.INVISIBLE);
        }
        else if(blackOverlay.getVisibility() == View.VISIBLE) {
            toggleBottomMenu();
        } else if(webView.canGoBack() && webView.getUrl() != null) {
            try {
                webView.goBack();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            handleBackPress();
        }
    }

    /**
     * Loads the data URL of a VIEW or WEB_SEARCH intent. It goes into the tab at index tabNumber
     * when that extra names an existing tab, and into a new tab otherwise. Example: with three
     * tabs, tabNumber 1 loads into the second tab, while tabNumber 5 or a missing extra (-1) opens
     * a fourth.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if((intent.getAction().equals(Intent.ACTION_WEB_SEARCH) ||
                intent.getAction().equals(Intent.ACTION_VIEW)) && intent.getDataString() != null) {
            int tabNumber = intent.getIntExtra("tabNumber", -1);
            if(tabNumber != -1 && tabNumber < tabs.size()) {
                tabs.get(tabNumber).loadUrl(intent.getDataString());
            } else {
                // Resets an index past the end so that the check below opens a new tab.
                tabNumber = -1;
            }
            if(tabNumber == -1) {
                openUrlInNewTab(intent.getDataString());
            }
        }
    }

    /**
     * Stops the hint timer, releases this instance's tabs, wipes browsing data through
     * DataCleaner, shows the data_cleared toast, and sets RATE to true.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled first, so the timer thread queues no more hint updates while the views are
        // torn down.
        timer.cancel();
        // The tabs go with the instance that made them; a newer instance's onCreate has already
        // replaced the list and currentActivity.
        if (currentActivity == this) {
            for (BrowserWebView tab : tabs) {
                tab.destroy();
            }
            tabs.clear();
        }
        BrowserUtils.DataCleaner.clearData(this);
        BrowserUtils.showToast(getString(R.string.data_cleared),this);
        Preferences.putBoolean("RATE", true, this);
    }

    /**
     * Drops focus from the search bar and shows the rate dialog when isRateEnabled is true and
     * isRateTwoSet is false. It resumes the tab in the frame only when that tab has a URL; a
     * missing tab is caught and printed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        searchBar.clearFocus();
        if(Preferences.isRateEnabled(this) && (!Preferences.isRateTwoSet(this))) {
            showRateDialog();
        }
        BrowserWebView webView = (BrowserWebView) contentFrame.findViewById(R.id.mywebview);
        try {
            if(webView.getUrl() != null) {
                webView.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses the tab in the frame only when it has a URL, printing any failure, then drops focus
     * from the search bar.
     */
    @Override
    protected void onPause() {
        super.onPause();
        BrowserWebView webView = (BrowserWebView) contentFrame.findViewById(R.id.mywebview);

        try {
            if(webView.getUrl() != null) {
                webView.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchBar.clearFocus();
    }

    /**
     * Saves only the tab in the frame, and only when it has a URL; other tabs in the list are not
     * saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        BrowserWebView webView = (BrowserWebView) contentFrame.findViewById(R.id.mywebview);
        if(webView.getUrl() != null) {
            webView.saveState(outState);
        }
    }

    /**
     * Restores into the tab now in the frame, which after onCreate is the home-page tab, so the
     * saved history replaces it. Failures are printed.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState != null) {
            BrowserWebView webView = (BrowserWebView) contentFrame.findViewById(R.id.mywebview);
            try {
                webView.restoreState(savedInstanceState);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the panel only when show_promoted_app is exactly "y" and PackageUtils.checkPackage
     * returns true for the configured package; otherwise it hides the panel. The comparison is
     * case-sensitive, so "Y", "Yes" or the default "No" all hide it. When shown, it fills the name
     * and description, builds promotedUrl, and passes the icon URL, the launcher mipmap and
     * promotedIcon through e_2's call chain.
     */
    private void loadPromotedApp() {
        if((remoteConfig.a("show_promoted_app").toString().equals("y")) &&
                PackageUtils.checkPackage(this, remoteConfig.a("promoted_app_package"))) {
            promotedLayout.setVisibility(View.VISIBLE);
            String appName = remoteConfig.a("promoted_app_name");
            String appDesc = remoteConfig.a("promoted_app_desc");
            String appPackage = remoteConfig.a("promoted_app_package");
            String appIcon = remoteConfig.a("promoted_app_icon");

            // The package is appended after id= without escaping; the referrer part is a fixed,
            // already URL-encoded suffix.
            promotedUrl = "https://play.google.com/store/apps/details?id=" + appPackage +
                    "&referrer=utm_source%3DIncognitoLite%26utm_medium%3DSetting%2520Bottom%26utm_campaign";

            promotedName.setText(appName);
            promotedDesc.setText(appDesc);
            e_2.a(MainActivity.this).a(appIcon)
                    .a(R.mipmap.ic_launcher)
                    .a(promotedIcon);

        } else {
            promotedLayout.setVisibility(View.GONE);
        }
    }

    //    Bottom Sheet
    private void toggleBottomMenu() {
        // The overlay's visibility acts as the open flag. If it is visible, the overlay fades and
        // the sheet slides down, and the slide-down end listener hides both. Otherwise the sheet
        // is made visible first so its slide-up can be drawn, and the slide-up start listener
        // shows the overlay.
        if(blackOverlay.getVisibility() == View.VISIBLE) {
            blackOverlay.startAnimation(fadeOutAnimation);
            bottomLayout.startAnimation(slideDownAnimation);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.startAnimation(slideUpAnimation);
            blackOverlay.startAnimation(fadeInAnimation);
        }
    }

    /**
     * Exits only on a second call within 2000 ms: the first call sets backPressedOnce, shows a
     * toast and schedules a reset. Example: presses at 0 s and 1.5 s exit; presses at 0 s and 2.5
     * s only show the toast twice.
     */
    private void handleBackPress() {
        if(backPressedOnce) {
            super.onBackPressed();
            finish();
            return;
        }
        this.backPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Builds a consent form that points at the privacy_url resource and calls consentForm.a() once
     * it is built. The listener's a() override then calls showConsentForm. If the resource is not
     * a valid URL, the exception is printed and the builder gets null.
     */
    private void requestConsent() {
        Log.d("Consent","Request Consent Called");

        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.privacy_url));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void a() {
                        super.a();
                        Log.d("CONSENT", "Consent form loaded");
                        showConsentForm();
                    }

                    @Override
                    public void b() {
                        super.b();
                        Log.d("CONSENT", "Consent form opened");
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        super.onConsentFormClosed(consentStatus, userPrefersAdFree);
                        // When the user picks the ad-free option, the same removeAdsHelper call as
                        // the remove-ad menu entry runs; the other outcomes need no action here.
                        if (userPrefersAdFree) {
                            removeAdsHelper.a(MainActivity.this, MainActivity.this.getString(R.string.remove_ad_id));
                        } else {
                            switch (consentStatus){
                                case PERSONALIZED:
                                    // User requests ads personalized
                                    break;
                                case NON_PERSONALIZED:
                                    // User doesn't want personalized ads
                                    break;
                                case UNKNOWN:
                                    // User didn't choose yet
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onConsentFormError(String s) {
                        super.onConsentFormError(s);
                        Log.d("CONSENT", "Consent form error: " + s.toString());
                    }
                })
                .b()
                .a()
                .c();
        consentForm.a();
    }

    /**
     * Calls b() on the form built by requestConsent, and does nothing while no form exists.
     */
    private void showConsentForm() {
        Log.d("CONSENT", "Show form is called");

        if (consentForm != null) {
            consentForm.b();
        }
    }

    /**
     * Creates a banner AdView in code with size AdSize.g and the home_bottom_banner_ad unit,
     * requests an ad, and adds the view to adViewContainer. Load failures are logged with their
     * error code.
     */
    private void loadBannerAd() {
        RelativeLayout mAdViewLayout = (RelativeLayout) findViewById(R.id.adViewContainer);
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.g);
        mAdView.setAdUnitId(getString(R.string.home_bottom_banner_ad));

        AdRequest consentRequest = new AdRequest.Builder().a();
        mAdView.loadAd(consentRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.d("AD", "Something went wrong with the ad: " + i);
            }
        });

        mAdViewLayout.addView(mAdView);
    }

    /**
     * Empties adViewContainer, removing any banner loadBannerAd added; with nothing in it, the
     * call changes nothing.
     */
    private void removeBannerAd() {
        RelativeLayout mAdViewLayout = (RelativeLayout) findViewById(R.id.adViewContainer);
        mAdViewLayout.removeAllViews();
    }

}
