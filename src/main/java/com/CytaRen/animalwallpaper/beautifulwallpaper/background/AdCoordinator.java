/*
 * Loads and shows AdMob, Facebook Audience Network or Unity Ads interstitials, picking the network
 * by comparing the name from setNetwork with type names that loadSettings reads from the
 * "terminate" preferences. loadAndShow loads into one set of instances and shows as soon as the ad
 * is ready. preload loads into a second set, which isPreloaded checks and showPreloaded shows
 * later. Both show methods count the show request in day-keyed preferences and then either call
 * showPending at once or open the totally delay screen, whose RESULT_OK reaches showPending
 * through handleActivityResult. All state is static, so setNetwork and loadSettings must run
 * before any load, and a load before its show.
 */
package com.CytaRen.animalwallpaper.beautifulwallpaper.background;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Coordinates one ad network at a time through static state only. A later loadAndShow or preload
 * call replaces the activity, context and slot stored by an earlier one.
 */
public class AdCoordinator {

    /**
     * AdMob instance filled by preload. isPreloaded reports its readiness, and showPending shows
     * it when fromAdLoaded is false.
     */
    public static InterstitialAd admobAd;
    /**
     * Game and placement ids that loadAndShow splits from a "game#placement" unit id. Both are
     * reset to empty before parsing, so a malformed id leaves them empty.
     */
    public static String unityGameId = "";
    public static String unityPlacementId = "";
    /**
     * Slot given to the last loadAndShow call, used as the per-slot suffix of the "blond" click
     * counters written by the Unity listeners.
     */
    public static String pendingSlot;
    /**
     * Slot given to the last preload call, used as the per-slot click-counter suffix by the AdMob
     * and Facebook preload listeners.
     */
    public static String pendingPlacement;
    public static String currentSlot;
    public static String currentPlacement;
    /**
     * Unity ids for the preload path, kept apart from unityGameId and unityPlacementId.
     * showPending shows this placement when fromAdLoaded is false.
     */
    public static String unityGameIdAlt = "";
    public static String unityPlacementIdAlt = "";
    /**
     * Lowercased network name. Every dispatch compares it against admobType, facebookType and
     * unityType in that order, so the first match wins if two stored type names are equal.
     */
    private static String networkName;
    /**
     * Stays null until loadSettings runs and also acts as its run-once guard. A missing preference
     * yields the empty string, not null, so the guard closes even when nothing is stored.
     */
    private static String facebookType;
    private static String admobType;
    private static String unityType;
    /**
     * Facebook instance created by preload, as opposed to facebookAdWithPlacement, which
     * loadAndShow creates.
     */
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    private static com.facebook.ads.InterstitialAd facebookAdWithPlacement;
    /**
     * AdMob instance created by loadAndShow. showPending uses it when fromAdLoaded is true.
     */
    private static InterstitialAd admobAdWithUnit;
    private static AdRequest adRequest;
    /**
     * Set only by showPreloaded. The application context is what the toasts in isPreloaded and
     * showPending use.
     */
    private static Activity currentActivity;
    private static Context appContext;
    /**
     * Request code for starting the totally delay screen. handleActivityResult shows an ad only
     * for a result carrying this same code.
     */
    private static int requestCode;
    /**
     * Shared handle on the "terminate" preferences. Almost every method and listener reassigns it,
     * so a callback uses whatever activity last set it.
     */
    private static SharedPreferences prefs;
    /**
     * Activity from the latest loadAndShow or preload call. isPreloaded and showPreloaded compare
     * its class name with the caller's, and the Unity shows and showLoaded's delay screen start
     * from it.
     */
    private static Activity hostActivity;
    private static Context context;
    /**
     * empty is the default for every preference lookup and the text that replaces separator,
     * errorSuffix is appended to logged errors, and servantsFallback is the fallback text parsed
     * for requestCode.
     */
    private static String empty, errorSuffix, servantsFallback;
    /**
     * Number of load requests since loadSettings first ran. isPreloaded treats zero as nothing
     * requested.
     */
    private static int loadCount;
    /**
     * Picks which instance set showPending uses: true for the loadAndShow instances set by
     * showLoaded, false for the preload instances set by showPreloaded.
     */
    private static boolean fromAdLoaded;
    private static String separator;

