/*
 * Robolectric tests for the Pengaturan settings activity. Each test clicks a view to open a
 * dialog, types into the dialog's text field and presses one of its buttons. It then checks what
 * followed: a saved email shown again, a toast with status text, or a started email chooser.
 */
package org.velsavel.qrcode.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velsavel.qrcode.R;

@RunWith(RobolectricTestRunner.class)
public class PengaturanTest {

    private Pengaturan pengaturan;

    @Before
    public void setUp() {
        // MainActivity is built before Pengaturan in every test, as in a normal launch.
        Robolectric.buildActivity(MainActivity.class).setup();
        pengaturan = Robolectric.buildActivity(Pengaturan.class).setup().get();
    }

    /**
     * The email and activation dialogs both put their input in nama_kategori. This helper only
     * fills the field and leaves pressing a button to click.
     */
    private AlertDialog openDialog(int viewId, String input) {
        pengaturan.findViewById(viewId).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nama_kategori)).setText(input);
        return dialog;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs anything the click posted to the main thread before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newEmailIsSavedAndShownAgain() {
        click(openDialog(R.id.btnGantiEmail, "kantor@mail.example"), DialogInterface.BUTTON_POSITIVE);

        MainActivity.preferences = null; // the process was killed and the system restores Pengaturan alone
        // A fresh instance must read the email back from storage instead of from the first
        // activity.
        Pengaturan again = Robolectric.buildActivity(Pengaturan.class).setup().get();
        assertEquals("kantor@mail.example", ((TextView) again.findViewById(R.id.alamatemail)).getText().toString());
    }

    @Test
    public void wrongActivationCodeIsRefusedAndRequestGoesByEmail() {
        click(openDialog(R.id.txtAktivasi, "SALAH1"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Aktivasi Gagal, silakan cek kode aktivasi anda", ShadowToast.getTextOfLatestToast());
        assertEquals("Aplikasi Belum Aktif", ((TextView) pengaturan.findViewById(R.id.status)).getText().toString());

        // The neutral button of the activation dialog sends the request, so the typed text is left
        // empty.
        click(openDialog(R.id.txtAktivasi, ""), DialogInterface.BUTTON_NEUTRAL);
        Intent chooser = shadowOf(pengaturan).getNextStartedActivity();
        // The chooser wraps the actual send intent in its EXTRA_INTENT extra.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("activation@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
