/*
 * Checks that UbiApp.getInstance returns the Robolectric application and that a DTO's toString
 * prints its fields as JSON.
 */
package com.fenmefen.fenmefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.fenmefen.fenmefen.api.dto.MonetaryAmountDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UbiAppTest {

    @Test
    public void createdAppIsReachableAndPrintsDtosAsJson() {
        assertSame(RuntimeEnvironment.getApplication(), UbiApp.getInstance());

        MonetaryAmountDto amount = new MonetaryAmountDto();
        amount.setValue(1.5);
        amount.setCurrency("EUR");
        // The expected string fixes both the field order, value before currency, and the number
        // printed as 1.5.
        assertEquals("{\"value\":1.5,\"currency\":\"EUR\"}", amount.toString());
    }
}
