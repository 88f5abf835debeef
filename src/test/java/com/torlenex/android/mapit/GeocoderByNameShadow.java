/*
 * Robolectric shadow for Geocoder that answers from static fields the tests set: present drives
 * isPresent, and results feeds getFromLocationName, cut to maxResults. It acts only in tests that
 * register it as a shadow.
 */
package com.torlenex.android.mapit;

import android.location.Address;
import android.location.Geocoder;
import java.util.Collections;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test-only shadow: makes the synchronous Geocoder.getFromLocationName(String, int) answer. */
@Implements(Geocoder.class)
public class GeocoderByNameShadow {
  static boolean present = true;
  static List<Address> results = Collections.emptyList();

  @Implementation
  protected static boolean isPresent() {
    return present;
  }

  @Implementation
  protected List<Address> getFromLocationName(String locationName, int maxResults) {
    // subList returns a view of the shared list; the min keeps a maxResults above the list size
    // from throwing.
    return results.subList(0, Math.min(maxResults, results.size()));
  }
}
