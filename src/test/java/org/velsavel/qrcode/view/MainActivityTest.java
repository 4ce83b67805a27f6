/*
 * Checks MainActivity's first start and its scan button. The current month and year are saved on
 * start. With no types stored, scan prompts the user to add one; once a type exists, scan opens
 * Filter for scanning.
 */
package org.velsavel.qrcode.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.velsavel.qrcode.R;
import org.velsavel.qrcode.database.DBHandler;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstStartStoresMonthAndYearAndScanAsksForATypeFirst() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, the same way as the month spinner positions Filter uses.
        assertEquals(now.get(Calendar.MONTH), MainActivity.getMonth());
        assertEquals(now.get(Calendar.YEAR), MainActivity.getYear());

        // No types are stored yet, so the button shows a prompt instead of opening Filter.
        activity.findViewById(R.id.buttonScan).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Tambah Jenis Dokumen",
                ((TextView) prompt.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DaftarKategori.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A type added through a fresh DBHandler is seen by the activity's next click.
        new DBHandler(activity).addCategory("Faktur");
        activity.findViewById(R.id.buttonScan).performClick();
        Intent filter = shadowOf(activity).getNextStartedActivity();
        assertEquals(Filter.class.getName(), filter.getComponent().getClassName());
        assertEquals("scan", filter.getStringExtra("type"));
    }
}
