/*
 * Shows a payment dialog for one product. After the user agrees to open WeChat, payment starts
 * through PayUtils unless an order for the same amount was placed recently. show builds the dialog
 * with the amount formatted from cents; the pay button opens a confirmation dialog whose positive
 * button calls onConfirmPay. onConfirmPay reads the last-order preference, stored as time#price,
 * and rewrites it to limit repeated orders. registerWxApi creates the shared IWXAPI once and
 * registers the app id on every call.
 */
package com.dorderix.supads.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorderix.supads.utils.MISC;
import com.dorderix.supads.utils.PayUtils;
import com.bralazo.ladyscalender.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Process-wide singleton. dialog holds only the most recently shown dialog, so dismiss affects
 * that one.
 */
public class PaymentDialog {
    public AlertDialog dialog;
    public static volatile PaymentDialog instance;
    /**
     * Created lazily by registerWxApi and shared by every caller.
     */
    public static IWXAPI wxApi;
    /**
     * Double-checked locking; instance is volatile so other threads see the fully built object.
     */
    public static PaymentDialog getInstance() {
        if (instance == null) {
            synchronized (PaymentDialog.class) {
                if (instance == null) {
                    instance = new PaymentDialog();
                }
            }
        }
        return instance;
    }

    public static IWXAPI registerWxApi(Activity activity, String appid) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(activity, null);
        }
        // registerApp runs on every call, even when the handle already exists.
        wxApi.registerApp(appid);
        return wxApi;
    }

    /**
     * price is in cents: 1999 is passed to the format as 19 and 99.
     */
    public void show(Activity activity, String detail, int price, String product_id)
    {
        dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_Dialog_SupadsRound))
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.supads_dialog_payment);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.findViewById(R.id.supads_payment_btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            TextView detailView = (TextView) window.findViewById(R.id.supads_payment_tv_detail_and_amount);
            detailView.setText(String.format(activity.getString(R.string.supads_string_detail_and_price_is), detail, price/100, price%100));
            // The pay button only opens a confirmation; payment starts in onConfirmPay.
            window.findViewById(R.id.supads_payment_btn_pay).setOnClickListener((btn) -> {
                showWechatConfirm(activity, price, window, product_id, btn);
            });
        }
    }

    public static void showWechatConfirm(Activity activity, int price, Window window, String product_id, View view) {
        new AlertDialog.Builder(activity).setMessage("是否同意打开微信")
                .setCancelable(true).setNegativeButton("取消", (d,i) -> onCancelClick(d,i))
                .setPositiveButton("确定", (d,i) -> onConfirmPay(activity, price, window, product_id, d, i))
                .show();
    }

    /**
     * Dismisses the confirmation, then blocks a new order if one with the same price was stored
     * less than repeatOrderInterval ms ago. Example: last_order "1000#1999", the time now 1500 and
     * price 1999 give ok_to_pay false if the interval is over 500.
     */
    public static void onConfirmPay(Activity activity, int price, Window window, String product_id, DialogInterface dialog, int which) {
        dialog.dismiss();
        RadioGroup typeGroup = (RadioGroup) window.findViewById(R.id.supads_payment_radio_group);
        // The type passed to PayUtils.pay is fixed to "wechat".
        final String product_type = "wechat";
        boolean ok_to_pay = true;
        String last_order = (String)PayUtils.getPreference(activity, "supads.last_order","");
        // An empty or malformed preference splits into fewer than two tokens, so the check is
        // skipped and payment goes ahead.
        String[] tok = last_order.split("#");
        Long last_order_time = System.currentTimeMillis();
        if (tok.length >= 2) {
            Long pay_time = Long.parseLong(tok[0]);
            int pay_amount = Integer.parseInt(tok[1]);
            if (last_order_time-pay_time < MISC.repeatOrderInterval && price == pay_amount) {
                ok_to_pay = false;
            }
        }

        // 接下来支付
        if (ok_to_pay) {
            typeGroup.getCheckedRadioButtonId();
            // The timestamp is saved after pay() is called, so the limit counts from the request,
            // not from a confirmed payment.
            PayUtils.pay(activity, product_id, product_type);

            // 记录订单，加项时间戳。防止频繁反复支付同一个订单
            PayUtils.putPreference(activity, "supads.last_order", last_order_time + "#" + price);
        }
        else {
            PayUtils.showToast(activity, "频繁支付同一订单，请稍后再试", Toast.LENGTH_SHORT);
        }
    }

    public static void onCancelClick(DialogInterface d, int i) {
        d.dismiss();
    }

    /**
     * Does nothing when no dialog was created or it is already hidden.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
