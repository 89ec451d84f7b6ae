package com.example.telvotia.wxapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.WeChat;
import com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
  private final WeChat weChat = new WeChat();

  @Before
  public void registerWithWeChat() throws Exception {
    weChat.install();
    // answer() addresses its intent with appId and appPackage, which announce() only fills after
    // install() has put WeChat on the device.
    weChat.announce();
  }

  @Test
  public void closesOnEveryAnswer() throws Exception {
    assertTrue(weChat.answer(ErrCode.ERR_OK));
    assertTrue(weChat.answer(ErrCode.ERR_USER_CANCEL));
    assertTrue(weChat.answer(ErrCode.ERR_AUTH_DENIED));
    assertTrue(weChat.answer(ErrCode.ERR_COMM));
  }

  @Test
  public void ignoresAnIntentNotFromWeChat() {
    Bundle bundle = new Bundle();
    new SendAuth.Resp().toBundle(bundle);
    Intent intent = new Intent().putExtras(bundle);
    assertFalse(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
  }

  @Test
  public void handlesALaterAnswerInTheOpenActivity() throws Exception {
    // With a live entry that is not finishing, answer() delivers through newIntent instead of
    // launching a new activity.
    weChat.entry = Robolectric.buildActivity(WXEntryActivity.class).setup();
    assertTrue(weChat.answer(ErrCode.ERR_OK));
  }
}
