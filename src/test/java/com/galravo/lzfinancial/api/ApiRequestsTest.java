/*
 * Checks the URLs that ApiRequests builds. Values are form-encoded, so a space becomes + and & and
 * = become %26 and %3D. productType defaults to T004 when the caller gives none, and a given
 * productType replaces the default. An empty optional value leaves its parameter out.
 */
package com.galravo.lzfinancial.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {

    @Test
    public void encodesValuesAndAddsTheDefaultProductType() {
        String url = ApiRequests.screenRule("R 1", "13800000000", "a&b=c");

        assertTrue(url.startsWith("https://i.lender.example/t004/fortune/screen?&"));
        assertTrue(url.contains("ruleCode=R+1"));
        assertTrue(url.contains("money=a%26b%3Dc"));
        assertTrue(url.endsWith("&productType=T004"));
    }

    @Test
    public void keepsTheGivenProductTypeAndSkipsEmptyOptionalValues() {
        String url = ApiRequests.sendCheckCode("13800000000", "", "T009");

        // The base path ends at the first &, so the substring up to and including it pins the
        // exact base URL.
        assertEquals("https://i.lender.example/t004/account/sendCheckcode?&", url.substring(0, url.indexOf('&') + 1));
        assertTrue(url.contains("productType=T009"));
        assertTrue(!url.contains("flag="));
        // contains is case-sensitive, so the lowercase t004 in the path does not fail this check.
        assertTrue(!url.contains("T004"));
    }
}
