/*
 * Shared helpers for analytics events, toasts, image file names under a "luopan" folder and the
 * login button's look. The class extends ViewUtils, so its dp conversion is also reachable through
 * CommonUtils. The short-toast overloads pass Toast.LENGTH_SHORT to showToast.
 */
package com.velviria.lorneto.lib_base.utils;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velviria.lorneto.lib_base.FslpBaseApplication;
import com.velviria.lorneto.lib_base.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import oms.mmc.util.ViewUtils;

public class CommonUtils extends ViewUtils {


  /**
   * One parameter sends a plain event id, and two send the id plus one label. Any other count
   * sends nothing.
   */
  public static void sendEvent(Context context, String... params) {
    if (params.length == 1) {
      MobclickAgent.onEvent(context, params[0]);
      String eventkey = params[0];
    }
    if (params.length == 2) {
      MobclickAgent.onEvent(context, params[0], params[1]);
    }
  }

  public static void showToast(Context context, int resId, int duration) {
    Toast.makeText(context, resId, duration).show();
  }

  public static void showToast(Context context, String strs, int duration) {
    Toast.makeText(context, strs, duration).show();
  }

  /**
   * When the folder already exists, every file in it is deleted before a new name is made, so only
   * the newest PNG from this method is kept. The name is the current time in milliseconds plus
   * ".png".
   */
  public static File createPngFile(Context ctx) {
    File dir = ctx.getExternalFilesDir(null);
    File rootFile = new File(dir, "luopan");
    if (!rootFile.exists()) {
      rootFile.mkdirs();
    } else {
      File[] files = rootFile.listFiles();
      for (File file : files) {
        file.delete();
      }
    }
    // Only a File path is returned here; the caller creates the file when it writes to it.
    return new File(rootFile, System.currentTimeMillis() + ".png");
  }

  /**
   * Prefers a "luopan" folder at the root of shared external storage. It falls back to the app's
   * own external files directory when that root is missing or the folder cannot be made. Unlike
   * createPngFile, older files are left in place.
   */
  public static File createJpgFile(Context ctx) {
    File rootFile = Environment.getExternalStorageDirectory();
    if (!rootFile.exists()) {
      rootFile = ctx.getExternalFilesDir(null);
    }
    File imageDir = new File(rootFile, "luopan");
    if (!imageDir.exists() && !imageDir.mkdirs()) {
      imageDir = new File(ctx.getExternalFilesDir(null), "luopan");
      imageDir.mkdirs();
    }
    return new File(imageDir, System.currentTimeMillis() + ".jpg");
  }


  /**
   * 设置登录按钮
   */
  public static void setupLoginButton(final Context ctx, final View btn) {
    btn.setBackgroundResource(R.drawable.fslp_rukou_slidmenu_login);
    ViewGroup.LayoutParams lv = btn.getLayoutParams();
    // The size is fixed at 25 by 29 dp and converted with the application context rather than ctx.
    lv.width = ViewUtils.dpToPx(FslpBaseApplication.appContext, 25.0F);
    lv.height = ViewUtils.dpToPx(FslpBaseApplication.appContext, 29.0F);
    btn.setLayoutParams(lv);
    btn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
      }
    });
  }

  public static void showShortToast(Context context, int strId) {
    showToast(context, strId, Toast.LENGTH_SHORT);
  }

  public static void showShortToast(Context context, String strs) {
    showToast(context, strs, Toast.LENGTH_SHORT);
  }
}
