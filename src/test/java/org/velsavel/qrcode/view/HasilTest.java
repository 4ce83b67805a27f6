/*
 * Runs the list path end to end. Filter with type list builds the intent, and Hasil is started
 * from exactly that intent. The rows, their numbering and the Hapus context action are then
 * checked against the database.
 */
package org.velsavel.qrcode.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.velsavel.qrcode.R;
import org.velsavel.qrcode.database.DBHandler;
import org.velsavel.qrcode.model.DokumenModel;

@RunWith(RobolectricTestRunner.class)
public class HasilTest {

    private static String row(RecyclerView list, int position, int view) {
        // Reads a text view of the row at that child index; setup has already laid out the rows.
        return ((TextView) list.getChildAt(position).findViewById(view)).getText().toString();
    }

    @Test
    public void listShowsTheChosenMonthInScanOrderAndHapusDeletesARow() {
        DBHandler dbHandler = new DBHandler(Robolectric.buildActivity(MainActivity.class).setup().get());
        dbHandler.addCategory("Faktur");
        // The two April documents are added in reverse scan order, so the list order shows sorting
        // by scan date rather than by insertion.
        dbHandler.addDocument(new DokumenModel(0, "Faktur", "02 April 2024 10:00:00", "April", "2024", "https://arsip.example/2"));
        dbHandler.addDocument(new DokumenModel(0, "Faktur", "01 April 2024 10:00:00", "April", "2024", "https://arsip.example/1"));
        dbHandler.addDocument(new DokumenModel(0, "Faktur", "01 Mei 2024 10:00:00", "Mei", "2024", "https://arsip.example/3"));
        // Position 3 is April, so the Mei document has to be left out.
        MainActivity.setMonth(3);
        MainActivity.setYear(2024);

        Filter filter = Robolectric.buildActivity(Filter.class, new Intent().putExtra("type", "list")).setup().get();
        filter.findViewById(R.id.btnProses).performClick();
        // Starting Hasil from Filter's own intent checks that the extras Filter writes are the
        // ones Hasil reads.
        Hasil hasil = Robolectric.buildActivity(Hasil.class, shadowOf(filter).getNextStartedActivity()).setup().get();
        RecyclerView list = hasil.findViewById(R.id.rvHasil);
        assertEquals(2, list.getChildCount());
        assertEquals("1 : ", row(list, 0, R.id.noUrutHasil));
        assertEquals("https://arsip.example/1", row(list, 0, R.id.URLHasil));
        assertEquals("2 : ", row(list, 1, R.id.noUrutHasil));
        assertEquals("https://arsip.example/2", row(list, 1, R.id.URLHasil));

        list.getChildAt(0).performLongClick();
        // Robolectric shows the long-press menu as a dialog, and item 0 is Hapus.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dbHandler.checkDocumentExist("https://arsip.example/1"));
        // Two of the three documents remain: the other April row and the Mei row.
        assertEquals(2, dbHandler.getTotalRecord());
        assertEquals(1, list.getChildCount());
        // The remaining row is numbered from 1 again after the full rebind.
        assertEquals("1 : ", row(list, 0, R.id.noUrutHasil));
        assertEquals("https://arsip.example/2", row(list, 0, R.id.URLHasil));

        ((Spinner) filter.findViewById(R.id.spinnerBulan)).setSelection(0);
        // Month position 0 has no documents, so Filter starts nothing and only shows a toast.
        filter.findViewById(R.id.btnProses).performClick();
        assertNull(shadowOf(filter).getNextStartedActivity());
        assertEquals("Data tidak tersedia", ShadowToast.getTextOfLatestToast());
    }
}
