/*
 * Checks under Robolectric that text set on a PriceEditText is rewritten to at most two decimals
 * and one point, with a zero before a bare point and no leading zeros.
 */
package com.fenvavex.library.ui.view.edittext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PriceEditTextTest {

    @Test
    public void keepsAtMostTwoDecimalsAndOnePoint() {
        PriceEditText et = new PriceEditText(RuntimeEnvironment.getApplication());
        String[][] cases = {{"12.345", "12.34"}, {".5", "0.5"}, {"1.2.3", "1.23"}, {"007", "7"}, {"0.10", "0.10"}};
        for (String[] c : cases) {
            et.setText(c[0]);
            // The input string is also the failure message, so a failing case names itself.
            assertEquals(c[0], c[1], et.getText().toString());
        }
    }
}
