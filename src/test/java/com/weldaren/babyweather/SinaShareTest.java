/*
 * Tests the Weibo share screen and SinaWeiboTask against a WeiboServer on loopback. A token comes
 * from requesting the server's sign-in address without following redirects and reading
 * access_token from the Location header. shareScreenWithToken launches the main screen, stores
 * such a token and opens SinaActivity. Each test runs a share, a lookup or a sign-in, waits for
 * the activity to finish, then checks the last toast and the statuses recorded by the server,
 * which are cleared before each test.
 */
package com.weldaren.babyweather;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.common.weibo.sina.bean.AccessToken;
import com.common.weibo.sina.bean.WeiboDialog;
import com.common.weibo.task.SinaWeiboTask;
import com.weldaren.babyweather.app.BabyWeatherApplication;
import com.weldaren.babyweather.constants.MyPreference;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.AppStart;
import stubs.WeiboServer;

@RunWith(RobolectricTestRunner.class)
public class SinaShareTest extends ScreenTestBase {

	/** One for the whole run: Weibo reads the weibo.url setting once. */
	private static WeiboServer weibo;

	@Before
	public void startWeibo() throws Exception {
		// The server and property are set on the first test only and reused after, which is why
		// statuses are cleared instead of the server being replaced.
		if (weibo == null) {
			weibo = new WeiboServer();
			System.setProperty("weibo.url", weibo.url());
		}
		weibo.statuses.clear();
	}

	/** What the sign-in page answers: the redirect address with the values. */
	private static String redirectOf(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// The 302 itself is the answer wanted, so redirects must not be followed.
		connection.setInstanceFollowRedirects(false);
		assertEquals(302, connection.getResponseCode());
		return connection.getHeaderField("Location");
	}

	private static String newToken() throws Exception {
		String redirect = redirectOf(weibo.url() + "oauth2/authorize?client_id=k&redirect_uri=http://cb/");
		// Keeps the text between access_token= and the next & or the end.
		return redirect.replaceAll(".*access_token=([^&]*).*", "$1");
	}

	private Activity shareScreenWithToken() throws Exception {
		// The token is stored before SinaActivity is built, so the screen starts with a saved
		// token.
		MyPreference.getInstance(launch()).storeSINAToken(newToken());
		return Robolectric.buildActivity(SinaActivity.class).setup().get();
	}

	@Test
	public void signInThenShareWithThePicture() throws Exception {
		BabyWeatherActivity main = launch();
		// btn_left starts the share screen, and the test builds SinaActivity from that same
		// intent.
		main.findViewById(R.id.btn_left).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SinaActivity.class.getName(), intent.getComponent().getClassName());
		SinaActivity share = Robolectric.buildActivity(SinaActivity.class, intent).setup().get();
		String text = ((TextView) share.findViewById(R.id.share_edit)).getText().toString();
		// The share text opens with the sample Beijing weather's city, date, weather and
		// temperatures.
		assertTrue(text.startsWith("北京 2026年12月12日 晴 3℃~-6℃"));
		// The counter shows characters left of 140; for example, a 30-character text leaves "110".
		assertEquals(String.valueOf(140 - text.length()),
				((TextView) share.findViewById(R.id.count)).getText().toString());

		// With no token stored yet, the share screen opens the sign-in dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof WeiboDialog);
		WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// Follows the page's last URL to its redirect and hands that to the WebViewClient, as if
		// the page navigated there. True means the client took it, and it must close the dialog
		// and store the token.
		String redirect = redirectOf(shadowOf(page).getLastLoadedUrl());
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect));
		assertFalse(dialog.isShowing());
		assertTrue(redirect.contains(MyPreference.getInstance(share).getSINAToken().getToken()));

		share.findViewById(R.id.btn_right).performClick();
		AppStart.runUntil(share::isFinishing);
		assertEquals(share.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
		WeiboServer.Status status = weibo.statuses.get(0);
		assertEquals(text, status.text);
		// The posted picture must equal the screenshot file byte for byte; 0x89 is the first byte
		// of the PNG signature.
		assertArrayEquals(Files.readAllBytes(Paths.get(BabyWeatherApplication.screenShotName)), status.pic);
		assertEquals((byte) 0x89, status.pic[0]);
	}

	@Test
	public void textOnlyShare() throws Exception {
		Activity share = shareScreenWithToken();
		// By these tests, the last argument picks the action: 0 text only, 1 text with a picture
		// file, 2 the screen name lookup.
		new SinaWeiboTask(share, MyPreference.getInstance(share).getSINAToken(), "今天晴", 0).execute();
		AppStart.runUntil(share::isFinishing);
		assertEquals(share.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
		assertEquals("今天晴", weibo.statuses.get(0).text);
		assertNull(weibo.statuses.get(0).pic);
	}

	@Test
	public void screenNameLookup() throws Exception {
		Activity share = shareScreenWithToken();
		AtomicReference<Object> name = new AtomicReference<Object>();
		Handler handler = new Handler(Looper.getMainLooper(), msg -> {
			name.set(msg.obj);
			return true;
		});
		// The handler runs on the main looper and keeps msg.obj, so runUntil can poll name.
		new SinaWeiboTask(share, MyPreference.getInstance(share).getSINAToken(), handler, 2).execute();
		AppStart.runUntil(() -> name.get() != null);
		// The server's screen names are 用户 followed by digits.
		assertTrue(((String) name.get()).matches("用户\\d+"));
	}

	@Test
	public void errorCodesGetTheirMessage() throws Exception {
		Activity share = shareScreenWithToken();
		// Blank text must draw the empty-content message.
		new SinaWeiboTask(share, MyPreference.getInstance(share).getSINAToken(), " ", 0).execute();
		AppStart.runUntil(share::isFinishing);
		assertEquals("分享内容不能为空", ShadowToast.getTextOfLatestToast());

		Activity other = Robolectric.buildActivity(SinaActivity.class).setup().get();
		// A token the server never issued must draw the re-authorise message.
		new SinaWeiboTask(other, new AccessToken("unknown"), "今天晴", 0).execute();
		AppStart.runUntil(other::isFinishing);
		assertEquals("授权无效，请重新授权", ShadowToast.getTextOfLatestToast());

		Activity noPicture = shareScreenWithToken();
		// A missing picture file fails the share; the empty list below shows that none of the
		// three cases posted anything.
		new SinaWeiboTask(noPicture, MyPreference.getInstance(share).getSINAToken(), "今天晴", "none.png", 1).execute();
		AppStart.runUntil(noPicture::isFinishing);
		assertEquals(share.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());
		assertTrue(weibo.statuses.isEmpty());
	}

	@Test
	public void cancelledSignInReturns() throws Exception {
		// Gives the share screen text to show without the main screen having loaded weather.
		BabyWeatherApplication.weatherBeanInfo = "北京 晴";
		SinaActivity share = Robolectric.buildActivity(SinaActivity.class).setup().get();
		// Cancelling sign-in must finish the screen with a toast and store no token.
		ShadowDialog.getLatestDialog().cancel();
		AppStart.runUntil(share::isFinishing);
		assertEquals("已取消授权", ShadowToast.getTextOfLatestToast());
		assertNull(MyPreference.getInstance(share).getSINAToken());
	}
}
