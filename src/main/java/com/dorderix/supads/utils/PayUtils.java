package com.dorderix.supads.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bralazo.ladyscalender.R;
import com.dorderix.supads.activity.AccountActivity;

import org.json.JSONObject;

import java.util.function.Consumer;

/**
 * Stand-in for the supads payment, account and remote app config services, which are outside
 * services this build does not have: payment and VIP are switched off, nobody is signed in,
 * isVipUser is false, no order is ever paid and no config arrives. Only a test's own call may set
 * the switches below. The preference helpers are real: each key lives in the preferences file of
 * the same name, as the supads screens store theirs.
 */
public class PayUtils {
    /** Off in this build; only a test sets them. */
    public static boolean paymentEnabled = false;
    /**
     * These fields are static, so a value a test sets stays in place until something resets it.
     */
    public static boolean vipEnabled = false;
    public static boolean vipUser = false;

    /** The stored value of key, or def when none is stored. */
    public static Object getPreference(Context context, String key, Object def) {
        // Each key lives in its own preferences file named after the key. The stored value comes
        // back with whatever type it was written as.
        Object value = context.getSharedPreferences(key, Context.MODE_PRIVATE).getAll().get(key);
        return value != null ? value : def;
    }

    /**
     * Boolean, Integer, Long and Float keep their type. Null removes the key. Anything else is
     * stored as its toString(), so a Double 1.5 comes back as the String "1.5".
     */
    public static void putPreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else if (value == null) editor.remove(key);
        else editor.putString(key, value.toString());
        // apply() writes to disk in the background. A getPreference call in the same process sees
        // the new value at once.
        editor.apply();
    }

    public static String getPref(Context context, String key, String def) {
        // Throws ClassCastException if the key holds a non-String value, such as one written as
        // Integer or Boolean.
        return (String) getPreference(context, key, def);
    }

    public static void putPref(Context context, String key, String value) {
        putPreference(context, key, value);
    }

    public static void showToast(Activity activity, String text, int duration) {
        Toast.makeText(activity, text, duration).show();
    }

    /** activity may be null. */
    public static boolean isPaymentEnabled(Activity activity) {
        return paymentEnabled;
    }

    /** activity may be null. */
    public static boolean isVipEnabled(Activity activity) {
        return vipEnabled;
    }

    public static boolean isVipUser(Activity activity) {
        return vipUser;
    }

    /** Shows the local picture supads_<picName>; there is no picture server. activity may be null. */
    public static void updateImageView(Activity activity, View view, String picName) {
        Context context = view.getContext();
        // getIdentifier returns 0 when no drawable of that name exists. In that case the view
        // keeps what it showed before.
        int id = context.getResources().getIdentifier("supads_" + picName, "drawable", context.getPackageName());
        if (id == 0) return;
        // An ImageView gets the picture as its content; any other view gets it as its background.
        if (view instanceof ImageView) ((ImageView) view).setImageResource(id);
        else view.setBackgroundResource(id);
    }

    /** No account service: nothing changes; callback runs on the main thread after the caller returns. */
    public static void refreshAccount(Activity activity, boolean force, Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** No remote app config: callback gets null on the main thread after the caller returns. */
    public static void fetchAppConfig(Activity activity, Consumer<JSONObject> callback) {
        // Callers must handle a null config, because no config ever arrives.
        new Handler(Looper.getMainLooper()).post(() -> callback.accept(null));
    }

    /** No payment service: nothing is ordered or paid. */
    public static void pay(Activity activity, String productId, String payType) {
        // The activity is the Toast context here, so unlike the other methods it must not be null.
        Toast.makeText(activity, R.string.supads_string_service_unavailable, Toast.LENGTH_SHORT).show();
    }

    /** Opens the VIP page, where a purchase would start; onPaid never runs, as nothing is paid. */
    public static void startPayment(Activity activity, Runnable onPaid) {
        // onPaid is never called or stored.
        activity.startActivity(new Intent(activity, AccountActivity.class));
    }
}
