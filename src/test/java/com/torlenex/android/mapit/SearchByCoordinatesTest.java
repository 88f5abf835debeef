/*
 * Robolectric tests of the coordinate entry screen. Each input row of ConvertTest is submitted
 * through its click helper. A valid entry must start MainActivity with latitude and longitude
 * extras near the expected place. An invalid or incomplete entry must show exactly one toast and
 * start nothing.
 */
package com.torlenex.android.mapit;

import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchByCoordinatesTest {
	@Test
	public void mapsEachFormatAtThePlace() {
		for (String[] in : ConvertTest.INPUTS) {
			Intent i = ConvertTest.click(SearchByCoordinates.class, in[0], in[1], in[2]);
			assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
			// The 999 default makes a missing extra fail the distance check rather than pass as
			// zero.
			ConvertTest.assertNear(in[0] + in[2], new double[]{Double.parseDouble(in[4]), Double.parseDouble(in[5])},
					new double[]{i.getDoubleExtra("latitude", 999), i.getDoubleExtra("longitude", 999)}, Double.parseDouble(in[6]));
		}
	}

	@Test
	public void wrongEntriesShowToastAndStartNothing() {
		String enter = "Enter Coordinates or Position", invalid = "Invalid Coordinates";
		// Each row holds latitude, longitude, position and the expected toast. A position together
		// with only one of the two coordinate fields asks for input, while a malformed single
		// entry reports invalid.
		String[][] cases = {{"", "", "", enter}, {"48.8584", "", "JN18du", enter}, {"", "2.2945", "31UDQ4825211954", enter},
			{"48.8584", "", "", invalid}, {"north", "east", "", invalid}, {"", "", "hello", invalid},
			{"", "", "31UDQ482521195", invalid}, {"", "", "448252 5411955 31", invalid + "."}, {"", "", "61 U 448252 5411955", invalid}};
		for (int i = 0; i < cases.length; i++) {
			assertNull(cases[i][2], ConvertTest.click(SearchByCoordinates.class, cases[i][0], cases[i][1], cases[i][2]));
			// Toasts accumulate over the loop, so a count of i + 1 proves each case showed exactly
			// one toast.
			assertEquals(i + 1, ShadowToast.shownToastCount());
			assertEquals(cases[i][3], ShadowToast.getTextOfLatestToast());
		}
	}
}
