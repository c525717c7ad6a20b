/*
 * Shows a gallery of bundled wallpaper images and lets the user set, save or share the selected
 * one, while driving ad placements through AdCoordinator from a profile kept in SharedPreferences
 * and synchronized with Firebase. onCreate first fills the "terminate" preferences from an
 * XOR-encoded raw resource and copies many of those entries into string fields. It then builds the
 * views and settles which AdProfile JSON sits under "chats" by comparing the stored "loving" count
 * with the remote "saurabh" value. applyPolicy reads that profile to show the onion21 slot and
 * preload the onion22 slot, which the gallery adapter and onResume later show or reload. Selecting
 * an item decodes the full image on an ImageLoadTask, and the save and share buttons pass through
 * a storage-permission check that resumes in onRequestPermissionsResult.
 */
package com.CytaRen.animalwallpaper.beautifulwallpaper.background;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as its own gallery selection listener and click listener; nearly all state lives in
 * package-private fields that onCreate loads from preferences, so most methods assume onCreate has
 * already run.
 */
public class WallpaperActivity extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Strings filled in onCreate from the "terminate" preferences; later methods use them as
     * preference keys, placement names, path pieces or column names, and each falls back to ""
     * when its entry is missing.
     */
    String embryos;
    String defType;
    String spells;
    String maahir;
    String sophia;
    String frontiers;
    String loud;
    String ruined;
    String equity;
    String precursor;
    String vipra;
    String indirect;
    String mcdonald;
    String wright;
    String lamb;
    String knocked;
    String dbPath;
    String bibtex;
    String opening;
    String seized;
    String emptyString;
    String elena;
    String mediaType;
    String shareFolder;
    String extensionDot;
    String prefix;
    String printing;
    String pathSeparator;
    String shareExtension;
    String saveExtension;
    String dataColumn;
    String pitching;
    String achieved;
    String smoky;
    String chooserTitle;
    String resourceName;
    String pony;
    boolean metabolism;
    AdProfile savedProfile;
    /**
     * sightsLong and sightsInt both parse the "sights" entry; sightsInt bounds the random draws
     * and is the quality argument in shareImage, while sightsLong is the count written as "loving"
     * or "saurabh" for a freshly built profile.
     */
    long sightsLong;
    /**
     * Drawn once per onCreate; applyPolicy compares it with the profile's measured value to decide
     * whether "bottom" stays true for this session.
     */
    long randomIndex;
    /**
     * Counts onResume calls since onCreate; only resumes after the first one reload the ad.
     */
    long resumeCount;
    long adventure;
    /**
     * All reads and writes go to the single "terminate" file; prefs is re-fetched after each apply
     * and several methods replace editor, so either field may be reassigned under a caller.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    private Gallery gallery;
    private ImageView previewView;
    /**
     * Counts ImageAdapter.getView calls since the last interstitial attempt; reset to 0 in
     * onCreate, in setupViews and after each attempt.
     */
    int viewCounter=0;
    int sightsInt;
    /**
     * The latest decode task, or null once it has delivered its bitmap; onItemSelected cancels it
     * before starting the next one and onDestroy cancels it if still running.
     */
    private ImageLoadTask loadTask;
    /**
     * signatureIds holds full-size image ids and romanticIds the thumbnails shown by the adapter.
     * A position selected in the thumbnail gallery indexes signatureIds, so the two lists must
     * keep the same order and length.
     */
    private ArrayList<Integer> signatureIds;
    private ArrayList<Integer> romanticIds;
    /**
     * The bitmap currently shown in previewView; it is recycled when the next decoded image
     * replaces it.
     */
    private Bitmap currentBitmap;
    boolean suppressLoad;
    /**
     * Records which button waited on the permission request, 1 for save and 2 for share;
     * onRequestPermissionsResult reads this instead of the request code.
     */
    int pendingAction;
    int requestCode;
    /**
     * Number of interstitial attempts the adapter has made since onCreate; 0 selects the first
     * threshold (scratch), any higher value the repeat threshold (beaver).
     */
    long adjustCount;
    FirebaseDatabase database;
    ProfileRecord localRecord,remoteRecord;
    /**
     * localLoving is the stored "loving" count, or sightsLong once a new local profile is made;
     * remoteCount is the Firebase "saurabh" child, compared with it to decide whether the remote
     * profile must be fetched.
     */
    Long localLoving,remoteCount;
    ProfileRecord cachedRecord;
    DatabaseReference userRef;
    AdProfile newProfile,localConfig;
    boolean remoteLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;
        adjustCount = 0;
        prefs = getSharedPreferences("terminate", Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Must run before the field reads that follow, because it writes the decoded key/value
        // pairs into this same preferences file.
        loadPreferencesFromRaw();
        emptyString="";
        spells=prefs.getString("spells", emptyString);
        maahir=prefs.getString("maahir", emptyString);
        sophia=prefs.getString("sophia", emptyString);
        frontiers=prefs.getString("frontiers", emptyString);
        loud=prefs.getString("loud", emptyString);
        ruined=prefs.getString("ruined", emptyString);
        equity=prefs.getString("equity", emptyString);
        precursor=prefs.getString("precursor", emptyString);
        vipra=prefs.getString("vipra", emptyString);
        indirect=prefs.getString("indirect", emptyString);
        mcdonald=prefs.getString("mcdonald", emptyString);
        wright=prefs.getString("wright", emptyString);
        lamb=prefs.getString("lamb", emptyString);
        knocked=prefs.getString("knocked", emptyString);
        dbPath=prefs.getString("vallarta", emptyString);
        bibtex=prefs.getString("bibtex", emptyString);
        opening=prefs.getString("opening", emptyString);
        embryos=prefs.getString("embryos", emptyString);
        seized=prefs.getString("seized", emptyString);
        elena=prefs.getString("elena", emptyString);
        mediaType=prefs.getString("anandaanand", emptyString);
        shareFolder=prefs.getString("endif", emptyString);
        extensionDot=prefs.getString("pinnacle", emptyString);
        prefix=prefs.getString("cookers", emptyString);
        printing=prefs.getString("printing", emptyString);
        pathSeparator=prefs.getString("sunny", emptyString);
        shareExtension=prefs.getString("argv", emptyString);
        saveExtension=prefs.getString("vidyasagar", emptyString);
        dataColumn=prefs.getString("savanna", emptyString);
        pitching=prefs.getString("pitching", emptyString);
        achieved=prefs.getString("achieved", emptyString);
        smoky=prefs.getString("smoky", emptyString);
        defType=prefs.getString("produces", emptyString);
        chooserTitle=prefs.getString("brokers", emptyString);
        // These three fall back to the value of spells when "sights" or "adventure" is absent;
        // parseLong and parseInt throw NumberFormatException on text that is not a number, which
        // ends onCreate here.
        sightsLong=  Long.parseLong(prefs.getString("sights", spells));
        adventure=  Long.parseLong(prefs.getString("adventure", spells));
        sightsInt=Integer.parseInt(prefs.getString("sights", spells));

        int versionCode;

        try {
            versionCode = this.getPackageManager().getPackageInfo(this.getPackageName() , 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        viewCounter = 0;
        // Settings are loaded before setupViews and applyPolicy, both of which lead to
        // AdCoordinator calls.
        AdCoordinator.loadSettings(WallpaperActivity.this);

        // nextInt(sightsInt) returns 0 to sightsInt-1, so randomIndex lies in 1..sightsInt;
        // sightsInt must be positive or nextInt throws IllegalArgumentException.
        randomIndex = new Random().nextInt(sightsInt) +1;
        // Per-launch reset: "libc" counts launches, morphology and costumes go back to 0 so the
        // recordViewAndOpen and recordDownloadAndOpen counts cover this session only, tails is
        // zeroed, and each of eight placements gets a fresh "training" value in 1..sightsInt.
        editor = prefs.edit();
        editor.putString("allowing", ruined);
        editor.putLong("libc",prefs.getLong("libc",0)+1);
        editor.putLong("morphology", 0);
        editor.putLong("costumes", 0);
        editor.putLong("tails", 0);
        int allowing;
        allowing = (new Random().nextInt(sightsInt)+1);
        editor.putLong("training"+frontiers, allowing);
        allowing = (new Random().nextInt(sightsInt)+1);
        editor.putLong("training"+loud, allowing);
        allowing = (new Random().nextInt(sightsInt)+1);
        editor.putLong("training"+equity, allowing);
        allowing = (new Random().nextInt(sightsInt)+1);
        editor.putLong("training"+precursor, allowing);
        allowing = (new Random().nextInt(sightsInt)+1);
        editor.putLong("training"+indirect, allowing);
        allowing = (new Random().nextInt(sightsInt)+1);
        editor.putLong("training"+mcdonald, allowing);
        allowing = (new Random().nextInt(sightsInt)+1);
        editor.putLong("training"+lamb, allowing);
        allowing = (new Random().nextInt(sightsInt)+1);
        editor.putLong("training"+knocked, allowing);

        // "bottom" starts true on every launch and only applyPolicy turns it off; "iraqi" starts
        // false and only applyPolicy turns it on, when the profile's belgrade matches embryos.
        editor.putBoolean("bottom", true);
        editor.putBoolean("iraqi", false);
        editor.putString("lease",prefs.getString("keyboard", emptyString));
        editor.apply();

        prefs = getSharedPreferences("terminate", Context.MODE_PRIVATE);
        // The gallery is built before the profile is settled; the adapter copes with that because
        // it skips ad pacing while savedProfile is null.
        setupViews();

        Gson gson =new Gson();

        // Gson returns null for "", so localRecord.raghupati is only filled once a profile has been
        // stored.
        String json = prefs.getString("chats","");

        localRecord = new ProfileRecord();
        localLoving = 0L;
        if (!json.equals("")) {
            localRecord.raghupati = gson.fromJson(json, AdProfile.class);
            localLoving=prefs.getLong("loving",0);
            localRecord.saurabh=localLoving;
        }

        // A stored loving of 0, or no stored profile at all, creates a fresh local profile, after
        // which localLoving equals sightsLong.
        if(localLoving==0L) {
            createLocalProfile();

            localLoving=sightsLong;
        }

        // Offline, and whenever Play Services or Firebase setup fails, the stored profile is
        // applied only if localLoving has reached sightsLong; otherwise applyPolicy is skipped for
        // this launch.
        if (isNetworkAvailable()){
        try {
            if (isPlayServicesAvailable(this)) {
                remoteCount = null;
                database = FirebaseDatabase.getInstance();

                userRef = database.getReference(dbPath + prefs.getString("orman", ""))
                        .child("saurabh");

                remoteLoaded = false;
                DatabaseReference ref =  database.getReference(dbPath + prefs.getString("orman", "")).child("saurabh");
                // One read of the remote "saurabh" count picks the path: missing uploads a default
                // profile and treats the count as sightsLong; equal to localLoving applies the
                // stored profile; 999 with localLoving at least sightsLong also applies it;
                // anything else downloads the full remote record first.
                ref.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        remoteLoaded = true;
                        // getValue(Long.class) yields null when the child does not exist.
                        remoteCount=dataSnapshot.getValue(Long.class);
                        if (remoteCount==null) {
                            pushProfileToRemote();
                            remoteCount=sightsLong;
                        }
                        // Long.equals compares values, so remote 5 and local 5 match even as
                        // separate boxed objects, where == would compare references.
                        if (remoteCount.equals(localLoving)) {
                            applyPolicy();
                        } else

                        if (remoteCount==999L && localLoving>=sightsLong) {
                            applyPolicy();
                        } else {
                            fetchRemoteProfile();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        remoteLoaded = true;
                        SharedPreferences prefs = getSharedPreferences("terminate", Context.MODE_PRIVATE);
                        // Error toasts appear only while "iraqi" is true, which onCreate resets to
                        // false and only applyPolicy sets.
                        if(prefs.getBoolean("iraqi", false)) {
                            Toast.makeText(WallpaperActivity.this,
                                    databaseError.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                        if(localLoving>=sightsLong) {
                            applyPolicy();
                        }
                    }
                });
            } else {
                SharedPreferences prefs = getSharedPreferences("terminate", Context.MODE_PRIVATE);
                if(prefs.getBoolean("iraqi", false)) {
                    Toast.makeText(WallpaperActivity.this, "yadunath", Toast.LENGTH_LONG).show();
                }
                if(localLoving>=sightsLong) {
                    applyPolicy();
                }
            }
        } catch (Exception ex) {
            // Any exception from the Play Services check or the Firebase setup falls back to the
            // same local-only rule as the offline branch.
            SharedPreferences prefs = getSharedPreferences("terminate", Context.MODE_PRIVATE);
            if(prefs.getBoolean("iraqi", false)) {
                Toast.makeText(WallpaperActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
            if(localLoving>=sightsLong) {
                applyPolicy();
            }
        }
        } else {

            {
                if(localLoving>=sightsLong) {
                    applyPolicy();
                }
            }
        }
    }

    private void requestStoragePermission() {
        // The answer arrives in onRequestPermissionsResult, which looks only at the first grant
        // result, the write permission.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE},  requestCode);
    }
    /**
     * Builds the default AdProfile from preference entries, with all eight onion slots empty and
     * belgrade set to seized, and writes it with saurabh = sightsLong to the whole user node,
     * replacing its contents. The four numeric entries must hold digits, since the empty fallback
     * makes Long.parseLong throw. It needs database, which onCreate obtains first.
     */
    private void pushProfileToRemote() {
        newProfile = new AdProfile();
        newProfile.measured = Long.parseLong(prefs.getString("expresses", emptyString));
        newProfile.ashu = 0L;
        newProfile.scratch = Long.parseLong(prefs.getString("suzanne", emptyString));
        newProfile.beaver = Long.parseLong(prefs.getString("poojit", emptyString));
        newProfile.chess = Long.parseLong(prefs.getString("pace", emptyString));
        newProfile.croydon = prefs.getString("easyshare", emptyString);
        newProfile.arguing = prefs.getString("arrested", emptyString);
        newProfile.mapquest = prefs.getString("fertility", emptyString);
        newProfile.belgrade = seized;
        newProfile.onion11 = emptyString;
        newProfile.onion12 = emptyString;
        newProfile.onion21 = emptyString;
        newProfile.onion22 = emptyString;
        newProfile.onion31 = emptyString;
        newProfile.onion32 = emptyString;
        newProfile.onion41 = emptyString;
        newProfile.onion42 = emptyString;

        ProfileRecord localSnapshot = new ProfileRecord();
        localSnapshot.saurabh =sightsLong;
        localSnapshot.raghupati = newProfile;

 DatabaseReference ref = database.getReference(dbPath + prefs.getString("orman", ""));

        ref.setValue(localSnapshot);
    }
    /**
     * Builds the same default profile as pushProfileToRemote but keeps it locally, storing the
     * JSON under "chats" and sightsLong under "loving", which later applyPolicy and adapter calls
     * read.
     */
    private void createLocalProfile() {
        newProfile = new AdProfile();
        newProfile.measured = Long.parseLong(prefs.getString("expresses", emptyString));
        newProfile.ashu = 0L;
        newProfile.scratch = Long.parseLong(prefs.getString("suzanne", emptyString));
        newProfile.beaver = Long.parseLong(prefs.getString("poojit", emptyString));
        newProfile.chess = Long.parseLong(prefs.getString("pace", emptyString));
        newProfile.croydon = prefs.getString("easyshare", emptyString);
        newProfile.arguing = prefs.getString("arrested", emptyString);
        newProfile.mapquest = prefs.getString("fertility", emptyString);
        newProfile.belgrade = seized;
        newProfile.onion11 = emptyString;
        newProfile.onion12 = emptyString;
        newProfile.onion21 = emptyString;
        newProfile.onion22 = emptyString;
        newProfile.onion31 = emptyString;
        newProfile.onion32 = emptyString;
        newProfile.onion41 = emptyString;
        newProfile.onion42 = emptyString;

        Gson gson = new Gson();
        String json = gson.toJson(newProfile);

        editor.putLong("loving",sightsLong);
        editor.putString("chats",json);
        editor.apply();
        prefs = getSharedPreferences("terminate", Context.MODE_PRIVATE);
    }
    /**
     * Reads the whole user node once; when it exists, its profile JSON and count replace "chats"
     * and "loving" before applyPolicy runs, so the policy sees the remote profile. A missing node
     * leaves local data untouched and applies nothing, and a cancelled read only shows a toast.
     */
    private void fetchRemoteProfile() {
        database.getReference(dbPath + prefs.getString("orman", ""))
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        remoteRecord = snapshot.getValue(ProfileRecord.class);
                        if (remoteRecord != null) {
                           editor = prefs.edit();
                            Gson gson = new Gson();
                            String json = gson.toJson(remoteRecord.raghupati);
                            editor.putString("chats", json);
                            editor.putLong("loving", remoteRecord.saurabh);
                            editor.apply();
                            prefs = getSharedPreferences("terminate", Context.MODE_PRIVATE);
                            applyPolicy();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        Toast.makeText(WallpaperActivity.this,
                                "chicken",
                                Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Callers reach this only after createLocalProfile or fetchRemoteProfile has written "chats".
     * Example: with sightsInt 100 and measured 30, any randomIndex above 30 (70 of the 100 draws)
     * turns "bottom" off, which blocks every later ad call for the session. After that, onion21
     * drives an immediate load-and-show under placement equity, and onion22 a preload under
     * placement precursor.
     */
    private void applyPolicy() {
        Gson gson = new Gson();
        String json = prefs.getString("chats", emptyString);
        savedProfile = gson.fromJson(json, AdProfile.class);
        if(randomIndex>savedProfile.measured) {
            editor.putBoolean("bottom", false);
            editor.apply();
            prefs = getSharedPreferences("terminate", Context.MODE_PRIVATE);
        }
        // A matching value turns on the error toasts and skips both AdSlot blocks.
        if(savedProfile.belgrade.equals(embryos)) {
            editor.putBoolean("iraqi", true);
            editor.apply();
            prefs = getSharedPreferences("terminate", Context.MODE_PRIVATE);
        } else {
           // AdSlot gets "" instead of null.
           if(savedProfile.onion21==null){
            savedProfile.onion21="";
        }
            AdSlot cur = new AdSlot(savedProfile.onion21);
            // The daily caps come from the slot string: the show requests and clicks that
            // AdCoordinator has counted today for equity must both stay below maxRequestsPerDay
            // and maxClicksPerDay.
            if (AdCoordinator.showRequestsToday(this,equity)<cur.maxRequestsPerDay){
                if (AdCoordinator.clicksToday(this,equity)< cur.maxClicksPerDay){
                    // Each AdCoordinator call below requires "sinha" below 1 and "bottom" still true.
                    if (prefs.getLong("sinha", 0)<1) {
                        if (prefs.getBoolean("bottom", false)) {
                            // isAdDue decides from the slot's startApp, appsPerAd and
                            // maxAdsPerDay; setNetwork runs before loadAndShow so the unit id is
                            // used with the slot's network.
                            if (AdCoordinator.isAdDue(this,equity, cur.startApp, cur.appsPerAd, cur.maxAdsPerDay)) {
                                AdCoordinator.setNetwork(cur.network);
                                AdCoordinator.loadAndShow(cur.unitId, this, cur.durationMillis,equity);
                            }
                        }
                    }
                }
            }
           if(savedProfile.onion22==null){
            savedProfile.onion22="";
        }
            // The second slot only preloads and skips the isAdDue check; maybeShowInterstitial and
            // onResume later decide when to show or reload it.
            cur = new AdSlot(savedProfile.onion22);
            if (AdCoordinator.showRequestsToday(this,precursor)<cur.maxRequestsPerDay){
                if (AdCoordinator.clicksToday(this,precursor)< cur.maxClicksPerDay){
                    if (prefs.getLong("sinha", 0)<1) {
                        if (prefs.getBoolean("bottom", false)) {
                            AdCoordinator.setNetwork(cur.network);
                            AdCoordinator.preload(cur.unitId, this,precursor);
                        }
                    }
                }
            }

    }
    }

    public boolean hasStoragePermission() {
        // Checks only WRITE_EXTERNAL_STORAGE, the same permission whose result
        // onRequestPermissionsResult reads first.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
               == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Static setters that ImageLoadTask uses to update the activity it was built with.
     */
    static void setCurrentBitmap(WallpaperActivity activity, Bitmap bmp){
        activity.currentBitmap = bmp;
    }
    static void setLoadTask( WallpaperActivity  activity, ImageLoadTask task) {
        activity.loadTask = task;
    }

    /**
     * Streams the full-size raw resource at the selected position straight to setWallpaper without
     * decoding it, then marks the result OK and opens the next screen; an IOException is only
     * logged.
     */
    private void setAsWallpaper(int pos){
        try {
            Resources resources = getResources();
            try (InputStream stream = resources.openRawResource(signatureIds.get(pos))) {
                setWallpaper(stream);
            }
            setResult(Activity.RESULT_OK);
            recordViewAndOpen();
        } catch (IOException e) {
            Log.e("revolving", e.getMessage());
        }    
    }
    /**
     * Shows the onion22 ad only if one is already preloaded and never loads one itself, so nothing
     * appears without an earlier preload from applyPolicy or onResume. It uses the same caps and
     * gates as that preload, plus isAdDue for placement precursor.
     */
    private void maybeShowInterstitial() {
        Gson gson = new Gson();
        String json = prefs.getString("chats", "");
        savedProfile = gson.fromJson(json, AdProfile.class);
        if(savedProfile.onion22==null){
            savedProfile.onion22="";
        }
        AdSlot cur = new AdSlot(savedProfile.onion22);
        if (AdCoordinator.showRequestsToday(this,precursor)<cur.maxRequestsPerDay){
            if (AdCoordinator.clicksToday(this,precursor)< cur.maxClicksPerDay){
                if (prefs.getLong("sinha", 0)<1) {
                    if (prefs.getBoolean("bottom", false)) {
                        if (AdCoordinator.isAdDue(this,precursor, cur.startApp, cur.appsPerAd, cur.maxAdsPerDay)) {

                            if (AdCoordinator.isPreloaded(this)) {
                                AdCoordinator.showPreloaded(this,cur.durationMillis,precursor);
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Turns each name in the two string arrays into a resource id of type defType and drops names
     * that resolve to 0, so a list can be shorter than its array. saveToDownloads indexes the name
     * array by the same gallery position, which lines up only while every name resolves.
     */
    private void collectResourceIds(Resources resources, String packageName, int signaturesArrayId, int romanticArrayId) {
        String[] getPart = resources.getStringArray(signaturesArrayId);
        for (String getThis : getPart)
        {
            int resId = resources.getIdentifier(getThis, defType, packageName);
            if (resId != 0)
            {
                signatureIds.add(resId);
            }
        }

        String[] ssearch = resources.getStringArray(romanticArrayId);
        for (String ssearched : ssearch){
            int residd = resources.getIdentifier(ssearched, defType, packageName);

            if (residd != 0){
                romanticIds.add(residd);
            }
        }
    }
    private void loadResourceIds() {
        // 24 is only the initial capacity; the lists grow to however many names resolve.
        romanticIds = new ArrayList<>(24);
        signatureIds = new ArrayList<>(24);
        collectResourceIds(getResources(), getApplication().getPackageName(), R.array.signatures, R.array.romantic);
    }
    /**
     * Runs after the wallpaper is set: it stores "haunted" as "circles", bumps the session counter
     * morphology and the lifetime counter berg, then starts microscope.
     */
    public void recordViewAndOpen() {
        editor = prefs.edit();
        editor.putString("circles",prefs.getString("haunted", emptyString));
        editor.putLong("morphology",prefs.getLong("morphology",0)+1);
        editor.putLong("berg",prefs.getLong("berg",0)+1);

        editor.apply();
        prefs = getSharedPreferences("terminate", Context.MODE_PRIVATE);
        Intent Intent = new Intent(
            WallpaperActivity.this,
            microscope.class);

        startActivity(Intent);
    }
    /**
     * Builds "circles" from the "email" entry plus the same pieces saveToDownloads used after the
     * directory, including resourceName, so it must run after a successful save. It then bumps the
     * session counter costumes and the lifetime counter textured.
     */
    public void recordDownloadAndOpen() {
        editor = prefs.edit();
        editor.putString("circles", prefs.getString("email", "")+prefs.getString("hentai", "")+prefix+resourceName+extensionDot+saveExtension);
        editor.putLong("costumes",prefs.getLong("costumes",0)+1);
        editor.putLong("textured",prefs.getLong("textured",0)+1);
        editor.apply();
        prefs = getSharedPreferences("terminate", Context.MODE_PRIVATE);
        Intent Intent = new Intent(
            WallpaperActivity.this,
            microscope.class);

        startActivity(Intent);
    }
    @Override
    public void onClick(View v) {
        // newsfeed sets the wallpaper at once, skies saves to Downloads and geometric shares. From
        // Android 6.0 (M) on, the last two need storage permission and, when it is missing, store
        // pendingAction and wait for the callback; any other id does nothing.
        int id = v.getId();


        if ( (id != R.id.newsfeed)) {
            if ( (id != R.id.skies)) {

                if ( (id != R.id.geometric)) {
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (hasStoragePermission()) {
                            shareImage(gallery.getSelectedItemPosition());
                        } else {
                            pendingAction = 2;
                            requestStoragePermission();
                        }
                    }else{
                        shareImage(gallery.getSelectedItemPosition());
                    }
                }
            } else {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        if (saveToDownloads(gallery.getSelectedItemPosition())) {
                            recordDownloadAndOpen();
                        }
                    } else {
                        pendingAction = 1;
                        requestStoragePermission();
                    }
                }else {
                    if (saveToDownloads(gallery.getSelectedItemPosition())) {
                        recordDownloadAndOpen();
                    }
                }
            }
        } else {
            setAsWallpaper(gallery.getSelectedItemPosition());
        }
    }
    /**
     * The stream path uses string concatenation while the Uri uses new File(imagePath, ...). Both
     * must name the same file, so pathSeparator has to act as the separator.
     */
    private void shareImage(int pos) {
        // Re-encodes the full-size image as PNG into a folder under the cache directory; the file
        // name never changes, so each share overwrites the previous copy.
        try (InputStream stream = getResources().openRawResource(signatureIds.get(pos))) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            File file = new File(getCacheDir(), shareFolder);
            file.mkdirs();
            FileOutputStream fOut = new FileOutputStream(file + pathSeparator + mediaType + extensionDot + shareExtension);
            // PNG is lossless, so Bitmap.compress ignores the quality argument.
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, sightsInt /* quality */, fOut);
            fOut.close();
            // Nothing is shared when the cache copy could not be written.
            if (!written) {
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        File imagePath = new File(getCacheDir(), shareFolder);
     
        // getUriForFile needs a FileProvider with this authority whose paths cover the cache
        // folder, or it throws IllegalArgumentException.
        Uri imageUri = FileProvider.getUriForFile(WallpaperActivity.this, "com.CytaRen.animalwallpaper.beautifulwallpaper.background", new File(imagePath, mediaType + extensionDot + shareExtension));

        if (imageUri != null) {
            // Create a new Intent to send messages
            Intent sendIntent = new Intent();

            // Set action to ACTION_SEND
            sendIntent.setAction(Intent.ACTION_SEND);

            // Add flag to make the URI accessible.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Set the Uri along with its Mime type
            String mimeType = getContentResolver().getType(imageUri);
            sendIntent.setDataAndType(imageUri, mimeType);

            // Set extra value as Uri of image
            sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

            // Start activity to share
            startActivity(Intent.createChooser(sendIntent, chooserTitle));
        }
    }
    @Override
    protected void onDestroy() {
        // Releases the ad state first, then cancels a decode still running; AsyncTask then calls
        // onCancelled instead of onPostExecute, so no bitmap reaches the destroyed activity.
        AdCoordinator.release(this);
        super.onDestroy();
        // stop async task if still running
        if (loadTask != null) {
            if (loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                loadTask.cancel(true);
                loadTask = null;
            }
        }
    }
    @Override
    public void onItemSelected(AdapterView parent, View view, int pos, long id) {
        // Each selection first asks the running decode to stop, through both the BitmapFactory
        // options and AsyncTask.cancel, and then starts a task for the new position, so only the
        // latest selection reaches the preview.
        if (loadTask != null) {
            if (loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                loadTask.cancelDecode();
            }
        }

        // While suppressLoad is true, selections only cancel and never start a decode.
        if (!suppressLoad) {
            loadTask = (ImageLoadTask) new ImageLoadTask(this).execute(pos);
        }
    }
    @Override
    public void onNothingSelected(AdapterView p1) {
        
    }
    @Override
    protected void onResume() {
        // The first resume follows onCreate, whose applyPolicy already preloads, so only later
        // resumes reload the onion22 ad. This block reads savedProfile as last set by applyPolicy,
        // maybeShowInterstitial or the adapter.
        super.onResume();
        prefs = getSharedPreferences("terminate", Context.MODE_PRIVATE);
        resumeCount = resumeCount + 1;
        prefs.getString("allowing", emptyString).equals(sophia);

        if (resumeCount >1) {

        boolean isFirst;
        // The second resume and every later one set isFirst, so the reload block below runs on
        // each of them.
        if (resumeCount==2) {
            if (!prefs.getString("allowing", emptyString).equals(opening)) {
                prefs.getString("allowing", emptyString).equals(opening);
            }
            isFirst = true;
        } else {
            isFirst = false;
        }

            if (resumeCount > 2) {
                isFirst = true;
            }

            if (isFirst){

                    if (savedProfile.onion22 == null) {
                        savedProfile.onion22 = "";
                    }
                    AdSlot cur = new AdSlot(savedProfile.onion22);

                    if (AdCoordinator.showRequestsToday(this, precursor) < cur.maxRequestsPerDay) {
                        if (AdCoordinator.clicksToday(this, precursor) < cur.maxClicksPerDay) {
                            if (prefs.getLong("sinha", 0) < 1) {
                                if (prefs.getBoolean("bottom", false)) {
                                    // If isPreloaded holds, the calls run only when
                                    // AdCoordinator.pendingPlacement differs from precursor, and
                                    // release runs first. Otherwise they run directly.
                                    if (AdCoordinator.isPreloaded(this)) {
                                        if (!AdCoordinator.pendingPlacement.equals(precursor)) {
                                            AdCoordinator.release(WallpaperActivity.this);
                                            AdCoordinator.setNetwork(cur.network);
                                            AdCoordinator.preload(cur.unitId, this, precursor);
                                        }
                                    } else {
                                        AdCoordinator.setNetwork(cur.network);
                                        AdCoordinator.preload(cur.unitId, this, precursor);
                                    }
                                }
                            }
                        }
                    }
            }

            if (!isFirst) {
                finish();
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Resumes the recorded action only when the first result, write storage, was granted,
        // using the gallery's selection at callback time; a denial does nothing and leaves
        // pendingAction unchanged.
        if (grantResults .length >0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == 1) {
                if (saveToDownloads(gallery.getSelectedItemPosition())) {
                    recordDownloadAndOpen();
                }
            }
            if (pendingAction == 2) {
                shareImage(gallery.getSelectedItemPosition());
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Forwards every result to AdCoordinator without calling super.
        AdCoordinator.handleActivityResult(requestCode, resultCode, data);
    }
    /**
     * Copies the raw bytes of the selected image, not a re-encoded bitmap, into Downloads and
     * registers the file with MediaStore; it returns true only when copyStream completes.
     */
    private boolean saveToDownloads(int pos) {

        InputStream pictureStream = getResources().openRawResource(signatureIds.get(pos));
        Bitmap bitmap = BitmapFactory.decodeStream(pictureStream);
      
        String[] iconz = getResources().getStringArray(R.array.signatures);
        // resourceName is the name at the same position in the signatures array, kept in a field
        // because recordDownloadAndOpen rebuilds the file name from it.
        resourceName = iconz[pos];
       

        // The file ends up as Downloads + pathSeparator + "hentai" pref + prefix + resourceName +
        // extensionDot + saveExtension.
        String strDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + pathSeparator+prefs.getString("hentai", "");
        strDirectory = strDirectory+prefix+resourceName+extensionDot+saveExtension;

        File newFile = new File(strDirectory);
        // The copy source is looked up again by name, which gives the same resource as
        // signatureIds.get(pos) only while the positions line up.
        InputStream fileInputStream = getResources().openRawResource(getResources().getIdentifier(resourceName, defType, getPackageName()));
        // Both raw streams are closed however the copy ends, and only a finished copy counts as
        // saved.
        try (pictureStream; fileInputStream) {
            copyStream(fileInputStream, newFile);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Creates missing parent folders and writes the input to the file in 1024-byte chunks; an
     * existing file is truncated by FileOutputStream. Both streams are closed even when a read or
     * write throws, and the MediaStore insert runs only after a complete copy.
     */
    public void copyStream(InputStream input,File newFile ) throws IOException{
        // Create a parent directory
        newFile.getParentFile().mkdirs();
        newFile.createNewFile();
        FileOutputStream output = new FileOutputStream(newFile);

        int read;
        int bufferSize = 1024;
        byte[] buffers = new byte[bufferSize];

        try {
            // With a non-empty buffer, read never returns 0, so the > 0 test ends only at end of
            // stream (-1).
            while ((read = input.read(buffers)) > 0){
                output.write(buffers, 0, read);
            }
        } finally {
            input.close();
            output.close();
        }

        registerMediaFile(newFile);
    }
    private void registerMediaFile(File file){
        ContentValues values = new ContentValues();
        String path = file.getAbsolutePath();
        values.put(prefix+dataColumn, path);
        values.put(achieved, mediaType+"/*");
        values.put(pitching, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    /**
     * Returns true when the path already exists, as any kind of file, or when mkdirs created it,
     * and logs a failure otherwise.
     */
    public static boolean ensureDirectory( String path) {
        File file = new File(path);
        boolean result = true;

        if (!file.exists()) {
            result = file.mkdirs();
        }

        if (!result) {
            Log.e("assembled :: ","jayanta");
        }

        return result;
    }
    /**
     * Any status other than ConnectionResult.SUCCESS, including one that an update could resolve,
     * counts as unavailable.
     */
    public boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int resultCode = availability.isGooglePlayServicesAvailable(context);
        return resultCode == com.google.android.gms.common.ConnectionResult.SUCCESS;
    }

    /**
     * Reads the raw resource stones, decodes it with decodeXor and stores each decoded line as one
     * string preference. A line is split on double quotes and needs at least four parts: "k": "v"
     * splits into "", k, ": " and v, giving key k and value v, and shorter lines are skipped. The
     * result is always "", and onCreate ignores it.
     */
    private String loadPreferencesFromRaw() {
        BufferedReader streamReader = null;
        try {
            InputStream inputStream = getResources().openRawResource(R.raw.stones);
            streamReader = new BufferedReader(new InputStreamReader(inputStream));

            // The whole file is read in a single call into a buffer sized by
            // inputStream.available().
            char[] inputBuffer = new char[inputStream.available()];
            streamReader.read(inputBuffer);
            streamReader.close();

            // The key is the hex text that xorHexEncode produces, so it consists of hex digit
            // characters, and decodeXor repeats it to cover the data.
            String y = xorHexEncode("com.CytaRen.animalwallpaper.beautifulwallpaper.backgroundgoogle",
                    "dnuorgkcab.repapllawlufituaeb.repapllawlamina.repapllaWfloW.moc");
            String k = decodeXor(new String(inputBuffer), y);

            editor = prefs.edit();

            String[] keysArr = k.split("\n");

            // each line holds a quoted key and a quoted value
            for (int i = 0; i < keysArr.length; i++) {
                String[] row = keysArr[i].split("\"");
                if (row.length>3) {
                    String tempKey = row[1];
                    String tempVal = row[3];
                    editor.putString(tempKey, tempVal);
                }
            }

            editor.apply();
            prefs = getSharedPreferences("terminate", Context.MODE_PRIVATE);

        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            if (streamReader != null) {
                try {
                    streamReader.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }

        return "";
    }

    private void setupViews() {
        viewCounter = 0;
        // The layout is set twice; the second call replaces the first view tree, so all the
        // lookups below bind to the second one. The id lists are filled before the adapter is
        // attached because getCount reads romanticIds.
        setContentView(R.layout.kalimohan);

        loadResourceIds();

        setContentView(R.layout.kalimohan);

        // Get a reference to the Gallery view
        gallery = findViewById(R.id.belgian);

        // Set the adapter
        gallery.setAdapter(new WallpaperActivity.ImageAdapter(this));

        // set the listeners
        gallery.setOnItemSelectedListener(this);
        // Selection callbacks wait until a fling stops, so a fast scroll starts one decode instead
        // of one per passing item.
        gallery.setCallbackDuringFling(false);

        View showViews = findViewById(R.id.newsfeed);
        showViews.setOnClickListener(this);

        View showCredit = findViewById(R.id.skies);
        showCredit.setOnClickListener(this);

        View shareIcon = findViewById(R.id.geometric);
        shareIcon.setOnClickListener(this);

        // preview image
        previewView = findViewById(R.id.tamila);
    }


    /**
     * Reverses xorHexEncode: each pair of hex digits becomes a number that is XORed with the key
     * character at the pair's index. Example: pair "4a" is 74 and key char 'a' is 97, giving 43,
     * which is '+'. The key is doubled until it has one character per pair, and the hex text must
     * have even length or the last substring throws.
     */
    private static String decodeXor(String hexString, String key) {
        StringBuilder sb = new StringBuilder();
        while (key.length() < hexString.length() / 2) {
            key += key;
        }
        for (int i = 0; i < hexString.length(); i += 2) {
            String str = hexString.substring(i, i + 2);
            int k = (Integer.parseInt(str, 16));
            String ch = Character.toString((char) (k ^ key.charAt((i / 2))));
            sb.append(ch);
        }
        return sb.toString();
    }

    /**
     * XORs each character with the key character at the same index and writes the result as at
     * least two lowercase hex digits; 'c' (0x63) with 'd' (0x64) gives "07". The key is doubled
     * until it is as long as the text, and for characters below 256, decodeXor(xorHexEncode(t, k),
     * k) returns t.
     */
    private static String xorHexEncode(String text, String key) {

        String result = "";

        while (key.length() < text.length())
            key += key;

        for (int i = 0; i < text.length(); i++) {
            String a = Integer.toHexString(Integer.valueOf(text.charAt(i)) ^ Integer.valueOf(key.charAt(i)));
            if (a.length() < 2) a = "0" + a;

            if (i == 0)
                result = a;
            else
                result += a;
        }
        return result;
    }

    /**
     * Supplies thumbnail views from romanticIds and, as a side effect of building views, paces the
     * preloaded interstitial.
     */
    private class ImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        WallpaperActivity activity;

        ImageAdapter(WallpaperActivity activity) {
            this.activity = activity;
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return activity.romanticIds.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every getView call counts, so scrolling back over thumbnails counts again. With
            // scratch 10 the first attempt comes on the 16th call (16 - 5 > 10); after that,
            // beaver 8 gives one every 9th call. The counter resets after each attempt whether or
            // not an ad was shown.
            viewCounter = viewCounter+1;
            Gson gson = new Gson();
            String json = prefs.getString("chats", emptyString);
            // The profile is re-read from "chats" on each call, so a profile saved by
            // fetchRemoteProfile takes effect without a restart, and pacing is skipped while none
            // is stored.
            savedProfile = gson.fromJson(json, AdProfile.class);

            if (savedProfile!=null) {
                if (adjustCount==0) {
                    if ((viewCounter-5)>savedProfile.scratch) {
                        activity.maybeShowInterstitial();
                        viewCounter = 0;
                        adjustCount+=1;
                    }
                } else {
                    if(viewCounter > savedProfile.beaver) {
                        activity.maybeShowInterstitial();
                        viewCounter = 0;
                        adjustCount+=1;
                    }
                }
            }

            ImageView imageView;
            // Reuses the view the Gallery passes back, or inflates the bounded layout, whose root
            // must be an ImageView for the cast.
            if (convertView == null) {
                imageView = (ImageView) inflater.inflate(R.layout.bounded, parent, false);
            }else{
                imageView = (ImageView) convertView;
            }

            int texture = activity.romanticIds.get(position);
            imageView.setImageResource(texture);
            Drawable d = imageView.getDrawable();
            if (d != null){
                d.setDither(true);
            } else {
                Log.e("judgments", String.format("misconduct", texture, position));
            }
            return imageView;
        }
    }
    /**
     * Decodes the full-size image for one position off the UI thread and installs it in the
     * preview; the options object is kept so cancelDecode can stop a decode already in progress.
     */
    class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {
        WallpaperActivity activity;
        BitmapFactory.Options options;
        @Override
        protected void onPostExecute(Bitmap result) {
            // A null result means the task was cancelled before decoding or ran out of memory; the
            // preview keeps its previous image.
            if (result == null) {
                return;
            }
            
            if (isCancelled() || options.mCancel) {
                // the decoding was cancelled
                result.recycle();
            } else {
                // WallpaperActivity has finished loading its result

                if (activity.currentBitmap != null) {
                    // The old bitmap is recycled before the preview switches, and both steps run
                    // on the UI thread, so no draw happens in between.
                    activity.currentBitmap.recycle();
                }

                ImageView imageView = activity.previewView;
                imageView.setImageBitmap(result);
                WallpaperActivity.setCurrentBitmap(activity, result);

                Drawable d = imageView.getDrawable();
                d.setFilterBitmap(true);
                d.setDither(true);
                imageView.postInvalidate();

                // Clearing loadTask marks that nothing is pending, so onItemSelected and onDestroy
                // have nothing to cancel.
                setLoadTask(activity, null);
            }
        }
        
        void cancelDecode() {
            // Stops the BitmapFactory decode through the shared options and also cancels the task
            // itself, interrupting its thread if it is running.
            options.requestCancelDecode();
            super.cancel(true);
        }
        ImageLoadTask(WallpaperActivity activity) {
            this.activity = activity;
            options = new BitmapFactory.Options();
            // Decodes to full-colour ARGB_8888 without dithering; dithering and filtering are
            // turned on for the drawable after display instead.
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        @Override
        protected Bitmap doInBackground(Integer... p1) {
            if (this.isCancelled()) {
                return null;
            }
            try {
                // p1[0] is the gallery position; an OutOfMemoryError on a large image is caught
                // and becomes a null result.
                return BitmapFactory.decodeResource(activity.getResources(), activity.signatureIds.get(p1[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and only a network that is
        // currently connected counts.
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
