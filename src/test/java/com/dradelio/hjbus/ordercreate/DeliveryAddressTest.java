/*
 * Fills the two delivery address screens, the typed one and the ticket one, and checks what each
 * keeps in the default preferences under songAdr and the receiver keys. Places come from
 * pickPlace. The screen then shows the full name of the first result, here 三里屯太古里 for the keyword
 * 三里屯. After storage permission is granted, the ticket screen takes its photo from the album
 * option of its dialog, and it is ready to save once the photo view shows.
 */
package com.dradelio.hjbus.ordercreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.home.address.SongAdrActivity;
import com.dradelio.hjbus.home.address.SongAdrPicActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The delivery address: typed with the receiver, or a place with the photo of a ticket instead. */
public class DeliveryAddressTest extends OrderCreateSupport {

    @Test
    public void typedReceiverIsKept() {
        loginAs("13720000011");
        SongAdrActivity screen = launch(SongAdrActivity.class);
        pickPlace(screen, R.id.song_goAdr, "三里屯");
        assertEquals("三里屯太古里", text(screen, R.id.song_goAdr));

        type(screen, R.id.songAdr_receiverName, "李收货");
        type(screen, R.id.songAdr_receiverPhone, "13720000012");
        tap(screen, R.id.title_right_textview);
        // The screen finishes right on save, with no wait, and songAdr and reciverName are already
        // written by then.
        assertTrue(screen.isFinishing());
        assertEquals("三里屯太古里", SPUtils.getInstance().getString("songAdr"));
        assertEquals("李收货", SPUtils.getInstance().getString("reciverName"));
    }

    @Test
    public void ticketPhotoIsUploadedAndKept() {
        loginAs("13720000013");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SongAdrPicActivity screen = launch(SongAdrPicActivity.class);
        pickPlace(screen, R.id.songPic_goAdr, "北京站");

        tap(screen, R.id.songPic_selectPic);
        tap(shownDialog().findViewById(R.id.upimg_album_pic));
        waitUntil(() -> screen.findViewById(R.id.songPic_showPic).getVisibility() == View.VISIBLE);
        tap(screen, R.id.title_right_textview);
        assertTrue(screen.isFinishing());
        assertEquals("北京站", SPUtils.getInstance().getString("songAdr"));
        // Only part of the kept URL is checked, so any host or file name around /img/ticket
        // passes.
        assertTrue(SPUtils.getInstance().getString("songAdrPicURl").contains("/img/ticket"));
    }

    @Test
    public void missingPlaceReceiverOrTicketIsRefused() {
        loginAs("13720000014");
        SongAdrActivity typed = launch(SongAdrActivity.class);
        tap(typed, R.id.title_right_textview);
        assertEquals("请先选择送到哪", latestToast());
        pickPlace(typed, R.id.song_goAdr, "三里屯");
        tap(typed, R.id.title_right_textview);
        // Once the place is given, the next refusal is for the missing receiver name.
        assertEquals("请先填写收件人姓名", latestToast());

        SongAdrPicActivity ticket = launch(SongAdrPicActivity.class);
        pickPlace(ticket, R.id.songPic_goAdr, "北京站");
        tap(ticket, R.id.title_right_textview);
        // With a place but no photo, the ticket screen refuses to save.
        assertEquals("请先上传包含地址或联系信息的截图小票或进行手动填写", latestToast());
        // Neither refused screen wrote songAdr, so it reads empty.
        assertEquals("", SPUtils.getInstance().getString("songAdr"));
    }
}
