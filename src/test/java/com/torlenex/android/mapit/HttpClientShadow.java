/*
 * Robolectric shadow for the AbstractHttpClient.execute overload that takes a context: it stores
 * the request URI in requested for later assertions and answers with json as a 200 body, or throws
 * IOException when json is null. Both fields are static, so a test sets json before the code under
 * test sends its request.
 */
package com.torlenex.android.mapit;

import java.io.IOException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.protocol.HttpContext;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test-only shadow of the Apache HTTP client: records the request and answers the JSON given, or fails like no network. */
@Implements(value = AbstractHttpClient.class, isInAndroidSdk = false)
public class HttpClientShadow {
  static String json;
  static String requested;

  @Implementation
  protected HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException {
    // Recorded before the failure check, so the URL is kept even when the no-network path throws.
    requested = request.getURI().toString();
    if (json == null) throw new IOException("no network");
    BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
    response.setEntity(new StringEntity(json, "UTF-8"));
    return response;
  }
}
