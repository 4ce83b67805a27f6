/*
 * Runs the settings screen, which shows the saved email address and the activation state. It lets
 * the user change the email, enter an activation code, or send an activation request by email.
 * Every read and write goes through MainActivity's static preference accessors, so onCreate
 * assigns the shared preferences field before any of them is called. Both input dialogs inflate
 * the same single-field layout and change only its hint. A successful activation updates the
 * visible views at once and also persists the flag, so the next visit starts with the activation
 * link hidden.
 */
package org.velsavel.qrcode.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.velsavel.qrcode.R;
import org.velsavel.qrcode.support.AppPref;

public class Pengaturan extends AppCompatActivity implements View.OnClickListener {

    /**
     * These are kept as fields because the dialog callbacks and aktivasi(String) update them after
     * onCreate has returned.
     */
    private TextView alamatEmail, status, txtAktivasi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pengaturan);
        // set here too: the system can restore this screen after the process died, without MainActivity
        MainActivity.preferences = getSharedPreferences(AppPref.KEY_PREFNAME, Context.MODE_PRIVATE);
        setUpActionBar();

        TextView gantiEmail = findViewById(R.id.btnGantiEmail);
        alamatEmail = findViewById(R.id.alamatemail);
        status = findViewById(R.id.status);
        txtAktivasi = findViewById(R.id.txtAktivasi);

        // When no email is saved, the address view keeps whatever text the layout gives it.
        if(MainActivity.getEmail() != null){
            alamatEmail.setText(MainActivity.getEmail());
        }

        gantiEmail.setOnClickListener(this);
        txtAktivasi.setOnClickListener(this);

        // The activation link is shown only while the stored flag is false.
        if (MainActivity.gesStatus()) {
            txtAktivasi.setVisibility(View.GONE);
            status.setText("Aplikasi Aktif");
        } else {
            txtAktivasi.setVisibility(View.VISIBLE);
            status.setText("Aplikasi Belum Aktif");
        }
    }

    /**
     * This reuses the category dialog layout and its nama_kategori field, replacing only the hint
     * text.
     */
    private void gantiEmail() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Pengaturan.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_tambah_kategori, null);
        dialogBuilder.setView(dialogView);

        final EditText editEmail = dialogView.findViewById(R.id.nama_kategori);
        editEmail.setHint("Masukkan Alamat Email");

        dialogBuilder.setPositiveButton("Simpan", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Whatever was typed is saved, including an empty string. The view is then
                // refreshed from the stored value, not from the field.
                MainActivity.setEmail(editEmail.getText().toString());
                alamatEmail.setText(MainActivity.getEmail());
                dialog.dismiss();
            }
        });

        dialogBuilder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        AlertDialog b = dialogBuilder.create();
        b.show();
    }

    /**
     * This no-argument overload only builds the dialog. The positive button passes the typed text
     * to aktivasi(String), which does the checking.
     */
    private void aktivasi() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Pengaturan.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_tambah_kategori, null);
        dialogBuilder.setView(dialogView);

        final EditText editKategori = (EditText) dialogView.findViewById(R.id.nama_kategori);
        editKategori.setHint("Masukkan Kode Aktivasi");

        dialogBuilder.setPositiveButton("Aktifkan", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                aktivasi(editKategori.getText().toString());
                dialog.dismiss();
            }
        });

        dialogBuilder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        // The neutral button skips code entry and starts the email request instead.
        dialogBuilder.setNeutralButton("Req Aktivasi", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendEmail();
                dialog.dismiss();
            }
        });
        AlertDialog b = dialogBuilder.create();
        b.show();
    }

    @Override
    public void onClick(View v) {
        // One listener serves both clickable views, dispatching on the view id.
        switch (v.getId()) {
            case R.id.btnGantiEmail:
                gantiEmail();
                break;
            case R.id.txtAktivasi:
                aktivasi();
                break;
            default:
                break;
        }
    }

    /**
     * The entered text is compared case-insensitively with a fixed code. A match hides the link,
     * updates the status text and stores the flag. A mismatch only shows a toast and changes
     * nothing.
     */
    private void aktivasi(String kode) {
        if (kode.equalsIgnoreCase("XYZ123")) {
            Toast.makeText(this, "Aktivasi Berhasil", Toast.LENGTH_SHORT).show();
            txtAktivasi.setVisibility(View.GONE);
            status.setText("Aplikasi Aktif");
            // Persisting the flag makes the check at onCreate hide the activation link on later
            // visits.
            MainActivity.setStatus(true);
        } else {
            Toast.makeText(this, "Aktivasi Gagal, silakan cek kode aktivasi anda", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds an ACTION_SEND intent with a fixed recipient, a subject, and a body template whose
     * blank lines the user fills in, then lets the user pick the sending app.
     */
    private void sendEmail() {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("plain/text");
            String[] receiver = {"activation@mail.example"};
            emailIntent.putExtra(Intent.EXTRA_EMAIL, receiver);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Permintaan Aktivasi Contoh QR Code Scanner");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Sertakan Nama Perusahaan, Alamat Perusahaan, Nomor Telepon Perusahaan dan Nama Kontak untuk Aktivasi Aplikasi\n" +
                    "Nama Perusahaan : \nAlamat Perusahaan : \nNomor Telepon Perusahaan : \nNama Kontak : \n");
            startActivity(Intent.createChooser(emailIntent, "Sending email..."));
        } catch (Throwable t) {
            Toast.makeText(this, "Request failed try again: " + t.toString(), Toast.LENGTH_LONG).show();
        }
    }

    private void setUpActionBar() {
        // getSupportActionBar() can return null when the theme has no action bar, hence the check
        // before enabling the up arrow.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen, and the event is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
