/*
 * Builds the wheel screen under Robolectric and checks its wheel through its adapter: it counts
 * the enabled rows and their text, confirms the starting selection and that no toast has shown,
 * then clicks one row and checks the new selection and the toast.
 */
package com.jalvemex.zhhy.update;

import android.view.View;
import android.widget.ListAdapter;

import com.jalvemex.zhhy.AppTestRunner;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.activity.WheelActivity;
import com.wx.wheelview.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The wheel demo screen: one wheel of entries; choosing one reports its position.
 */
@RunWith(AppTestRunner.class)
public class WheelActivityTest {

    @Test
    public void wheelOfItemsReportsTheChosenOne() {
        WheelActivity activity = Robolectric.buildActivity(WheelActivity.class).setup().get();
        WheelView<?> wheel = (WheelView<?>) activity.findViewById(R.id.main_wheelview);
        ListAdapter rows = wheel.getAdapter();
        int entries = 0;
        for (int i = 0; i < rows.getCount(); i++) {
            // Rows the adapter reports as disabled are neither checked nor counted, so only real
            // entries reach the text check.
            if (rows.isEnabled(i)) {
                assertEquals("河北", String.valueOf(rows.getItem(i)));
                entries++;
            }
        }
        assertEquals(20, entries);
        assertEquals(0, wheel.getSelection());
        assertNull(ShadowToast.getTextOfLatestToast());

        // the row of the fourth entry, below the wheel's empty top row
        View row = rows.getView(4, null, wheel);
        wheel.performItemClick(row, 4, rows.getItemId(4));
        // Adapter position 4, less the one empty top row, gives selection 3, and the toast shows
        // that same number as text.
        assertEquals(3, wheel.getSelection());
        assertEquals("3", ShadowToast.getTextOfLatestToast());
    }
}
