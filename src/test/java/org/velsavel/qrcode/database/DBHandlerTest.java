/*
 * Covers DBHandler calls that no screen makes: reading a document by id, listing and counting all
 * documents, deleting everything, and onUpgrade.
 */
package org.velsavel.qrcode.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velsavel.qrcode.model.DokumenModel;

@RunWith(RobolectricTestRunner.class)
public class DBHandlerTest {

    @Test
    public void callsNoScreenUses() {
        DBHandler dbHandler = new DBHandler(RuntimeEnvironment.getApplication());
        dbHandler.addCategory("Faktur");
        // The second document's year, 2025, differs from the year in its scan date, so the
        // assertions show that year and scan date are stored separately.
        dbHandler.addDocument(new DokumenModel(0, "Faktur", "01 April 2024 10:00:00", "April", "2024", "https://arsip.example/1"));
        dbHandler.addDocument(new DokumenModel(0, "Kontrak", "02 Mei 2024 11:00:00", "Mei", "2025", "https://arsip.example/2"));

        // Index 1 is the second document added; the test relies on getAllDocuments keeping that
        // order.
        DokumenModel second = dbHandler.getDocumentById(dbHandler.getAllDocuments().get(1).getIdResult());
        assertEquals("Kontrak", second.getDokumenType());
        assertEquals("02 Mei 2024 11:00:00", second.getScanDate());
        assertEquals("Mei", second.getDokumenMonth());
        assertEquals("2025", second.getDokumenYear());
        assertEquals("https://arsip.example/2", second.getUrl());
        assertEquals(2, dbHandler.getAllDocuments().size());
        assertEquals(2, dbHandler.getTotalRecord());

        dbHandler.deleteAllDocuments();
        dbHandler.deleteAllCategory();
        assertEquals(0, dbHandler.getTotalRecord());
        assertTrue(dbHandler.getCategory().isEmpty());

        // Called directly with versions 1 to 2; the add and count after it show that the tables
        // still work.
        dbHandler.onUpgrade(dbHandler.getWritableDatabase(), 1, 2);
        dbHandler.addCategory("Faktur");
        assertEquals(1, dbHandler.getCategory().size());
    }
}
