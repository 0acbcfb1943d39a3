/*
 * Android application class that keeps process-wide state in static fields and persists small
 * settings in two SharedPreferences files: "data" holds the API version, kid mode, AVOD flag and
 * premium timestamp, and "IdxOfCcAndAudio" holds caption and audio track choices as JSON keyed by
 * a permanent or temporary id. onCreate publishes the instance first, because every static helper
 * reaches preferences and string resources through getContext, and then applies the premium-host
 * expiry rule. The class also builds AES-encrypted, URL-encoded identifier strings from app and
 * device ids, reading the key, IV and text formats from string resources. The index methods are
 * synchronized on the class so that a read, update and write of the stored map run as one step.
 */
package com.solnonia.andromedo.core.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Base64;

import com.example.twmcorelib.R;
import com.ixvinix.myvideo.core.network.NetworkConfig;
import com.solnonia.andromedo.core.util.IdxOfCcAndAudio;
import com.solnonia.andromedo.core.util.JwtManager;
import com.solnonia.andromedo.core.util.MyRSA;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LibApplication extends Application {

    /**
     * Null until onCreate runs; any static helper that calls getContext before then throws
     * NullPointerException.
     */
    public static LibApplication instance;
    /**
     * Reassigned on each call by the helpers for the "data" file; the index methods use a local
     * variable instead.
     */
    public static SharedPreferences prefs;

    /**
     * Read by hasPermission under the class lock and replaced by setPermissions.
     */
    public static String permissions = "";
    public MyRSA rsa;
    public JwtManager jwtManager = new JwtManager();
    public static String userLevel = "0";
    public static String token = "";

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come before checkPremiumExpiry, which reads preferences through getContext and
        // would fail on a null instance.
        instance = this;
        checkPremiumExpiry();

        rsa = new MyRSA();
    }

    public static void log(String str){

    }

    /**
     * Builds the plain text from one of three resource formats plus the current time in
     * milliseconds: an empty app_id uses p3 with the device id, an empty device_id uses p4 with
     * the app id, and otherwise p5 gets both; if both are empty, p3 is used with an empty device
     * id. Any failure, including a null argument or a key or IV of unsupported length, is caught
     * and an empty string is returned.
     */
    public static String encryptCbc(String app_id, String device_id){
        String result = "";
        try{
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Key and IV bytes are the platform-default encoding of the resource strings; AES
            // accepts only 16, 24 or 32 key bytes and CBC needs a 16-byte IV, otherwise init
            // throws and the result stays empty.
            SecretKeySpec keySpec = new SecretKeySpec(getContext().getString(R.string.p1).getBytes(), "AES");
            IvParameterSpec ivParamSpec = new IvParameterSpec(getContext().getString(R.string.p2).getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParamSpec);

            String rawS;
            if(app_id.isEmpty()){
                rawS = String.format(getContext().getString(R.string.p3), device_id, String.valueOf(System.currentTimeMillis()));
            }else if(device_id.isEmpty()){
                rawS = String.format(getContext().getString(R.string.p4), app_id, String.valueOf(System.currentTimeMillis()));
            }else{
                rawS = String.format(getContext().getString(R.string.p5), app_id, device_id, String.valueOf(System.currentTimeMillis()));
            }
            // Base64.DEFAULT wraps long output across lines, so the newlines are stripped; URL
            // encoding then turns +, / and = into %2B, %2F and %3D so the value can sit in a query
            // string.
            result = Base64.encodeToString(cipher.doFinal(rawS.getBytes()), Base64.DEFAULT).replace("\n", "");
            result = URLEncoder.encode(result, "utf-8");
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same plain text and return rules as encryptCbc, but sealed with AES-GCM, whose output
     * carries the authentication tag after the cipher text.
     */
    public static String encryptGcm(String app_id, String device_id){
        String result = "";
        try{
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            SecretKeySpec keySpec = new SecretKeySpec(getContext().getString(R.string.p1).getBytes(), "AES");
            String ivStr = getContext().getString(R.string.p2);
            // A longer IV string is cut to its first 12 characters, the usual GCM nonce size; a
            // shorter one is used as it is.
            if(ivStr.length() > 12){
                ivStr = ivStr.substring(0, 12);
            }
            IvParameterSpec ivParamSpec = new IvParameterSpec(ivStr.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParamSpec);

            String rawS;
            if(app_id.isEmpty()){
                rawS = String.format(getContext().getString(R.string.p3), device_id, String.valueOf(System.currentTimeMillis()));
            }else if(device_id.isEmpty()){
                rawS = String.format(getContext().getString(R.string.p4), app_id, String.valueOf(System.currentTimeMillis()));
            }else{
                rawS = String.format(getContext().getString(R.string.p5), app_id, device_id, String.valueOf(System.currentTimeMillis()));
            }
            result = Base64.encodeToString(cipher.doFinal(rawS.getBytes()), Base64.DEFAULT).replace("\n", "");
            result = URLEncoder.encode(result, "utf-8");
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static String getApiVersion(){
        prefs = getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        String str = prefs.getString("apiVersion", "");
        // Returns the stored value only when it is all digits; an empty or mixed value such as
        // "105a" falls back to "104".
        if(Pattern.compile("[0-9]+").matcher(str).matches()){
            return str;
        }else{
            return "104";
        }
    }

    public static Context getContext(){
        return instance;
    }

    public static LibApplication getInstance(){
        return instance;
    }

    /**
     * Reads a JSON array of objects stored under storeName and merges every key of every object
     * into one map, later objects overwriting earlier ones on duplicate keys. A missing value
     * gives an empty map, and a parse error returns whatever was merged before it.
     */
    public static synchronized Map getStoredIndexes(String storeName){
        Map map = new HashMap();
        SharedPreferences prefs = getContext().getSharedPreferences("IdxOfCcAndAudio", Context.MODE_PRIVATE);
        String json = prefs.getString(storeName, "");
        if(TextUtils.isEmpty(json)){
            return map;
        }
        try{
            JSONArray array = new JSONArray(json);
            for(int i = 0; i < array.length(); i++){
                JSONObject obj = array.getJSONObject(i);
                JSONArray names = obj.names();
                if(names != null){
                    for(int k = 0; k < names.length(); k++){
                        String name = names.getString(k);
                        map.put(name, obj.getString(name));
                    }
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
        }

        return map;

    }

    public static synchronized IdxOfCcAndAudio getCcAndAudioIndex(String storeName, String permanentId, String tempId){
        // The permanent id is the key when it is non-empty, otherwise the temporary id. Stored
        // values look like "2_1", which yields ccIndex 2 and audioIndex 1; a value without an
        // underscore gives null.
        String indicesStr = (String)getStoredIndexes(storeName).get(TextUtils.isEmpty(permanentId) ? tempId : permanentId);
        if(TextUtils.isEmpty(indicesStr) || !indicesStr.contains("_")){
            return null;
        }
        String[] indices = indicesStr.split("_");
        IdxOfCcAndAudio idxOfCcAndAudio = new IdxOfCcAndAudio();
        idxOfCcAndAudio.ccIndex = Integer.parseInt(indices[0]);
        idxOfCcAndAudio.audioIndex = Integer.parseInt(indices[1]);
        return idxOfCcAndAudio;
    }

    public static String getUserLevel() {
        return userLevel;
    }

    public static String getSupportAvod() {
        prefs = getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        // Defaults to "Y" while nothing has been stored.
        return prefs.getString("supportAVOD", "Y");
    }

    public static long getPremiumVodTime(){
        prefs = getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        // Zero means no premium timestamp is stored.
        return prefs.getLong("premiumVod", 0);
    }

    public static synchronized boolean hasPermission(String key){
        // A plain substring test on the whole permissions string: true when key occurs anywhere in
        // it, and false while permissions is empty.
        if(TextUtils.isEmpty(permissions)){
            return false;
        }else{
            return permissions.indexOf(key) >= 0;
        }
    }

    public static synchronized void saveIndexMap(String storeName, Map map){
        // Writes the whole map as a single object inside a one-element array, the shape
        // getStoredIndexes reads back. It replaces what was stored under storeName, so callers
        // pass the full map, not just the changed entry.
        JSONArray array = new JSONArray();

        Iterator iterator = map.entrySet().iterator();
        JSONObject object = new JSONObject();
        while(iterator.hasNext()){
            Map.Entry entry = (Map.Entry)iterator.next();
            try {
				// An entry whose put throws is skipped, and the remaining entries are still saved.
				object.put((String)entry.getKey(), entry.getValue());
			} catch (JSONException e) {
			    e.printStackTrace();
			}
        }

        array.put(object);

        SharedPreferences prefs = getContext().getSharedPreferences("IdxOfCcAndAudio", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(storeName, array.toString());
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * Read-modify-write of the stored map. Holding the class lock across both calls keeps another
     * synchronized index update from being lost between them. For example, ccIdx 3 and audioIdx 0
     * store "3_0".
     */
    public static synchronized void saveCcAndAudioIndex(String storeName, String permanentId, String tempId, int ccIdx, int audioIdx){
        Map map = getStoredIndexes(storeName);
        map.put(TextUtils.isEmpty(permanentId) ? tempId : permanentId, String.valueOf(ccIdx) + "_" + String.valueOf(audioIdx));
        saveIndexMap(storeName, map);
    }

    public static void setApiVersion(String str){
        // An empty or null argument stores "104", the same fallback that getApiVersion returns.
        String version = TextUtils.isEmpty(str) ? "104" : str;
        prefs = getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString("apiVersion", version);
        editor.apply();
    }

    public static void setUserLevel(String userLevel) {
        LibApplication.userLevel = userLevel;
    }

    public static void setToken(String token) {
        LibApplication.token = token;
    }

    /**
     * The kid mode of the current (sub-)account, sent with every request. Empty until an account
     * sets it, and then the requests leave it out.
     */
    public static String getKidMode() {
        prefs = getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        return prefs.getString("kidMode", "");
    }

    public static void setKidMode(String kidMode) {
        prefs = getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        // A null kid mode is stored as an empty string.
        editor.putString("kidMode", kidMode == null ? "" : kidMode);
        editor.apply();
    }

    /**
     * Throws when a request URL is not an absolute http or https URL. Callers log the failure.
     */
    public static void checkRequestUrl(String url) throws MalformedURLException {
        String protocol = new URL(url).getProtocol();
        if (!"https".equals(protocol) && !"http".equals(protocol)) {
            throw new MalformedURLException("not an http(s) request: " + url);
        }
    }

    public static synchronized void setPermissions(String permissions){
        LibApplication.permissions = permissions;
    }

    /**
     * Records the current time as the start of the premium period and switches the host at once,
     * without waiting for the next checkPremiumExpiry.
     */
    public static void markPremium(){
        prefs = getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putLong("premiumVod", System.currentTimeMillis());
        editor.apply();
        NetworkConfig.enablePremiumUserHost();
    }

    /**
     * Only removes the timestamp; disabling the premium host is left to checkPremiumExpiry.
     */
    public static void clearPremium(){
        prefs = getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.remove("premiumVod");
        editor.apply();
    }

    // the premium host stays enabled for seven days after markPremium
    public static void checkPremiumExpiry(){
        // A time of 0 means the timestamp was never set or has been cleared, and the host setting
        // is then left untouched.
        long time = getPremiumVodTime();
        // 604,800,000 ms, which fits in an int, so the multiplication does not overflow before
        // widening to long. If the timestamp was set eight days ago, the difference is
        // 691,200,000, so the timestamp is cleared and the host disabled.
        long interval = 1000 * 60 * 60 * 24 * 7;
        if(time > 0){
            if(System.currentTimeMillis() - time > interval){
                clearPremium();
                NetworkConfig.disablePremiumUserHost();
            }else{
                NetworkConfig.enablePremiumUserHost();
            }
        }
    }

}
