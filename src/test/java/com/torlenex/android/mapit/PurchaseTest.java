/*
 * Robolectric tests that drive the purchase screen against the a_2 billing client, which posts
 * every answer to the main looper, so nothing happens until the test idles it. The helpers read
 * the stored purchase flag, look for a banner view, advance the paused clock and read the showing
 * dialog. The first test buys through the menu and checks that new screens see the purchase. The
 * second clicks before billing has answered and then feeds a failing result straight into the
 * purchase screen. Both static switches the tests set are cleared after every test.
 */
package com.torlenex.android.mapit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.d_2;

import java.lang.reflect.Constructor;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	@After
	public void reset() {
		// a_2 keeps this flag in a static field, so a test that fails before its flow ran would
		// otherwise make the next test's first flow a purchase.
		a_2.sellOnNextFlow(false);
		// This static survives between tests in one JVM and is set to true once a purchased map
		// opens.
		MainActivity.appPurchased = false;
	}

	static boolean paid() {
		// Mode 0 is private mode. A missing key counts as unpaid because the default is false.
		return RuntimeEnvironment.getApplication().getSharedPreferences("purchase_pref", 0).getBoolean("appIsPurchased", false);
	}

	/**
	 * True only if ad_layout directly holds a view of class o2.i_2; nested children are not
	 * searched.
	 */
	static boolean banner(Activity a) {
		ViewGroup ads = a.findViewById(R.id.ad_layout);
		for (int i = 0; i < ads.getChildCount(); i++) if (ads.getChildAt(i) instanceof o2.i_2) return true;
		return false;
	}

	static void idleFor(int seconds) {
		// Moves the paused main looper's clock forward and runs everything that falls due,
		// including the billing callbacks a_2 posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static String message() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Gives null for a dismissed dialog too, so an earlier dialog that was closed cannot
		// satisfy a later check.
		return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void buyFromTheMenu() {
		MenuScreen menu = Robolectric.buildActivity(MenuScreen.class).setup().get();
		menu.onOptionsItemSelected(new RoboMenuItem(R.id.menu_purchase));
		PurchaseApp shop = Robolectric.buildActivity(PurchaseApp.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		// Lets the posted connection and product-list answers arrive before the first click.
		idleFor(1);
		Button buy = shop.findViewById(R.id.buy_button);
		buy.performClick();
		// The sell flag is false, so a_2 ends this flow with code 1 and no purchases, which the
		// screen shows as the cancelled toast.
		idleFor(2);
		assertEquals(shop.getString(R.string.cancelled), ShadowToast.getTextOfLatestToast());
		assertFalse(paid());
		assertEquals(shop.getString(R.string.remove_ads), buy.getText().toString());

		// Only the next flow sells; c() clears the flag again when it reads it.
		a_2.sellOnNextFlow(true);
		buy.performClick();
		idleFor(2);
		assertTrue(paid());
		assertEquals(shop.getString(R.string.purchased), buy.getText().toString());

		// Fresh screens must read the stored flag: the purchase menu item is hidden and neither
		// screen adds a banner.
		MenuScreen after = Robolectric.buildActivity(MenuScreen.class).setup().get();
		idleFor(1);
		assertFalse(((Toolbar) after.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_purchase).isVisible());
		assertFalse(banner(after));
		MainActivity map = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("latitude", 1.0).putExtra("longitude", 2.0)).setup().get();
		assertFalse(banner(map));
		assertTrue(MainActivity.appPurchased);
	}

	@Test
	public void buyBeforeDetailsAndFailingFlow() throws Exception {
		// Only created and never idled, so the billing client's posted connection and product-list
		// answers are still pending during the clicks below.
		PurchaseApp shop = Robolectric.buildActivity(PurchaseApp.class).create().get();
		Button buy = shop.findViewById(R.id.buy_button);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		buy.performClick();
		// The clock has moved by 1 s in total and no dialog shows. At 4 s a wait dialog appears,
		// and at 9 s a billing-problem dialog appears, so the screen's answer to an early click
		// depends on elapsed time.
		assertNull(message());
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
		buy.performClick();
		assertEquals(shop.getString(R.string.connecting_to_billing_wait), message());
		// Dismissed so that message() returns null unless the third click opens a dialog of its
		// own.
		ShadowDialog.getLatestDialog().dismiss();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		buy.performClick();
		assertEquals(shop.getString(R.string.problem_with_billing), message());

		// The d_2 int constructor is not public. Reflection builds a result with code 6 and calls
		// the purchase listener directly with no purchase list, as a failing flow would.
		Constructor<d_2> code = d_2.class.getDeclaredConstructor(int.class);
		code.setAccessible(true);
		shop.f(code.newInstance(6), null);
		assertEquals(shop.getString(R.string.purchasing_error), ShadowToast.getTextOfLatestToast());
		assertFalse(paid());
	}
}
