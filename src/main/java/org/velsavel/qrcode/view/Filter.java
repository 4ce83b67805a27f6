/*
 * Loads the saved month, year and type into three spinners. On Proses it stores the new choice
 * back through MainActivity and then acts on the "type" extra. Scan starts the Scan screen with
 * the choice even when nothing is stored. Every other action first asks DBHandler whether matching
 * documents exist and shows a toast when none do. List opens Hasil, delete removes the matching
 * rows, and export writes them to a CSV file in the app's external files folder and offers that
 * file through an email chooser.
 */
package org.velsavel.qrcode.view;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.velsavel.qrcode.R;
import org.velsavel.qrcode.database.DBHandler;
import org.velsavel.qrcode.model.KategoriModel;
import org.velsavel.qrcode.support.AppPref;

/**
 * Chooses month, year and document type, remembers them through MainActivity, then does what the
 * extra "type" asks: scan, list, delete or export.
 */
public class Filter extends AppCompatActivity implements View.OnClickListener {

    // the year choice runs from the saved year less this to the saved year plus this
    private static final int YEAR_RANGE = 5;

    private Spinner spinnerBulan, spinnerTahun, spinnerJenis;
    private DBHandler dbHandler;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        // set here too: the system can restore this screen after the process died, without MainActivity
        MainActivity.preferences = getSharedPreferences(AppPref.KEY_PREFNAME, Context.MODE_PRIVATE);

        type = getIntent().getStringExtra("type");
        dbHandler = new DBHandler(Filter.this);
        spinnerBulan = findViewById(R.id.spinnerBulan);
        spinnerTahun = findViewById(R.id.spinnerTahun);
        spinnerJenis = findViewById(R.id.spinnerJenis);

        ArrayList<String> tahun = new ArrayList<>();
        // With a saved year of 2024 this yields 2019 through 2029, eleven entries, which puts the
        // saved year at index YEAR_RANGE.
        for (int year = MainActivity.getYear() - YEAR_RANGE; year <= MainActivity.getYear() + YEAR_RANGE; year++) {
            tahun.add(String.valueOf(year));
        }
        spinnerTahun.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, tahun));
        ArrayAdapter<KategoriModel> jenis = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, dbHandler.getCategory());
        spinnerJenis.setAdapter(jenis);

        // The saved month is a spinner position, not a name; the tests treat position 3 as April
        // and 4 as Mei.
        spinnerBulan.setSelection(MainActivity.getMonth());
        // Index 5 is the saved year, because the list was just built around it.
        spinnerTahun.setSelection(YEAR_RANGE);
        // a saved position can be past the end once a type was deleted
        if (MainActivity.getJenis() >= 0 && MainActivity.getJenis() < jenis.getCount()) {
            spinnerJenis.setSelection(MainActivity.getJenis());
        }
        findViewById(R.id.btnProses).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Saved before acting, so the next Filter, including one rebuilt after the process died,
        // opens on this choice even when the action finds no data.
        MainActivity.setMonth(spinnerBulan.getSelectedItemPosition());
        MainActivity.setYear(Integer.parseInt(spinnerTahun.getSelectedItem().toString()));
        MainActivity.setJenis(spinnerJenis.getSelectedItemPosition());

        String bulan = spinnerBulan.getSelectedItem().toString();
        String tahun = spinnerTahun.getSelectedItem().toString();
        // Normally this is the KategoriModel's name; String.valueOf turns a null selection, which
        // occurs with no types stored, into "null" instead of throwing.
        String jenis = String.valueOf(spinnerJenis.getSelectedItem());

        // Scan is the only action that skips the count check, so it can start with nothing stored;
        // any other type value does nothing once data exists.
        if ("scan".equals(type)) {
            startActivity(withChoice(new Intent(Filter.this, Scan.class), bulan, tahun, jenis));
        } else if (!dbHandler.getDocumentCount(bulan, tahun, jenis)) {
            Toast.makeText(this, "Data tidak tersedia", Toast.LENGTH_SHORT).show();
        } else if ("list".equals(type)) {
            startActivity(withChoice(new Intent(Filter.this, Hasil.class), bulan, tahun, jenis));
        } else if ("delete".equals(type)) {
            dbHandler.deleteDocumentBy(bulan, tahun, jenis);
            Toast.makeText(this, "Data berhasil dihapus", Toast.LENGTH_SHORT).show();
        } else if ("export".equals(type)) {
            export(bulan, tahun, jenis);
        }
    }

    private static Intent withChoice(Intent intent, String bulan, String tahun, String jenis) {
        intent.putExtra("data_bulan", bulan);
        intent.putExtra("data_tahun", tahun);
        intent.putExtra("data_jenis", jenis);
        return intent;
    }

    private void export(String bulan, String tahun, String jenis) {
        // The file name joins the choice, e.g. April_2024_Faktur.csv, and FileWriter truncates it,
        // so exporting the same choice again overwrites the file.
        File file = new File(getExternalFilesDir(null), bulan + "_" + tahun + "_" + jenis + ".csv");
        Cursor cursor = dbHandler.getDocumentExport(bulan, tahun, jenis);
        try (FileWriter writer = new FileWriter(file)) {
            // The header comes from the cursor's own column names, so the CSV columns follow
            // whatever the export query selects.
            writer.write(csvLine(cursor.getColumnNames()));
            // One array is reused for every row, sized once from the column count.
            String[] fields = new String[cursor.getColumnCount()];
            while (cursor.moveToNext()) {
                for (int i = 0; i < fields.length; i++) {
                    fields[i] = cursor.getString(i);
                }
                writer.write(csvLine(fields));
            }
        } catch (IOException e) {
            // On a write failure the email step is skipped, and the finally block still closes the
            // cursor.
            Toast.makeText(this, "Ekspor gagal: " + e, Toast.LENGTH_LONG).show();
            return;
        } finally {
            cursor.close();
        }

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/csv");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{MainActivity.getEmail()});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Ekspor Dokumen " + jenis + " " + bulan + " " + tahun);
        emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        // createChooser wraps emailIntent as the chooser's EXTRA_INTENT.
        startActivity(Intent.createChooser(emailIntent, "Sending email..."));
    }

    // one CSV line; a field holding a comma, a quote or a line break is quoted
    private static String csvLine(String[] fields) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            String field = fields[i] == null ? "" : fields[i];
            if (i > 0) {
                line.append(',');
            }
            // Example: a,b becomes "a,b" and a"b becomes "a""b"; a null cell is written as an
            // empty field. Each line ends in CRLF.
            if (field.contains(",") || field.contains("\"") || field.contains("\n")) {
                field = "\"" + field.replace("\"", "\"\"") + "\"";
            }
            line.append(field);
        }
        return line.append("\r\n").toString();
    }
}
