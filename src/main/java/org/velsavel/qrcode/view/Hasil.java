/*
 * Loads the documents that match the month, year and type extras from Filter into a RecyclerView,
 * keeping only the id and URL of each. RVHasilAdapter puts a Hapus entry in each row's context
 * menu. onContextItemSelected finds the row through that item's order, deletes it from the
 * database by id and removes it from the list the adapter reads, so the database and the screen
 * stay in step.
 */
package org.velsavel.qrcode.view;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import java.util.ArrayList;

import org.velsavel.qrcode.R;
import org.velsavel.qrcode.adapter.RVHasilAdapter;
import org.velsavel.qrcode.database.DBHandler;
import org.velsavel.qrcode.model.DokumenModel;

/**
 * The documents of the month, year and type that Filter chose; long-press a row, Hapus deletes it.
 */
public class Hasil extends AppCompatActivity {

    private final ArrayList<DokumenModel> dokumenList = new ArrayList<>();
    private DBHandler dbHandler;
    private RVHasilAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hasil);

        dbHandler = new DBHandler(Hasil.this);
        // Rows arrive in the cursor's order, which HasilTest shows is scan date order, not
        // insertion order.
        Cursor cursor = dbHandler.getDocumentCursor(getIntent().getStringExtra("data_bulan"),
                getIntent().getStringExtra("data_tahun"), getIntent().getStringExtra("data_jenis"));
        while (cursor.moveToNext()) {
            DokumenModel dokumenModel = new DokumenModel();
            dokumenModel.setIdResult(cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID)));
            dokumenModel.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(DBHandler.KEY_URL)));
            dokumenList.add(dokumenModel);
        }
        cursor.close();

        RecyclerView recyclerView = findViewById(R.id.rvHasil);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RVHasilAdapter(dokumenList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // RVHasilAdapter adds "Hapus" as item 99 with the row's position as its order
        if (item.getItemId() == 99) {
            // The order carries the adapter position; for example, a long press on the first row
            // deletes dokumenList.get(0).
            int position = item.getOrder();
            dbHandler.deleteDocumentByID(String.valueOf(dokumenList.get(position).getIdResult()));
            dokumenList.remove(position);
            // A full change notice rebinds every row, so the row numbers recount after a removal,
            // as HasilTest checks.
            adapter.notifyDataSetChanged();
            return true;
        }
        return super.onContextItemSelected(item);
    }
}
