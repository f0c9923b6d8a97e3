/*
 * Drives PayHelper end to end under Robolectric, with a local OrderServer answering HTTP and
 * payment plugins whose answers each test sets. Listener callbacks are collected in heard. A
 * server is started only where a reply is wanted. await polls by sleeping and draining the main
 * looper, so handler posts from worker threads get to run. tearDown stops the server and resets
 * the plugin answers, which live in static fields shared by every test.
 */
package com.ck.android.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.alipay.android.app.AlipayClient;
import com.ck.android.app.alipay.ResultChecker;
import com.ck.android.app.alipay.Rsa;
import com.szf.pay.SZFPayPlugin;
import com.unionpay.upomp.UpompPlugin;

import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {
	/**
	 * Callback names in arrival order; some tests compare it to an exact list.
	 */
	final List<String> heard = new ArrayList<String>();
	final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * The price "6" reappears unchanged at the end of success strings such as "success 宝剑
	 * <channel> 6".
	 */
	final ProductInfo sword = new ProductInfo("宝剑", "6", "一把剑");
	final PaymentResultListener listener = new PaymentResultListener() {
		public void PaymentSuccess(String product, int channel, String price) {
			heard.add("success " + product + " " + channel + " " + price);
		}

		public void PaymentFail() {
			heard.add("fail");
		}

		public void PaymentCancel() {
			heard.add("cancel");
		}
	};
	/**
	 * Stays null in tests that need the server unreachable; tearDown checks for that.
	 */
	OrderServer server;

	@After
	public void tearDown() {
		if (server != null)
			server.stop();
		// Without this reset, a test that sets a success answer would carry it into later tests.
		AlipayClient.setAnswer(AlipayClient.UNPAID);
		SZFPayPlugin.setAnswer(90002);
		UpompPlugin.setAnswer(90002);
	}

	void await(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 10 ms, about 5 seconds, before the final assert fails.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			// Messages posted to the main looper from worker threads run here only when the looper
			// is idled.
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	void installAlipay() {
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.alipay.android.app";
		// Registering the package makes getPackageInfo for the Alipay package succeed instead of
		// throwing NameNotFoundException.
		shadowOf(game.getPackageManager()).installPackage(alipay);
	}

	@Test
	public void initReportsWhetherTheOrderServerAnswers() throws Exception {
		InitListener init = new InitListener() {
			public void InitSuccess() {
				heard.add("InitSuccess");
			}

			public void InitFail() {
				heard.add("InitFail");
			}
		};
		// No server is running yet, so the registration POST fails and InitFail is expected.
		InitHelper.init(game, init);
		await(() -> heard.contains("InitFail"));
		server = new OrderServer().start();
		InitHelper.init(game, init);
		await(() -> heard.contains("InitSuccess"));
		// Only one app is recorded, because the first init never reached a server.
		assertEquals(List.of(game.getPackageName()), server.apps);
	}

	@Test
	public void withoutNetworkNothingIsOrdered() throws Exception {
		server = new OrderServer().start();
		// Clearing the active network; the test then expects the 无网络 toast and no order on the
		// server.
		shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		new PayHelper(game).startSZFPay(sword, listener);
		// A fixed wait is used because nothing should happen, so there is no event to poll for.
		Thread.sleep(100);
		shadowOf(getMainLooper()).idle();
		assertEquals("无网络", ShadowToast.getTextOfLatestToast());
		assertTrue(server.orders.isEmpty());
	}

	@Test
	public void anOrderTheServerCannotGiveIsReported() throws Exception {
		// No server is started, so the order request fails. The test then expects the failure
		// toast and expects the latest dialog to be closed again.
		new PayHelper(game).startUnion(sword, listener);
		await(() -> "获取订单失败，请确保网络通畅".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
	}

	@Test
	public void imsiEnableTellsWhetherTheSimIsReady() {
		PayHelper helper = new PayHelper(game);
		ShadowTelephonyManager sim = shadowOf(game.getSystemService(TelephonyManager.class));
		// READY should give true and ABSENT false.
		sim.setSimState(TelephonyManager.SIM_STATE_READY);
		assertTrue(helper.IMSIEnable(game));
		sim.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertFalse(helper.IMSIEnable(game));
	}

	@Test
	public void withoutTheAlipayClientNothingIsOrdered() throws Exception {
		server = new OrderServer().start();
		// The Alipay package is not installed here, so the 未安装支付宝 toast is expected before any
		// order is placed.
		new PayHelper(game).startAliPay(sword, listener);
		Thread.sleep(100);
		shadowOf(getMainLooper()).idle();
		assertEquals("未安装支付宝", ShadowToast.getTextOfLatestToast());
		assertTrue(server.orders.isEmpty());
	}

	@Test
	public void anUnpaidAlipayAnswerCancelsTheOrder() throws Exception {
		// The order is expected as CK1; AlipayClient's default unpaid answer, status 6001, should
		// lead to PaymentCancel and to a cancel that marks CK1 cancelled.
		server = new OrderServer().start();
		installAlipay();
		new PayHelper(game).startAliPay(sword, listener);
		await(() -> heard.contains("cancel"));
		assertEquals("宝剑", server.orders.get("CK1").get("name"));
		assertEquals("cancelled", server.orders.get("CK1").get("state"));
	}

	@Test
	public void aForgedAlipayAnswerFails() throws Exception {
		server = new OrderServer().start();
		installAlipay();
		// Paid, but signed by the merchant's key, which the Alipay public key did not make.
		String result = "out_trade_no=\"CK1\"&subject=\"宝剑\"&success=\"true\"";
		// Status 9000 reports the order as paid, so the failure asserted below can come only from
		// the signature check.
		AlipayClient.setAnswer("resultStatus={9000};memo={};result={" + result + "&sign_type=\"RSA\"&sign=\"" + AliPayUtil.sign(result) + "\"}");
		new PayHelper(game).startAliPay(sword, listener);
		await(() -> heard.contains("fail"));
		assertEquals("订单被非法篡改，支付失败。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void theOrderIsSignedWithTheMerchantKey() throws Exception {
		// CK9 needs no server, because getOrderInfo only formats the string.
		String orderInfo = AliPayUtil.getOrderInfo("CK9", sword);
		assertTrue(orderInfo.contains("out_trade_no=\"CK9\"&subject=\"宝剑\""));
		KeyFactory rsa = KeyFactory.getInstance("RSA");
		// Flag 0 is Base64.DEFAULT.
		RSAPrivateCrtKey key = (RSAPrivateCrtKey) rsa.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(NetworkManager.conf.getProperty("private_key"), 0)));
		// Rebuilds the matching public key from the private key's modulus and public exponent, so
		// the check uses the same key pair as AliPayUtil.sign.
		String merchant = Base64.encodeToString(rsa.generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())).getEncoded(), 0);
		assertTrue(Rsa.doCheck(orderInfo, AliPayUtil.sign(orderInfo), merchant));
		// One trailing space changes the hashed bytes, so the same signature no longer verifies.
		assertFalse(Rsa.doCheck(orderInfo + " ", AliPayUtil.sign(orderInfo), merchant));
	}

	@Test
	public void resultCheckerReadsStatusAndSignature() {
		// Status 9000 passes checkResult and 6001 does not; a string with no result section gives
		// RESULT_INVALID_PARAM from checkSign.
		assertTrue(new ResultChecker("resultStatus={9000};memo={}").checkResult());
		assertFalse(new ResultChecker("resultStatus={6001};memo={}").checkResult());
		assertEquals(ResultChecker.RESULT_INVALID_PARAM, new ResultChecker("resultStatus={9000}").checkSign());
	}

	@Test
	public void shenzhoufuAndUnionPayHandTheOrderToTheirPlugins() throws Exception {
		server = new OrderServer().start();
		PayHelper helper = new PayHelper(game);
		helper.startSZFPay(sword, listener);
		// Both plugins answer 90002 by default, which is expected to end in PaymentCancel.
		await(() -> heard.contains("cancel"));
		helper.startUnion(sword, listener);
		// Waiting on size 2 is needed because contains("cancel") would already be true from the
		// first run.
		await(() -> heard.size() == 2);
		assertEquals(List.of("cancel", "cancel"), heard);
		// 90000 is the answer that is expected to produce PaymentSuccess.
		SZFPayPlugin.setAnswer(90000);
		UpompPlugin.setAnswer(90000);
		helper.startSZFPay(sword, listener);
		await(() -> heard.contains("success 宝剑 " + PayHelper.SHENZHOUFU + " 6"));
		helper.startUnion(sword, listener);
		await(() -> heard.contains("success 宝剑 " + PayHelper.UNION + " 6"));
		// CK1 and CK2 are the first two orders, from the cancelled Shenzhoufu and UnionPay runs;
		// types 20 and 100 are the codes that select those plugins in NetworkManager.getOrderId.
		assertEquals("20", server.orders.get("CK1").get("type"));
		assertEquals("100", server.orders.get("CK2").get("type"));
	}
}
