/*
 * Stand-in for the WeChat app (package com.tencent.mm) on the Robolectric device: it installs
 * itself, announces itself to the apps, reads their registration and answers a login. The
 * WeChat SDK the app uses is the real one. Run as the start, it plays the whole exchange:
 * mvn -q test -Dtest=WeChat -Dwx.errCode=-2
 */
package com.tencent.mm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WeChat {
  public String appId;
  public String appPackage;
  public ActivityController<? extends Activity> entry;

  public void install() throws Exception {
    Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
        .getDeclaredField("WX_APP_SIGNATURE");
    signature.setAccessible(true);
    PackageInfo info = new PackageInfo();
    info.packageName = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
    info.signatures = new Signature[] {new Signature((String) signature.get(null))};
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
  }

  /** Broadcasts that WeChat started, then reads the registration the app sent back. */
  public void announce() {
    Application app = RuntimeEnvironment.getApplication();
    app.sendBroadcast(new Intent(ConstantsAPI.ACTION_REFRESH_WXAPP));
    shadowOf(Looper.getMainLooper()).idle();
    for (Intent sent : shadowOf(app).getBroadcastIntents()) {
      if (ConstantsAPI.ACTION_HANDLE_APP_REGISTER.equals(sent.getAction())) {
        appId = Uri.parse(sent.getStringExtra(ConstantsAPI.CONTENT)).getQueryParameter("appid");
        appPackage = sent.getStringExtra(ConstantsAPI.APP_PACKAGE);
      }
    }
  }

  /** Answers a login to the registered app; tells whether its WXEntryActivity finished. */
  public boolean answer(int errCode) throws Exception {
    SendAuth.Resp resp = new SendAuth.Resp();
    resp.errCode = errCode;
    // The login result always carries the fixed code "code" in this stub, unlike WeChat, which
    // issues a new temporary authorization code for each login.
    resp.code = "code";
    Bundle bundle = new Bundle();
    resp.toBundle(bundle);
    String content = "weixin://sendresp?appid=" + appId;
    String sender = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
    Intent intent = new Intent().putExtras(bundle)
        .setClassName(appPackage, appPackage + ".wxapi.WXEntryActivity")
        .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
        .putExtra(ConstantsAPI.CONTENT, content)
        .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
        .putExtra(ConstantsAPI.APP_PACKAGE, sender)
        .putExtra(ConstantsAPI.CHECK_SUM,
            com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, sender));
    if (entry == null || entry.get().isFinishing()) {
      Class<? extends Activity> type =
          Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      entry = Robolectric.buildActivity(type, intent).setup();
    } else {
      entry.newIntent(intent);
    }
    return entry.get().isFinishing();
  }

  @Test
  public void play() throws Exception {
    int errCode = Integer.parseInt(System.getProperty("wx.errCode", "0"));
    install();
    System.out.println("WeChat installed as " + ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME);
    announce();
    System.out.println("registered app id " + appId + " for package " + appPackage);
    System.out.println("WeChat answers the login with errCode " + errCode);
    boolean finished = answer(errCode);
    System.out.println("WXEntryActivity " + (finished ? "finished" : "stayed open"));
  }
}