    /**
     * Must run before the other methods, since networkName is compared without a null check
     * everywhere except release. Because the name is lowercased, the stored type names must be
     * lowercase to ever match.
     */
    public static void setNetwork(String s) {
        networkName = s.toLowerCase();
    }

    /**
     * Reads all settings once per process. The facebookType null check makes later calls no-ops,
     * so later changes to these preferences are ignored until the process restarts. The first run
     * also resets loadCount to zero.
     */
    public static void loadSettings(Activity act) {
        if (facebookType == null) {
            prefs = act.getSharedPreferences("terminate", Context.MODE_PRIVATE);
            loadCount = 0;
            empty = "";
            errorSuffix = prefs.getString("elena", empty);
            servantsFallback = prefs.getString("spells", empty);
            facebookType = prefs.getString("trustees", empty);
            admobType = prefs.getString("compton", empty);
            unityType = prefs.getString("hans", empty);
            // Throws NumberFormatException if neither the stored value nor its fallback is a whole
            // number. This request code is what links the result of totally back to
            // handleActivityResult.
            requestCode = Integer.parseInt(prefs.getString("servants", servantsFallback));
            // Removes the dashes from java.sql.Date's yyyy-mm-dd text, giving an eight-digit day
            // stamp. Every day-keyed counter therefore needs loadSettings to have run first, and
            // each counter starts again from zero on a new day because its key changes.
            separator = "-";
        }
    }

