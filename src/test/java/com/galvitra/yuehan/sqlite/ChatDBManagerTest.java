/*
 * Checks the signed-in user's recent-chats store against Robolectric's SQLite database. A user is
 * put on YHanHelper first, then records go in through the ChatDBManager singleton and come back
 * from queryChatRecords. A second record for the same peer id is expected to overwrite that peer's
 * row, not add one, and the row keeps its place ahead of the group inserted in between.
 */
package com.galvitra.yuehan.sqlite;

import android.net.Uri;

import com.galvitra.yuehan.app.YHanHelper;
import com.galvitra.yuehan.app.pojo.response.ChatRecord;
import com.galvitra.yuehan.app.pojo.response.LoginUser;

import io.rong.imlib.model.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The recent-chats table of the signed-in user: one row per peer, upserted and read back. */
@RunWith(RobolectricTestRunner.class)
public class ChatDBManagerTest {

    @Test
    public void recordsAreUpsertedPerPeerAndReadBackWithTheirConversationType() {
        LoginUser user = new LoginUser();
        user.setData(new LoginUser.Data(77, "Me", "", "", "t", 1, ""));
        // The user is set before the manager is fetched, because the table belongs to the
        // signed-in user; 77 is the id this test signs in with.
        YHanHelper.setUser(user);
        ChatDBManager db = ChatDBManager.getInstance();
        // Confirms "u1" is absent at the start, so the true result further down comes from this
        // test's own inserts.
        assertFalse(db.isExistChatRecord("u1"));

        db.insertChatRecord(new ChatRecord("u1", "Wu", Uri.parse("http://img.example/u1.jpg"), "hi", "10:00", 1,
                Conversation.ConversationType.PRIVATE));
        db.insertChatRecord(new ChatRecord("g9", "Runners", Uri.parse("http://img.example/g9.jpg"), "go", "10:05", 2,
                Conversation.ConversationType.GROUP));
        // The same peer "u1" again, with a new portrait, text and time: three inserts are expected
        // to leave two rows, and this record's values replace those of the 10:00 one.
        db.insertChatRecord(new ChatRecord("u1", "Wu", Uri.parse("http://img.example/u1b.jpg"), "bye", "11:00", 1,
                Conversation.ConversationType.PRIVATE));

        assertTrue(db.isExistChatRecord("u1"));
        List<ChatRecord> records = db.queryChatRecords();
        assertEquals(2, records.size());
        // Index 0 is still "u1" although it was written again after the group, so the update keeps
        // the row where it first landed.
        ChatRecord peer = records.get(0);
        assertEquals("u1", peer.getUserId());
        assertEquals("bye", peer.getLatestRecord());
        assertEquals("11:00", peer.getReceivedTime());
        assertEquals("http://img.example/u1b.jpg", peer.getPortraitUri().toString());
        assertEquals(Conversation.ConversationType.PRIVATE, peer.getConversationType());
        ChatRecord group = records.get(1);
        assertEquals("Runners", group.getUserName());
        assertEquals(2, group.getMessageType());
        // The conversation type survives the round trip for GROUP as well as for PRIVATE.
        assertEquals(Conversation.ConversationType.GROUP, group.getConversationType());
    }
}
