/*
 * Lists the stored document types and lets the user add, rename or delete them through one dialog.
 * The list rows and the add button both open showDialogKategori: a tapped row passes its
 * KategoriModel, and the add button passes null for a new type. Simpan hands the text to simpan,
 * which checks it and writes through DBHandler, while Hapus deletes directly. Every path ends in
 * refresh, which reloads the whole adapter from the database, so the list mirrors what is stored
 * rather than being patched in place.
 */
package org.velsavel.qrcode.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.velsavel.qrcode.R;
import org.velsavel.qrcode.database.DBHandler;
import org.velsavel.qrcode.model.KategoriModel;

public class DaftarKategori extends AppCompatActivity {

    private DBHandler dbHandler;
    private ArrayAdapter<KategoriModel> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_kategori);

        dbHandler = new DBHandler(DaftarKategori.this);
        // Starts empty and refresh fills it; each row shows KategoriModel.toString, which is the
        // name.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<KategoriModel>());
        ListView listKategori = findViewById(R.id.listKategori);
        listKategori.setAdapter(adapter);
        listKategori.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item at the tapped position is that row's KategoriModel, so its id reaches
                // the rename and delete paths.
                showDialogKategori(adapter.getItem(position));
            }
        });
        findViewById(R.id.btnTambahKategori).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogKategori(null);
            }
        });
        refresh();
    }

    private void refresh() {
        // Clearing first avoids doubled rows, because the reload adds every stored type again, not
        // just the one that changed.
        adapter.clear();
        adapter.addAll(dbHandler.getCategory());
    }

    // kategori is null to add a new type, else the type to rename or delete
    private void showDialogKategori(final KategoriModel kategori) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DaftarKategori.this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_tambah_kategori, null);
        dialogBuilder.setView(dialogView);

        final EditText editKategori = dialogView.findViewById(R.id.nama_kategori);
        dialogBuilder.setPositiveButton("Simpan", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Trimmed, so input of only spaces such as " " becomes empty and simpan refuses
                // it.
                simpan(kategori, editKategori.getText().toString().trim());
                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        // Only an existing type gets its name prefilled and the extra Hapus button; the add dialog
        // has just Simpan and Batal.
        if (kategori != null) {
            editKategori.setText(kategori.getNamaKategori());
            dialogBuilder.setNeutralButton("Hapus", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dbHandler.deleteCategoryById(String.valueOf(kategori.getId()));
                    refresh();
                    dialog.dismiss();
                }
            });
        }
        dialogBuilder.create().show();
    }

    private void simpan(KategoriModel kategori, String nama) {
        // The checks run in order: an empty name, then a name already stored, and only then a
        // write. The existence check takes the name alone, so a rename is also refused when that
        // name is already stored. Refresh runs on every path, refusals included.
        if (nama.isEmpty()) {
            Toast.makeText(this, "Nama jenis dokumen harus diisi", Toast.LENGTH_SHORT).show();
        } else if (dbHandler.checkCategoryExist(nama)) {
            Toast.makeText(this, "Jenis dokumen sudah ada", Toast.LENGTH_SHORT).show();
        } else if (kategori == null) {
            dbHandler.addCategory(nama);
        } else {
            dbHandler.editCategory(String.valueOf(kategori.getId()), nama);
        }
        refresh();
    }
}
