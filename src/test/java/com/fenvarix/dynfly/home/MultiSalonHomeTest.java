package com.fenvarix.dynfly.home;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.fenvarix.dynfly.R;
import com.fenvarix.dynfly.TestBackend;
import com.fenvarix.dynfly.constants.Globals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiSalonHomeTest {

    MultiSalonHome activity;

    @Before
    public void setUp() throws Exception {
        Globals.SALON_ID = Globals.GROUP_ID;
        Globals.refreshStaticVariables();
        TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /** Launches the app's start and waits past the 2 s splash and the loads. */
    void launch() throws Exception {
        activity = Robolectric.buildActivity(MultiSalonHome.class).setup().get();
        TestBackend.idleFor(2300);
        TestBackend.settle();
    }

    @Test
    public void launchListsTheGroupsSalonsByState() throws Exception {
        launch();
        ExpandableListAdapter states = ((ExpandableListView) activity.findViewById(R.id.lvExp)).getExpandableListAdapter();
        assertEquals(2, states.getGroupCount());
        assertEquals("Texas", ((State) states.getGroup(0)).stateName);
        assertEquals("Dallas", ((Location) states.getChild(0, 1)).locationName);
        assertEquals("California", ((State) states.getGroup(1)).stateName);
        assertEquals(3, states.getChildrenCount(1));
        assertEquals(5, ((ListView) activity.findViewById(R.id.location_list)).getAdapter().getCount());
    }
}
