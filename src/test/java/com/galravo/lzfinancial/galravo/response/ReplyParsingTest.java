/*
 * Checks how the reply classes parse JSON: a card-list reply comes back as its own subclass with
 * each card's fields, a reply with no attr object leaves its payload null, and text that is not
 * JSON leaves the defaults in place.
 */
package com.galravo.lzfinancial.galravo.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReplyParsingTest {

    @Test
    public void theCardListReplyKeepsItsOwnTypeAndEachCard() {
        // The declared type is RechargeResponse, so the instanceof check below shows that parse
        // returns the subclass; the second card has no cardNumber.
        RechargeResponse r = RechargeResponse2.parse("{\"success\":true,\"attr\":{\"cards\":["
                + "{\"cardId\":\"5\",\"bankName\":\"工商银行\",\"cardNumber\":\"6222000011112222\"},"
                + "{\"cardId\":\"6\",\"bankName\":\"招商银行\"}]}}");

        assertTrue(r instanceof RechargeResponse2);
        assertEquals(2, r.cards.size());
        assertEquals("6222000011112222", r.cards.get(0).cardNumber);
        assertEquals("招商银行", r.cards.get(1).bankName);
    }

    @Test
    public void aReplyWithoutAttrOrWithBrokenJsonKeepsItsDefaults() {
        LoginResponse refused = LoginResponse.parse("{\"success\":false,\"message\":\"密码错误\"}");
        assertFalse(refused.success);
        assertEquals("密码错误", refused.message);
        assertNull(refused.userInfo);

        // Broken input yields success false and an empty records list, not a null one.
        RepayWaterResponse broken = RepayWaterResponse.parse("not json");
        assertFalse(broken.success);
        assertEquals(0, broken.records.size());
    }
}
