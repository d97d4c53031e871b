package com.veltavia.yoga.Fragments;

import android.content.Intent;
import android.widget.ListView;

import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @After
    public void restoreDefaultTab() {
        AppConfig.DEFAULT_TAB = "tab1";
    }

    private Home_Page_new_v2 open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Home_Page_new_v2.class);
        assertNotNull(intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        Home_Page_new_v2 menu = Robolectric.buildActivity(Home_Page_new_v2.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return menu;
    }

    @Test
    public void itemsSetTheNextTabAndCloseTheMenu() {
        Home_Page_new_v2 menu = open();
        ListView list = menu.findViewById(R.id.layout_listview);
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("tab2", AppConfig.DEFAULT_TAB);
        assertTrue(menu.isFinishing());

        menu = open();
        ((ListView) menu.findViewById(R.id.layout_listview)).getChildAt(0).performClick();
        assertEquals("tab1", AppConfig.DEFAULT_TAB);
        assertTrue(menu.isFinishing());

        menu = open();
        ((ListView) menu.findViewById(R.id.layout_listview)).getChildAt(2).performClick();
        assertEquals("tab3", AppConfig.DEFAULT_TAB);
        assertTrue(menu.isFinishing());
    }
}