    /**
     * Returns zero when no show request has been counted today for this placement. For placement
     * "home" the key is "leakage", then the eight-digit day stamp, then "home".
     */
    public static long showRequestsToday(Activity act, String _placementId) {
        // Today's count of show requests for this placement, taken from the "leakage" keys that
        // showPreloaded and showLoaded write.
        String key = "leakage" + new Date(System.currentTimeMillis()).toString().replace(separator, empty) + _placementId;
        // Refreshes the shared static handle as a side effect, so later listener callbacks read
        // through this activity's preferences.
        prefs = act.getSharedPreferences("terminate", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Reads today's click count for a placement. These counters are written by the AdMob
     * leave-application callback, the Facebook click callback and Unity finishes that end
     * COMPLETED or ERROR. Returns zero if none were counted today.
     */
    public static long clicksToday(Activity act, String _placementId) {
        String key = "blond" + new Date(System.currentTimeMillis()).toString().replace(separator, empty) + _placementId;
        prefs = act.getSharedPreferences("terminate", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    // Counts this call and tells whether an ad is due on it
    public static Boolean isAdDue(Activity act, String _placementId, Long _startApp, Long _appsPerAd, Long _maxAdsPerDay) {
        prefs = act.getSharedPreferences("terminate", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // This call counter has no day stamp in its key, so unlike the "leakage" and "blond"
        // counters it keeps growing across days. It is stored before the check below, so calls
        // that are not due still count.
        String key = "kareem" + _placementId;
        Long toggleCount = prefs.getLong(key, 0) + 1;
        editor.putLong(key, toggleCount);
        editor.apply();
        prefs = act.getSharedPreferences("terminate", Context.MODE_PRIVATE);
        Long shownCount = prefs.getLong("training" + _placementId, 0);
        Long vipStartApp = toggleCount - _startApp - 1;
        // An ad is due once the count passes _startApp and then on every _appsPerAd-th call after
        // that, while today's shown count is below the cap. With _startApp 2 and _appsPerAd 3,
        // calls 3, 6 and 9 are due and calls 1, 2, 4 and 5 are not. A zero _appsPerAd throws
        // ArithmeticException on the remainder, and a null argument throws on unboxing.
        if (toggleCount > _startApp && vipStartApp % _appsPerAd == 0 && shownCount < _maxAdsPerDay) {
            return true;
        }
        return false;
    }

    /**
     * Loads an interstitial and shows it as soon as it is ready, instead of preloading as preload
     * does. durationMillis reaches showLoaded only on the AdMob path.
     */
    public static void loadAndShow(String unitId, final Activity act, final Long durationMillis, final String slot) {
        prefs = act.getSharedPreferences("terminate", Context.MODE_PRIVATE);
        try {
            hostActivity = act;
            context = act;
            pendingSlot = slot;
            currentSlot = slot;
            // Counts toward loadCount even though this path fills other instances, so after a
            // loadAndShow call isPreloaded gets past its zero check.
            loadCount++;
            // If networkName matches none of the three types, this path loads nothing and shows no
            // message. A null networkName throws here and ends in the catch below.
            if (networkName.equals(admobType)) {
                admobAdWithUnit = new InterstitialAd(act);
                admobAdWithUnit.setAdUnitId(unitId);
                adRequest = new AdRequest.Builder().build();
                // Load ads into Interstitial Ads
                admobAdWithUnit.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        if (admobAdWithUnit != null) {
                            // showLoaded counts the show request, then either opens the delay
                            // screen or shows at once.
                            showLoaded(hostActivity, durationMillis, slot);
                        }
                    }

                    public void onAdFailedToLoad(int errorCode) {
                        System.out.println(errorCode + errorSuffix);
                        // The "iraqi" flag switches on error toasts. It is also passed as the
                        // test-mode argument of UnityAds.initialize.
                        if (prefs.getBoolean("iraqi", false)) {
                            Toast.makeText(context, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    public void onAdOpened() {
                    }

                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        // Adds one to both the per-slot counter and the shared counter named by
                        // "fawaz" for today. clicksToday reads these back.
                        String key = "blond" + today.replace(separator, empty) + pendingSlot;
                        editor.putLong(key, 1 + prefs.getLong(key, 0));
                        String globalKey = "blond" + today.replace(separator, empty) + prefs.getString("fawaz", empty);
                        editor.putLong(globalKey, 1 + prefs.getLong(globalKey, 0));
                        editor.apply();
                        // Reloads the handle from hostActivity, which may by now belong to a later
                        // load call than the one whose ad was clicked.
                        prefs = hostActivity.getSharedPreferences("terminate", Context.MODE_PRIVATE);
                    }

                    public void onAdClosed() {
                    }
                });

                admobAdWithUnit.loadAd(adRequest);

            } else if (networkName.equals(facebookType)) {
                // On this path unitId is the Facebook placement id.
                facebookAdWithPlacement = new com.facebook.ads.InterstitialAd(act, unitId);
                facebookAdWithPlacement.setAdListener(new InterstitialAdListener() {
                    public void onAdLoaded(Ad ad) {
                        if (facebookAdWithPlacement != null) {
                            // Facebook ads loaded here skip showLoaded, so there is no delay
                            // screen and no "leakage" count on this path.
                            facebookAdWithPlacement.show();
                        }
                    }

                    // A Facebook click is counted like an AdMob leave-application: once for the
                    // slot and once under the shared "fawaz" name.
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        String key = "blond" + today.replace(separator, empty) + pendingSlot;
                        editor.putLong(key, 1 + prefs.getLong(key, 0));
                        String globalKey = "blond" + today.replace(separator, empty) + prefs.getString("fawaz", empty);
                        editor.putLong(globalKey, 1 + prefs.getLong(globalKey, 0));
                        editor.apply();
                        prefs = hostActivity.getSharedPreferences("terminate", Context.MODE_PRIVATE);
                    }

                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("iraqi", false)) {
                            Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();

                        }
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {


                    }
                });
                facebookAdWithPlacement.loadAd();
            } else if (networkName.equals(unityType)) {
                // Expects "game#placement". For example, "game#video" gives game id "game" and
                // placement "video", while an id without "#" gives one part and falls to the
                // "alaska" toast below.
                String[] _unityKeys = unitId.split("#");
                unityGameId = "";
                unityPlacementId = "";
                if (_unityKeys.length == 2) {
                    unityGameId = _unityKeys[0];
                    unityPlacementId = _unityKeys[1];
                    // If the placement is already ready, this call neither initializes nor shows
                    // anything.
                    if (!UnityAds.isReady(unityPlacementId)) {
                        UnityAds.initialize(hostActivity, unityGameId, new IUnityAdsListener() {
                            public void onUnityAdsReady(String s) {
                                // Ready callbacks may name other placements, and only this call's
                                // placement is shown. Unity ads shown here skip showLoaded, so
                                // they get no delay screen and no "leakage" count.
                                if (s.equals(unityPlacementId)) {
                                    UnityAds.show(hostActivity, unityPlacementId);
                                }
                            }

                            public void onUnityAdsStart(String s) {
                            }

                            // Both COMPLETED and ERROR finishes add one to today's click counters,
                            // while SKIPPED adds nothing.
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String key = "blond" + today.replace(separator, empty) + pendingSlot;
                                    editor.putLong(key, 1 + prefs.getLong(key, 0));
                                    String globalKey = "blond" + today.replace(separator, empty) + prefs.getString("fawaz", empty);
                                    editor.putLong(globalKey, 1 + prefs.getLong(globalKey, 0));
                                    editor.apply();
                                    prefs = hostActivity.getSharedPreferences("terminate", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String key = "blond" + today.replace(separator, empty) + pendingSlot;
                                    editor.putLong(key, 1 + prefs.getLong(key, 0));
                                    String globalKey = "blond" + today.replace(separator, empty) + prefs.getString("fawaz", empty);
                                    editor.putLong(globalKey, 1 + prefs.getLong(globalKey, 0));
                                    editor.apply();
                                    prefs = hostActivity.getSharedPreferences("terminate", Context.MODE_PRIVATE);
                                }
                            }

                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("iraqi", false)) {
                                    Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("iraqi", false));
                    }
                } else {
                    if (prefs.getBoolean("iraqi", false)) {
                        Toast.makeText(context, prefs.getString("alaska", empty), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure on this path, including a null networkName, is printed and, when "iraqi"
            // is set, shown as a toast. No exception reaches the caller.
            System.out.println(e.getMessage());
            if (prefs.getBoolean("iraqi", false)) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Preloads an interstitial without showing it. isPreloaded reports readiness and showPreloaded
     * shows it later. This path uses instances and Unity ids separate from loadAndShow's, so both
     * paths can be pending at once.
     */
    public static void preload(final String unitId, Activity act, final String slot) {
        prefs = act.getSharedPreferences("terminate", Context.MODE_PRIVATE);
        try {
            hostActivity = act;
            context = act;
            // Only pendingPlacement changes here. pendingSlot keeps the slot of the last
            // loadAndShow call.
            pendingPlacement = slot;
            currentSlot = slot;
            loadCount++;
            if (networkName.equals(admobType)) {
                admobAd = new InterstitialAd(act);
                admobAd.setAdUnitId(unitId);
                adRequest = new AdRequest.Builder().build();
                admobAd.setAdListener(new AdListener() {
                    // Showing waits for showPreloaded, so nothing happens on load.
                    public void onAdLoaded() {
                    }

                    public void onAdFailedToLoad(int errorCode) {
                        // Preload failures are logged under the "idaho" tag with errorSuffix,
                        // whereas loadAndShow prints them to standard output.
                        Log.e("idaho", errorCode + errorSuffix);
                        if (prefs.getBoolean("iraqi", false)) {
                            Toast.makeText(context, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    public void onAdOpened() {
                    }

                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        String key = "blond" + today.replace(separator, empty) + pendingPlacement;
                        editor.putLong(key, 1 + prefs.getLong(key, 0));
                        String globalKey = "blond" + today.replace(separator, empty) + prefs.getString("fawaz", empty);
                        editor.putLong(globalKey, 1 + prefs.getLong(globalKey, 0));
                        editor.apply();
                        prefs = hostActivity.getSharedPreferences("terminate", Context.MODE_PRIVATE);
                    }

                    public void onAdClosed() {
                    }
                });
                admobAd.loadAd(adRequest);
            } else if (networkName.equals(facebookType)) {
                // The new instance replaces facebookInterstitial, which isPreloaded and showPendin
                // read later.
                facebookInterstitial = new com.facebook.ads.InterstitialAd(act, unitId);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("idaho", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("iraqi", false)) {
                            Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        String key = "blond" + today.replace(separator, empty) + pendingPlacement;
                        editor.putLong(key, 1 + prefs.getLong(key, 0));
                        String globalKey = "blond" + today.replace(separator, empty) + prefs.getString("fawaz", empty);
                        editor.putLong(globalKey, 1 + prefs.getLong(globalKey, 0));
                        editor.apply();
                        prefs = hostActivity.getSharedPreferences("terminate", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                facebookInterstitial.loadAd();
            } else if (networkName.equals(unityType)) {
                String[] _unityKeys = unitId.split("#");
                unityGameIdAlt = "";
                unityPlacementIdAlt = "";
                if (_unityKeys.length == 2) {
                    unityGameIdAlt = _unityKeys[0];
                    unityPlacementIdAlt = _unityKeys[1];
                    // The ready callback below is empty, so readiness on this path is observed
                    // only by polling isPreloaded.
                    if (!UnityAds.isReady(unityPlacementIdAlt)) {
                        UnityAds.initialize(hostActivity, unityGameIdAlt, new IUnityAdsListener() {
                            public void onUnityAdsReady(String s) {
                            }

                            public void onUnityAdsStart(String s) {
                            }

                            // Same counting rule as the loadAndShow Unity listener: COMPLETED and
                            // ERROR each add one, SKIPPED adds nothing.
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String key = "blond" + today.replace(separator, empty) + pendingSlot;
                                    editor.putLong(key, 1 + prefs.getLong(key, 0));
                                    String globalKey = "blond" + today.replace(separator, empty) + prefs.getString("fawaz", empty);
                                    editor.putLong(globalKey, 1 + prefs.getLong(globalKey, 0));
                                    editor.apply();
                                    prefs = hostActivity.getSharedPreferences("terminate", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String key = "blond" + today.replace(separator, empty) + pendingSlot;
                                    editor.putLong(key, 1 + prefs.getLong(key, 0));
                                    String globalKey = "blond" + today.replace(separator, empty) + prefs.getString("fawaz", empty);
                                    editor.putLong(globalKey, 1 + prefs.getLong(globalKey, 0));
                                    editor.apply();
                                    prefs = hostActivity.getSharedPreferences("terminate", Context.MODE_PRIVATE);
                                }
                            }

                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("iraqi", false)) {
                                    Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("iraqi", false));
                    }
                }
            } else {
                // Unlike loadAndShow, the preload path reports an unknown network name with the
                // "alaska" toast.
                if (prefs.getBoolean("iraqi", false)) {
                    Toast.makeText(context, context.getSharedPreferences("terminate", Context.MODE_PRIVATE).getString("alaska", empty), Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            System.out.println(e.getMessage());
            Log.e("idaho", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("iraqi", false)) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * True only when a preload has been requested, the given activity has the same class
     * name as the one that loaded, and the network reports the ad as loaded.
     */
    public static boolean isPreloaded(Activity act) {
        if (hostActivity == null) {
            return false;
        }
        if (act == null) {
            return false;
        }
        // Reassigned before the class-name check, so even a false result refreshes the shared
        // handle.
        prefs = act.getSharedPreferences("terminate", Context.MODE_PRIVATE);
        // Compares class names, not instances, so a new instance of the same activity class, such
        // as one rebuilt after rotation, still passes.
        if (!hostActivity.getLocalClassName().equals(act.getLocalClassName())) {
            return false;
        }
        try {
            // loadCount grows with every loadAndShow or preload call and is reset only by the first
            // loadSettings, so zero means nothing has been requested yet.
            if (loadCount == 0) {
                return false;
            }
            if (networkName.equals(admobType)) {
                if (admobAd == null) {
                    return false;
                }
                return admobAd.isLoaded();
            } else if (networkName.equals(facebookType)) {
                if (facebookInterstitial == null) {
                    return false;
                }
                return facebookInterstitial.isAdLoaded();
            } else if (networkName.equals(unityType)) {
                // Clears loadAndShow's Unity ids. Readiness is checked on the Alt placement that
                // preload set.
                unityGameId = "";
                unityPlacementId = "";
                return UnityAds.isReady(unityPlacementIdAlt);
            } else {
                // An unknown network name counts as not preloaded.
                if (prefs.getBoolean("iraqi", false)) {
                    Toast.makeText(appContext, prefs.getString("alaska", empty), Toast.LENGTH_LONG).show();
                }
                return false;
            }
        } catch (Exception e) {
            Log.e("idaho", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("iraqi", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        // Reached only after an exception was caught above.
        return false;
    }

    /**
     * Show step for ads from preload. A missing earlier preload leaves hostActivity null, and the
     * resulting exception is caught and at most toasted. A different activity class returns before
     * anything is counted, with the "sarwar" toast. A durationMillis of 3000 opens the delay
     * screen for about three seconds, and 0 shows at once.
     */
    public static void showPreloaded(Activity act, long durationMillis, String slot) {
        prefs = act.getSharedPreferences("terminate", Context.MODE_PRIVATE);
        // Set before anything else so that showPending picks the preload instances, including
        // when it runs later from handleActivityResult.
        fromAdLoaded = false;
        try {
            currentActivity = act;
            appContext = act.getApplicationContext();
            if (!hostActivity.getLocalClassName().equals(currentActivity.getLocalClassName())) {
                if (prefs.getBoolean("iraqi", false)) {
                    Toast.makeText(appContext, prefs.getString("sarwar", empty), Toast.LENGTH_LONG).show();
                }
                return;
            }
            currentPlacement = slot;
            SharedPreferences.Editor editor = prefs.edit();
            String today = new Date(System.currentTimeMillis()).toString();
            // The request is counted before the ad is shown, so a show that later fails, or a
            // delay screen that never returns RESULT_OK, still counts in today's "leakage" totals.
            String key = "leakage" + today.replace(separator, empty) + slot;
            editor.putLong(key, 1 + prefs.getLong(key, 0));
            String globalKey = "leakage" + today.replace(separator, empty) + prefs.getString("fawaz", empty);
            editor.putLong(globalKey, 1 + prefs.getLong(globalKey, 0));
            editor.apply();
            prefs = act.getSharedPreferences("terminate", Context.MODE_PRIVATE);
            // A nonzero delay first opens totally under requestCode, and the ad is shown from
            // handleActivityResult once that screen returns RESULT_OK. A zero delay shows the ad
            // immediately.
            if (durationMillis != 0) {
                Intent intent = new Intent(appContext, totally.class);
                intent.putExtra("videogames", durationMillis);
                intent.putExtra("lease", prefs.getString("lease", empty));
                currentActivity.startActivityForResult(intent, requestCode);
            } else {
                showPending();
            }
        } catch (Exception e) {
            Log.e("idaho", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("iraqi", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Show step for ads loaded by loadAndShow. The delay screen starts from hostActivity and context
     * rather than from the activity passed in.
     */
    public static void showLoaded(Activity act, long durationMillis, String slot) {
        prefs = act.getSharedPreferences("terminate", Context.MODE_PRIVATE);
        // Marks the loadAndShow instances for showPending, including a later call that comes
        // through handleActivityResult.
        fromAdLoaded = true;
        try {
            currentPlacement = slot;
            SharedPreferences.Editor editor = prefs.edit();
            String today = new Date(System.currentTimeMillis()).toString();
            String key = "leakage" + today.replace(separator, empty) + slot;
            editor.putLong(key, 1 + prefs.getLong(key, 0));
            String globalKey = "leakage" + today.replace(separator, empty) + prefs.getString("fawaz", empty);
            editor.putLong(globalKey, 1 + prefs.getLong(globalKey, 0));
            editor.apply();
            prefs = act.getSharedPreferences("terminate", Context.MODE_PRIVATE);
            if (durationMillis != 0) {
                // Writes "allowing" from "opening" before the delay screen opens. The totally
                // screen writes the same value again in onCreate.
                prefs.edit().putString("allowing", prefs.getString("opening", empty)).apply();
                Intent intent = new Intent(context, totally.class);
                intent.putExtra("videogames", durationMillis);
                intent.putExtra("lease", prefs.getString("lease", empty));
                // Started from hostActivity, the activity of the last load call, so the result
                // goes to that activity's onActivityResult.
                hostActivity.startActivityForResult(intent, requestCode);
            } else {
                showPending();
            }
        } catch (Exception e) {
            if (prefs.getBoolean("iraqi", false)) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Drops AdMob references and destroys Facebook ads, while Unity needs nothing here. Does
     * nothing if setNetwork was never called.
     */
    public static void release(Activity act) {
        try {
            if (networkName != null) {
                if (networkName.equals(admobType)) {
                    // The AdMob instances are only dropped. After this, isPreloaded and
                    // showPending find null and do nothing for AdMob.
                    if (admobAd != null) {
                        admobAd = null;
                    }
                    if (admobAdWithUnit != null) {
                        admobAdWithUnit = null;
                    }
                } else if (networkName.equals(facebookType)) {
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                    }
                    if (facebookAdWithPlacement != null) {
                        facebookAdWithPlacement.destroy();
                    }
                } else if (networkName.equals(unityType)) {
                } else {
                    // Reports an unknown network name with the "alaska" toast when "iraqi" is set.
                    if (prefs.getBoolean("iraqi", false)) {
                        Toast.makeText(act, prefs.getString("alaska", empty), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("idaho", e.getMessage());
            if (prefs.getBoolean("iraqi", false)) {
                Toast.makeText(act, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Forward onActivityResult here. Only a RESULT_OK for the request code from loadSettings shows
     * the pending ad, so a delay screen closed any other way shows nothing.
     */
    static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The parameter shadows the static field, so the class-qualified name is needed to compare
        // against the stored code.
        if (requestCode == AdCoordinator.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                showPending();
            }
        }
    }

    /**
     * Shows whichever instance the last showPreloaded or showLoaded call selected through
     * fromAdLoaded. A null AdMob or Facebook instance is skipped without notice, and "allowing" is
     * written only when a show is attempted.
     */
    static void showPending() {
        try {
            // Read once, then written to "allowing" immediately before whichever show call runs.
            String key = prefs.getString("bibtex", empty);
            if (networkName.equals(admobType)) {
                if (fromAdLoaded) {
                    if (admobAdWithUnit != null) {
                        prefs.edit().putString("allowing", key).apply();
                        admobAdWithUnit.show();
                    }
                } else {
                    if (admobAd != null) {
                        prefs.edit().putString("allowing", key).apply();
                        admobAd.show();
                    }
                }
            } else if (networkName.equals(facebookType)) {
                if (fromAdLoaded) {
                    if (facebookAdWithPlacement != null) {
                        prefs.edit().putString("allowing", key).apply();
                        facebookAdWithPlacement.show();
                    }
                } else {
                    if (facebookInterstitial != null) {
                        prefs.edit().putString("allowing", key).apply();
                        facebookInterstitial.show();
                    }
                }
            } else if (networkName.equals(unityType)) {
                // Unity shows are attempted without a readiness check and from hostActivity. A
                // placement id left empty by a malformed unit id is passed as it is.
                if (fromAdLoaded) {
                    prefs.edit().putString("allowing", key).apply();
                    UnityAds.show(hostActivity, unityPlacementId);
                } else {
                    prefs.edit().putString("allowing", key).apply();
                    UnityAds.show(hostActivity, unityPlacementIdAlt);
                }
            } else {
                if (prefs.getBoolean("iraqi", false)) {
                    Toast.makeText(appContext, prefs.getString("alaska", empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null prefs or networkName when no load or show method has
            // run, is logged and at most toasted.
            Log.e("idaho", e.getMessage());
            if (prefs.getBoolean("iraqi", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

}
