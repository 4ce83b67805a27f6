/*
 * Drives DaftarKategori through its dialog the way a user would. After each step it compares the
 * names the ListView shows with the names DBHandler stores.
 */
package org.velsavel.qrcode.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velsavel.qrcode.R;
import org.velsavel.qrcode.database.DBHandler;
import org.velsavel.qrcode.model.KategoriModel;

@RunWith(RobolectricTestRunner.class)
public class DaftarKategoriTest {

    private DaftarKategori activity;
    private ListView list;

    /**
     * A negative row opens the add dialog; otherwise the list row at that index is tapped. A null
     * name leaves the field as prefilled. Idling the main looper runs any work the click posted
     * before the next step.
     */
    private void dialog(int row, String name, int button) {
        if (row < 0) {
            activity.findViewById(R.id.btnTambahKategori).performClick();
        } else {
            shadowOf(list).performItemClick(row);
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (name != null) {
            ((EditText) dialog.findViewById(R.id.nama_kategori)).setText(name);
        }
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> shown() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(list.getAdapter().getItem(i).toString());
        }
        return names;
    }

    private List<String> stored() {
        List<String> names = new ArrayList<>();
        // A fresh DBHandler reads the same database the activity writes to.
        for (KategoriModel kategori : new DBHandler(activity).getCategory()) {
            names.add(kategori.getNamaKategori());
        }
        return names;
    }

    @Test
    public void addRenameAndDeleteTypes() {
        activity = Robolectric.buildActivity(DaftarKategori.class).setup().get();
        list = activity.findViewById(R.id.listKategori);

        dialog(-1, "Faktur", DialogInterface.BUTTON_POSITIVE);
        dialog(-1, "Kontrak", DialogInterface.BUTTON_POSITIVE);
        // The third add repeats a stored name and the fourth is blank after trimming; neither
        // reaches the database, so two types remain.
        dialog(-1, "Faktur", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Jenis dokumen sudah ada", ShadowToast.getTextOfLatestToast());
        dialog(-1, " ", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Nama jenis dokumen harus diisi", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Faktur", "Kontrak"), stored());
        assertEquals(stored(), shown());

        // Row 1 is Kontrak; after the rename it stays second, as the stored list shows.
        dialog(1, "Kuitansi", DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("Faktur", "Kuitansi"), stored());
        assertEquals(stored(), shown());

        // Row 0 is Faktur and the neutral button is Hapus; a delete needs no typed name.
        dialog(0, null, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(List.of("Kuitansi"), stored());
        assertEquals(stored(), shown());
    }
}
