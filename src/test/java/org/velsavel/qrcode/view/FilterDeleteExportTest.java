/*
 * Seeds two April 2024 documents and one April 2023 document, all of one type. It then runs Filter
 * with the delete or export action and checks that only the April 2024 rows are touched.
 */
package org.velsavel.qrcode.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.velsavel.qrcode.R;
import org.velsavel.qrcode.database.DBHandler;
import org.velsavel.qrcode.model.DokumenModel;

@RunWith(RobolectricTestRunner.class)
public class FilterDeleteExportTest {

    private DBHandler dbHandler;

    @Before
    public void setUp() {
        // Building MainActivity first runs its startup before the month and year are set below.
        dbHandler = new DBHandler(Robolectric.buildActivity(MainActivity.class).setup().get());
        dbHandler.addCategory("Faktur");
        // This URL holds a comma, so the export has to quote it.
        dbHandler.addDocument(new DokumenModel(0, "Faktur", "01 April 2024 10:00:00", "April", "2024", "https://arsip.example/a,b"));
        dbHandler.addDocument(new DokumenModel(0, "Faktur", "02 April 2024 10:00:00", "April", "2024", "https://arsip.example/c"));
        dbHandler.addDocument(new DokumenModel(0, "Faktur", "01 April 2023 10:00:00", "April", "2023", "https://arsip.example/d"));
        // Position 3 is April. Faktur is the only stored type, so it is the type chosen.
        MainActivity.setMonth(3);
        MainActivity.setYear(2024);
    }

    private Filter run(String type) {
        // Proses is clicked right after setup, so the spinners hold the choice restored from what
        // was saved.
        Filter filter = Robolectric.buildActivity(Filter.class, new Intent().putExtra("type", type)).setup().get();
        filter.findViewById(R.id.btnProses).performClick();
        return filter;
    }

    @Test
    public void deleteRemovesOnlyTheChosenMonthYearAndType() {
        run("delete");
        assertEquals("Data berhasil dihapus", ShadowToast.getTextOfLatestToast());
        assertEquals(1, dbHandler.getTotalRecord());
        // The 2023 document survives, so delete matched the year as well as the month and type.
        assertTrue(dbHandler.checkDocumentExist("https://arsip.example/d"));
    }

    @Test
    public void exportWritesTheMatchingRowsAsCsvAndMailsTheFile() throws Exception {
        MainActivity.setEmail("kantor@mail.example");
        Filter filter = run("export");

        // The started activity is the chooser, and the send intent sits inside it as EXTRA_INTENT.
        Intent email = shadowOf(filter).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("kantor@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Uri file = email.getParcelableExtra(Intent.EXTRA_STREAM);
        List<String> lines = Files.readAllLines(Paths.get(file.getPath()));
        // The header row is the export query's column names. The 2023 row is absent, and the URL
        // with a comma is quoted.
        assertEquals(List.of("tahun,bulan,jenis_dok,url,tgl_scan",
                "2024,April,Faktur,\"https://arsip.example/a,b\",01 April 2024 10:00:00",
                "2024,April,Faktur,https://arsip.example/c,02 April 2024 10:00:00"), lines);
    }
}
