/*
 * Checks the about screen's version line against the server's newest-version reply, and the
 * contact screen's service numbers and dialling. Tests that change shared state, the server's
 * published version or GlobalVariable.curAreaCode, put it back in a finally block, so later tests
 * see the old value even when an assertion fails.
 */
package com.dradelio.hjbus.walletsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.dradelio.hjbus.GlobalVariable;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.setup.AboutUsActivity;
import com.dradelio.hjbus.setup.ContactUsActivity;
import com.dradelio.hjbus.setup.SetingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.server.StubServer;

/** About: the installed version against the server's newest, a newer one offered for download, an error reply shown as nothing; contact: service numbers, the local one dialled. */
public class AboutAndContactTest extends WalletSettingsSupport {

    @Test
    public void aboutShowsVersionWithNoUpdate() {
        loginAs("13740000013");
        SetingActivity settings = launch(SetingActivity.class);
        tap(settings, R.id.setting_aboutUs);
        AboutUsActivity about = follow(AboutUsActivity.class);
        waitUntil(() -> text(about, R.id.cur_appVersion).equals("V1.0.0"));
        // With no update the version line isn't clickable, so no download can be offered from it.
        assertFalse(about.findViewById(R.id.cur_appVersion).isClickable());
    }

    @Test
    public void errorReplyLeavesTheVersionUnchecked() {
        // The next version check gets an error resultCode "02" with a message.
        StubServer.replaceNext("/appIUtil/newAppVer.do", 200, "{\"resultCode\":\"02\",\"message\":\"系统繁忙\"}");
        AboutUsActivity about = launch(AboutUsActivity.class);
        // waitForAnswers rather than waitUntil, since the expected empty text is already there
        // before any reply arrives.
        waitForAnswers();
        assertEquals("", text(about, R.id.cur_appVersion));
    }

    @Test
    public void newerVersionIsOfferedForDownload() {
        // publishVersion returns the version it replaces, and finally publishes that one again.
        String was = StubServer.publishVersion("1", "1.0.10");
        try {
            AboutUsActivity about = launch(AboutUsActivity.class);
            // The suffix appears because 1.0.10 is newer than the installed 1.0.0.
            waitUntil(() -> text(about, R.id.cur_appVersion).equals("V1.0.0(有新版本)"));
            tap(about, R.id.cur_appVersion);
            AlertDialog offer = (AlertDialog) shownDialog();
            assertEquals("修复已知问题，提升稳定性。", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
            // Accepting the offer queues the download; it is checked after the finally block has
            // restored the version.
            tap(offer.getButton(AlertDialog.BUTTON_POSITIVE));
        } finally {
            StubServer.publishVersion("1", was);
        }
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor queued = downloads.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        // Only the first queued download is checked, by how its URI ends.
        assertTrue(queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)).endsWith("/emson/apk/merchant.apk"));
    }

    @Test
    public void contactShowsNumbersAndDialsTheAreasLine() {
        loginAs("13740000014");
        SetingActivity settings = launch(SetingActivity.class);
        tap(settings, R.id.setting_contactUs);
        ContactUsActivity contact = follow(ContactUsActivity.class);
        waitUntil(() -> text(contact, R.id.qq_num).equals("800012345"));
        assertEquals("4008001234", text(contact, R.id.service_phone));

        String area = GlobalVariable.curAreaCode;
        // The area code is swapped only around the tap, where the local number is chosen for the
        // dialog.
        GlobalVariable.curAreaCode = "310101";
        try {
            tap(contact, R.id.service_phone);
            assertEquals("021-63001234", dialogText(R.id.content));
        } finally {
            GlobalVariable.curAreaCode = area;
        }
        // The dialog keeps its number after the area code is restored; confirming starts
        // ACTION_DIAL, which opens the dialler with the number and places no call.
        confirm();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-63001234", dial.getDataString());
    }
}
