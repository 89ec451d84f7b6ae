/*
 * Activity that takes WeChat Open SDK callbacks: when created and on each new intent it passes the
 * intent to the SDK, which calls back onReq or onResp here; onReq does nothing, onResp logs the
 * error code and closes the activity.
 */
package com.example.telvotia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	public static final String AppId = "YOUR_WX_APP_ID"; //微信登录appId

  //微信发送请求到第三方应用时，会回调到该方法
  @Override
  public void onReq(BaseReq req) {
  }
  public String furl;
  public String a_t_r;
  public String openId;
  public static final String url1 = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=";
  public IWXAPI api;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  // The third argument turns on the SDK's signature check; api is set here so that onNewIntent
	  // can use it later.
	  api = WXAPIFactory.createWXAPI(this, AppId, true);
	  api.handleIntent(getIntent(), this);
  }
  
  @Override
  protected void onNewIntent(Intent intent) {
	  super.onNewIntent(intent);
	  // setIntent makes later getIntent calls return this newest intent instead of the one that
	  // started the activity.
	  setIntent(intent);
	  api.handleIntent(intent, this);
  }
  
  //第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
  @Override
  public void onResp(BaseResp resp) {
    System.out.println("微信响应"+resp.errCode);

    // Denial, cancel, success and any other code all end the same way, by finishing the activity.
    switch (resp.errCode) {
    case BaseResp.ErrCode.ERR_AUTH_DENIED:

      finish();
      break;

    case BaseResp.ErrCode.ERR_USER_CANCEL:

      finish();
      break;

    case BaseResp.ErrCode.ERR_OK:
    default:

      finish();
      break;
    }
  }

}
