/*
 * Hosts a demo screen plus static helpers that other activities call to add an about icon, show a
 * rate-limited comment dialog, send users to the login or VIP dialogs, and wire VIP banner and
 * icon views. onCreate inflates the layout, registers ids with MISC, attaches click handlers, then
 * calls addAboutIcon and onMainLaunch, which may show the comment dialog. The comment dialog's
 * rate limiting lives in three SharedPreferences files: a per-day count prefixed by the date, the
 * time of the last dialog, and a flag that lets a later back press finish the activity. The VIP
 * helpers check payment and VIP switches through PayUtils before showing or hiding views.
 */
package com.dorderix.supads.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorderix.supads.utils.MISC;
import com.dorderix.supads.utils.PayUtils;
import com.bralazo.ladyscalender.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends Activity {

    /**
     * Adds a clickable about icon that opens AboutActivity. With anchor_id 0 the icon is pinned to
     * the top right of a RelativeLayout. Otherwise it is placed after the first layout pass,
     * beside the view with that id: to its left when right is true, to its right otherwise, and
     * vertically centred on it. Must run after setContentView, because it reads the first child of
     * the content frame.
     */
    public static void addAboutIcon(Activity activity, boolean right, int anchor_id) {
        RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Only the unanchored case gets parent alignment rules; in the anchored case the layout
        // listener replaces these params.
        if (anchor_id == 0)
        {
            lp0.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        // The generated id lets the layout listener find the icon again, even after the root has
        // been rewrapped.
        final int id = MISC.nextViewId();
        ImageView mAboutView = new ImageView(activity);
        mAboutView.setId(id);
        mAboutView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.supads_ic_about));
        mAboutView.setLayoutParams(lp0);
        mAboutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, AboutActivity.class));
            }
        });

        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);

        if (content != null && content.getChildCount() > 0) {
            View rootView = content.getChildAt(0);
            // The class name must match exactly, so subclasses of RelativeLayout go through the
            // wrapping path below.
            if (rootView.getClass().getName().equals("android.widget.RelativeLayout")) {
                ((RelativeLayout) rootView).addView(mAboutView);
            }
            else {
                // The old root is detached first because a view can have only one parent. It is
                // then re-added inside a new RelativeLayout so the icon can overlay it.
                content.removeAllViews();
                RelativeLayout relativeLayout = new RelativeLayout(activity);
                android.view.ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                relativeLayout.setLayoutParams(lp);
                relativeLayout.addView(rootView);
                relativeLayout.addView(mAboutView);
                activity.setContentView(relativeLayout);
            }
        }
        // Anchor coordinates are only known after layout, so the position is computed in a global
        // layout listener.
        if (anchor_id != 0 && content != null) {
            content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call so later layouts do not move
                    // the icon again; the removal method was renamed at API 16.
                    if (Build.VERSION.SDK_INT >= 16) {
                        content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    View anchor = activity.findViewById(anchor_id);
                    int height = activity.getResources().getDrawable(R.drawable.supads_ic_about).getIntrinsicHeight();
                    int width = activity.getResources().getDrawable(R.drawable.supads_ic_about).getIntrinsicWidth();

                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Example: an anchor at left 300 px with an icon width of 48 gives leftMargin
                    // 252, so the icon's right edge touches the anchor's left edge.
                    if (right) lp.leftMargin = anchor.getLeft() - width;
                    else lp.leftMargin = anchor.getRight();
                    // Vertical centring: an anchor with top 100 and height 80 and an icon of
                    // height 48 gives topMargin 100 + (80-48)/2 = 116.
                    lp.topMargin = (anchor.getTop() + (anchor.getHeight()-height)/2);

                    activity.findViewById(id).setLayoutParams(lp);
                }
            });
        }

    }

    private void openCustomAd(View view) {
        startActivity(new Intent(this, com.dorderix.supads.activity.CustomAd.class));
    }

    /**
     * Starts payment through PayUtils with a null second argument; popupVipDialog passes it as
     * LoginDialog's callback.
     */
    public static void runPayCallback(Activity p) {
        final Activity activity = p;
        PayUtils.startPayment(activity,null);
    }

    /**
     * When finishOnBack is true, this is called from a back press. If the dialog was
     * dismissed before, the second back press finishes the activity. If no dialog is shown, the
     * activity finishes at once.
     */
    public static void showCommentDialog(Activity activity, boolean finishOnBack) {

        // Today's date in the default locale prefixes the stored count, so a count saved on
        // another day reads back as 0.
        String now =new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault()).format(new Date(System.currentTimeMillis()));

        final SharedPreferences sp_back = activity.getSharedPreferences("supads.comment_dialog_backPressed", Activity.MODE_PRIVATE);
        boolean ready_to_quit = sp_back.getBoolean("supads.comment_dialog_backPressed", false);
        if (finishOnBack && ready_to_quit) {
            activity.finish();
            return;
        }

        SharedPreferences sp_last = activity.getSharedPreferences("supads.last_dialog", Activity.MODE_PRIVATE);
        long last = sp_last.getLong("supads.last_dialog", 0);
        // conflict is true when the last dialog was shown less than 5000 ms ago; a stored 0 means
        // none was recorded, so it is false.
        boolean conflict = (System.currentTimeMillis() - last < 5000);

        SharedPreferences sp = activity.getSharedPreferences("supads.comment_dialog_count", Activity.MODE_PRIVATE);
        // The stored value is the date, a dash, then the count, so substring(now.length()+1) skips
        // the date and the dash. A malformed tail leaves count at 0.
        String count_dialog = sp.getString("supads.comment_dialog_count","");
        int count = 0;
        if (count_dialog.startsWith(now)) {
            try {
                count=Integer.parseInt(count_dialog.substring(now.length()+1));
            }
            catch (NumberFormatException e) { e.printStackTrace(); }
        }

        double rate = Math.random();
        // All three gates must hold: the count is under the daily cap, a random draw falls below
        // the configured probability, and no dialog was shown in the last 5 seconds.
        if (count < MISC.maxCommentDialogsPerDay && rate < MISC.commentDialogProbability && !conflict) /* 每天弹出的最多次数  &&  弹出的概率 */
        {
            CommentDialog.getInstance().show(activity, new Runnable() {
                @Override
                public void run() {
                    // Only a back-press caller sets the flag, so the next back press hits the
                    // early finish at the top of this method.
                    if (finishOnBack) {
                        Toast.makeText(activity, "请再次点击回退键退出", Toast.LENGTH_SHORT).show();
                        sp_back.edit().putBoolean("supads.comment_dialog_backPressed", true).apply();
                    }

                }
            });
            // The count and the timestamp are written when the dialog is requested, not when it
            // closes. Example: a stored count of 2 is saved as the date followed by "-3".
            sp.edit().putString("supads.comment_dialog_count", now+"-"+(count+1)).apply();
            sp_last.edit().putLong("supads.last_dialog",System.currentTimeMillis()).apply();
        }
        else {
            // When no dialog is shown, a back press still finishes the activity at once.
            if (finishOnBack) activity.finish();
        }
    }

    /**
     * Walks the ContextWrapper chain from the view's context until it finds an Activity. Returns
     * null for a null view, or if the chain ends without one.
     */
    public static Activity getActivityFromView(View view) {
        if (view == null) return null;
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    /* 主界面启动后设置 */
    public static void onMainLaunch(Activity activity) {

        // 评论框处理
        if (MISC.currentLevel >= MISC.commentDialogLevel) {
            // finishOnBack is false here, so the launch path never finishes the activity.
            MainActivity.showCommentDialog(activity, false);
        }
        // Once currentLevel reaches afterCommentDialogLevel a persistent flag is set; nothing here
        // clears it.
        if (MISC.currentLevel >= MISC.afterCommentDialogLevel) {
            activity.getSharedPreferences("supads.after_comment_dialog", Activity.MODE_PRIVATE)
                    .edit().putBoolean("supads.after_comment_dialog", true).apply();
        }
    }

    /** @return
     * 如果弹出了登录窗口或会员窗口，则返回true
     * */
    public static boolean popupVipDialog(Activity p) {
        final Activity activity = p;
        // An empty profile string sends the user to the login dialog, which gets runPayCallback as
        // its callback.
        String accountId = (String)PayUtils.getPreference(activity, "supads.profile", "");
        if (accountId.isEmpty()) {
            LoginDialog.getInstance().show(activity, false, new Runnable() {
                @Override
                public void run() {
                    MainActivity.runPayCallback(activity);
                }
            });
            Toast.makeText(activity, "请先登录账号", Toast.LENGTH_LONG).show();
            return true;
        }
        else if (PayUtils.isVipEnabled(activity) && PayUtils.isPaymentEnabled(activity) && PayUtils.isVipUser(activity)) {
            // This dialog appears only when VIP and payment are both enabled and the user is
            // already VIP; in every other case nothing is shown and the method returns false.
            EnjoyVipDialog.getInstance().show(activity);
            return true;
        }
        return false;
    }

    /**
     * When payment and VIP are both enabled, the view opens AccountActivity and gets the image
     * named pic_vipbanner; otherwise it is hidden. The id must resolve to a view in the activity.
     */
    public static void setupForVipBanner(Activity p, int id) {
        final Activity activity = p;
        final View imageView = p.findViewById(id);
        if (PayUtils.isPaymentEnabled(activity) && PayUtils.isVipEnabled(activity)) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.startActivity(new Intent(activity, AccountActivity.class));
                }
            });
            PayUtils.updateImageView(activity, imageView, "pic_vipbanner");
        }
        else imageView.setVisibility(View.GONE);
    }

    /**
     * Same as the Activity overload, but it finds the view under p and gets the activity by
     * walking p's context chain.
     */
    public static void setupForVipBanner(View p, int id) {
        final View v = p.findViewById(id);
        final Activity activity = getActivityFromView(p);
        if (PayUtils.isPaymentEnabled(activity) && PayUtils.isVipEnabled(activity)) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.startActivity(new Intent(activity, AccountActivity.class));
                }
            });
            PayUtils.updateImageView(activity, v, "pic_vipbanner");
        }
        else v.setVisibility(View.GONE);
    }

    /**
     * Unlike the banner, the icon depends only on the payment switch, not on the VIP switch.
     */
    public static void setupForVipIcon(Activity p, int id) {
        final Activity activity = p;
        final View imageView = p.findViewById(id);
        if (! PayUtils.isPaymentEnabled(activity)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, AccountActivity.class));
            }
        });
        PayUtils.updateImageView(activity, imageView, "pic_vipicon");
    }


    /**
     * View-based form of the icon setup; the activity comes from p's context chain.
     */
    public static void setupForVipIcon(View p, int id) {
        View imageView = p.findViewById(id);
        final Activity activity = getActivityFromView(p);
        if (! PayUtils.isPaymentEnabled(activity)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, AccountActivity.class));
            }
        });

        PayUtils.updateImageView(activity, imageView, "pic_vipicon");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supads_activity_main);

        // The ids and the root view are registered with MISC before any helper below runs.
        MISC.initContextId(MainActivity.this, R.id.supads_main_context_id);
        MISC.initActivityId(MainActivity.this, R.id.supads_main_activity_id);
        MISC.initActivityView(MainActivity.this, findViewById(R.id.supads_main_activity_view));

        // The rate-us button reruns the launch checks, so it can show the comment dialog again
        // within the daily cap.
        findViewById(R.id.supads_main_rateus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.onMainLaunch(MainActivity.this);
            }
        });

        // The comment button triggers the same exit handling as the back key.
        findViewById(R.id.supads_main_btn_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartActivity.onEventExit(MainActivity.this);
            }
        });

        final MainActivity activity = this;

        findViewById(R.id.supads_main_btn_my_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, AccountActivity.class));
            }
        });

        // 显示关于图标
        addAboutIcon(MainActivity.this, false, 0);

        // Runs on every creation, including recreation after a configuration change, so each one
        // is another chance to show the dialog.
        onMainLaunch(MainActivity.this);

        // Test:
        findViewById(R.id.supads_main_btn_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, AboutActivity.class));
            }
        });

        findViewById(R.id.supads_main_btn_popup_vip).setOnClickListener(v -> {
            MainActivity.popupVipDialog(activity);
        });

        // The test views use the VIP helpers with this activity's own ids.
        setupForVipIcon(activity, R.id.supads_main_test_gif);
        setupForVipBanner(activity, R.id.supads_main_test_banner);

        findViewById(R.id.supads_main_btn_custom_ad).setOnClickListener(view -> activity.openCustomAd(view));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // A back key press fires the exit event before the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            StartActivity.onEventExit(MainActivity.this);
        }
        // super tracks the key, so the default back behaviour still runs on its release after
        // onEventExit.
        return super.onKeyDown(keyCode, event);
    }
}
