/*
 * Checks that the app answers WeChat's start broadcast by registering its app id and package, and
 * registers nothing when WeChat is absent.
 */
package com.example.telvotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tencent.mm.WeChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest {
  private final WeChat weChat = new WeChat();

  @Test
  public void registersTheAppIdWhenWeChatAnnouncesItself() throws Exception {
    weChat.install();
    weChat.announce();
    assertEquals("YOUR_WX_APP_ID", weChat.appId);
    assertEquals("com.example.telvotia", weChat.appPackage);
  }

  @Test
  public void registersNothingWithoutWeChat() {
    // Without install(), announce() finds no registration broadcast, so appId keeps its null
    // default.
    weChat.announce();
    assertNull(weChat.appId);
  }
}
