/*
 * Robolectric check of the Prescriptions screen: it seeds the static prescription list, starts the
 * activity, checks the title and that both entries are listed, taps the second row and expects a
 * Products screen with that entry's date and stylist, then presses Back and expects the screen to
 * finish.
 */
package com.fenvarix.dynfly.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.fenvarix.dynfly.R;
import com.fenvarix.dynfly.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrescriptionsTest {

    @Test
    public void listsThePrescriptionsAndOpensTheTappedOne() throws Exception {
        // The list is static, so entries left by earlier tests in the same process would break the
        // count of 2 checked below.
        Prescriptions.presc_list.clear();
        Prescriptions.presc_list.add(new PrescObj("11/02/2026", "Maria"));
        Prescriptions.presc_list.add(new PrescObj("12/01/2026", "Lena"));
        Prescriptions activity = Robolectric.buildActivity(Prescriptions.class).setup().get();
        assertFalse(TestSupport.views(activity, "My Prescriptions").isEmpty());
        ListView list = (ListView) activity.findViewById(R.id.prescription_listview);
        assertEquals(2, list.getAdapter().getCount());
        assertFalse(TestSupport.views(activity, "Maria").isEmpty());
        // Position 1 is the second entry added, so Products must show 12/01/2026 and Lena, not
        // Maria's entry.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Activity products = TestSupport.openStarted(activity);
        assertTrue(products instanceof Products);
        assertFalse(TestSupport.views(products, "12/01/2026").isEmpty());
        assertFalse(TestSupport.views(products, "Stylist : Lena").isEmpty());
        TestSupport.views(activity, "Back").get(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
