/*
 * Runs the main menu and owns the shared preferences access that other screens use through its
 * static getters and setters. onCreate opens the preference file into a static field, records the
 * current month and year on first launch, and wires six buttons to a single click handler. The
 * click handler either starts Filter with a "type" extra naming the action, or opens
 * DaftarKategori or Pengaturan. The scan and list actions first ask DBHandler whether any category
 * exists, and offer to add one when none does.
 */
package org.velsavel.qrcode.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.velsavel.qrcode.R;
import org.velsavel.qrcode.database.DBHandler;
import org.velsavel.qrcode.support.AppPref;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private DBHandler dbHandler;
    private Calendar calendar;
    private String format_month, format_year;
    /**
     * Static so that other activities can reach it without an instance. It stays null until
     * MainActivity or Pengaturan assigns it in onCreate, so every accessor below needs one of
     * those to have run first.
     */
    static SharedPreferences preferences;

    public static boolean gesStatus() {
        // Returns false until setStatus(true) has been stored, so a fresh install reads as not
        // activated.
        return preferences.getBoolean(AppPref.KEY_STATUS, false);
    }

    public static void setStatus(boolean data) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(AppPref.KEY_STATUS, data);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get right after a set already sees the new value.
        editor.apply();
    }

    public static String getEmail() {
        // The default of null means no email has been saved yet, and Pengaturan checks for it
        // before showing the address.
        return preferences.getString(AppPref.KEY_EMAIL, null);
    }

    public static void setEmail(String data) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(AppPref.KEY_EMAIL, data);
        editor.apply();
    }

    public static int getMonth() {
        return preferences.getInt(AppPref.KEY_MONTH, 0);
    }

    public static void setMonth(int data) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(AppPref.KEY_MONTH, data);
        editor.apply();
    }

    public static int getYear() {
        // The default of 0 serves as the "never initialised" marker that onCreate tests.
        return preferences.getInt(AppPref.KEY_YEAR, 0);
    }

    public static void setYear(int data) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(AppPref.KEY_YEAR, data);
        editor.apply();
    }

    public static int getJenis() {
        // Defaults to 0 when no jenis has been stored.
        return preferences.getInt(AppPref.KEY_JENIS, 0);
    }

    public static void setJenis(int data) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(AppPref.KEY_JENIS, data);
        editor.apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        calendar = Calendar.getInstance();
        // "yyyy" gives the four-digit year, and "M" gives the month number without padding, for
        // example "3" for March.
        SimpleDateFormat year = new SimpleDateFormat("yyyy");
        SimpleDateFormat month = new SimpleDateFormat("M");

        format_month = month.format(calendar.getTime());
        format_year = year.format(calendar.getTime());

        dbHandler = new DBHandler(MainActivity.this);
        // This must run before the getYear() check below, because the static accessors dereference
        // this field.
        preferences = getSharedPreferences(AppPref.KEY_PREFNAME, Context.MODE_PRIVATE);

        findViewById(R.id.buttonScan).setOnClickListener(this);
        findViewById(R.id.buttonDaftar).setOnClickListener(this);
        findViewById(R.id.buttonHapus).setOnClickListener(this);
        findViewById(R.id.buttonEkspor).setOnClickListener(this);
        findViewById(R.id.buttonEmail).setOnClickListener(this);
        findViewById(R.id.buttonJenis).setOnClickListener(this);

        // This runs only on the first launch, or while the stored year is still 0, so later
        // launches keep whatever month and year were saved. For example, a first launch in March
        // stores month 2 and the current year.
        if(getYear() == 0){
            // Subtracting 1 makes the month zero-based, matching Calendar.MONTH numbering: "3"
            // becomes 2.
            setMonth(Integer.parseInt(format_month) - 1);
            setYear(Integer.parseInt(format_year));
        }
    }

    /**
     * Shown when no category exists. The positive button opens DaftarKategori to create one, and
     * the negative button only closes the dialog.
     */
    private void showConfirmationAddCategory(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
        alertDialogBuilder.setTitle("Tambah Jenis Dokumen");
        alertDialogBuilder.setMessage("Jenis Dokumen Tidak Tersedia, Tambahkan ?");
        alertDialogBuilder.setPositiveButton("Tambah", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(MainActivity.this, DaftarKategori.class));
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Each button routes by view id. The four Filter launches differ only in the "type" extra:
        // "list", "export", "delete" or "scan".
        switch (v.getId()){
            case R.id.buttonDaftar:
                // Listing is blocked until at least one category exists; the add-category dialog
                // appears instead.
                if(!dbHandler.isCategory()) {
                    showConfirmationAddCategory();
                } else {
                    Intent intentDaftar = new Intent(MainActivity.this, Filter.class);
                    intentDaftar.putExtra("type", "list");
                    startActivity(intentDaftar);
                }
                break;
            // Export, delete, settings and category screens open without the category check.
            case R.id.buttonEkspor:
                Intent intentExport = new Intent(MainActivity.this, Filter.class);
                intentExport.putExtra("type", "export");
                startActivity(intentExport);
                break;
            case R.id.buttonEmail:
                Intent pengaturan = new Intent(MainActivity.this, Pengaturan.class);
                startActivity(pengaturan);
                break;
            case R.id.buttonHapus:
                Intent intentHapus = new Intent(MainActivity.this, Filter.class);
                intentHapus.putExtra("type", "delete");
                startActivity(intentHapus);
                break;
            case R.id.buttonJenis:
                Intent intentJenis = new Intent(MainActivity.this, DaftarKategori.class);
                startActivity(intentJenis);
                break;
            case R.id.buttonScan:
                // Same category guard as the list action, so a scan can only start once at least
                // one category exists.
                if(!dbHandler.isCategory()) {
                    showConfirmationAddCategory();
                } else {
                    Intent intent = new Intent(MainActivity.this, Filter.class);
                    intent.putExtra("type", "scan");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

}
