/*
 * A java.net cookie handler that reads and writes cookies through Android's WebView cookie
 * manager. Code using this handler and WebView pages therefore see the same cookies. get builds
 * the Cookie request header from the WebView cookie string for the URL, and put copies Set-Cookie
 * response headers into that manager.
 */
package com.quarerex.majordomo.support;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebViewCookieManager extends CookieManager
{
  private android.webkit.CookieManager webCookieManager;

  public WebViewCookieManager()
  {
    this(null, null);
  }

  public WebViewCookieManager(CookieStore cookieStore, CookiePolicy cookiePolicy)
  {
    super(null, cookiePolicy);
    // Every read and write below goes to this WebView instance; the inherited store is not
    // consulted by the overridden methods.
    webCookieManager = android.webkit.CookieManager.getInstance();
  }

  @Override
  public Map<String,List<String>> get(URI uri, Map<String, List<String>> stringListMap)
  {
    // Null arguments throw, and a URL with no cookies yields an empty map rather than null.
    if(uri == null || stringListMap == null) {
      throw new IllegalArgumentException("Argument is null");
    }

    String url = uri.toString();
    Map<String,List<String>> returnMap = new HashMap<String, List<String>>();
    String cookie = webCookieManager.getCookie(url);
    if (cookie != null) {
      returnMap.put("Cookie", Arrays.asList(cookie));
    }
    return returnMap;
  }

  @Override
  public CookieStore getCookieStore()
  {
    // We don't wrap the android CookieManager's CookieStore.
    throw new UnsupportedOperationException();
  }

  @Override
  public void put(URI uri, Map<String, List<String>> stringListMap)
  {
    if(uri != null && stringListMap != null) {
      String url = uri.toString();

      for (Iterator<String> i = stringListMap.keySet().iterator(); i.hasNext(); ) {
        String headerKey = i.next();
        // Header names compare case-insensitively, and the null key, which HttpURLConnection uses
        // for the status line, is skipped. Each header value is stored separately against the
        // request URL.
        if (headerKey != null && (headerKey.equalsIgnoreCase("Set-Cookie2") || headerKey.equalsIgnoreCase("Set-Cookie"))) {

          List<String> headers = stringListMap.get(headerKey);
          for (String headerValue : headers) {
            webCookieManager.setCookie(url, headerValue);
          }
        }
      }
    }
  }
}
