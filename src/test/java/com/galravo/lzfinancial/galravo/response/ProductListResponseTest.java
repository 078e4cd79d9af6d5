/*
 * Checks that ProductListResponse.parse turns a JSON reply into flat fields: success and message
 * from the top level, and the count, activity flag and product list from inside attr, down to each
 * product's id, name and rate.
 */
package com.galravo.lzfinancial.galravo.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductListResponseTest {

    @Test
    public void parsesTheBaseFieldsAndEachProduct() {
        ProductListResponse r = ProductListResponse.parse("{\"success\":true,\"message\":\"ok\",\"attr\":{"
                + "\"count\":2,\"isActivity\":\"1\",\"list\":["
                + "{\"fortuneProductId\":\"7\",\"investName\":\"稳盈\",\"annualRate\":0.08},"
                + "{\"fortuneProductId\":\"8\",\"investName\":\"月月升\",\"annualRate\":0.1}]}}");

        assertTrue(r.success);
        assertEquals("ok", r.message);
        assertEquals(2, r.count);
        assertEquals("1", r.activityFlag);
        assertEquals(2, r.products.size());
        // The products list is cast on read, so the list itself does not type its elements as
        // ProductSummary.
        ProductSummary second = (ProductSummary) r.products.get(1);
        assertEquals("8", second.fortuneProductId);
        assertEquals("月月升", second.investName);
        assertEquals(0.1, second.annualRate, 1e-9);
    }

    @Test
    public void aReplyWithoutAListKeepsTheCountButNoProducts() {
        // Without attr.list the count is still read from attr, products stays null rather than
        // empty, and a missing message becomes an empty string.
        ProductListResponse r = ProductListResponse.parse("{\"success\":false,\"attr\":{\"count\":3}}");

        assertEquals(3, r.count);
        assertNull(r.products);
        assertEquals("", r.message);
    }
}
