/*
 * Runs chat flows with several users taking turns on one emulated device. ChatSteps.newUser or
 * logIn wipes the app's preferences and brings a user to Home, and each AppRun is closed before
 * the next user starts. Tests build chats through the screens, check the screens through row
 * texts, and read the chat tree with ChatSteps.children and chatUid to see what was written. setUp
 * runs before every test to register Picasso's provider and grant the storage and camera
 * permissions.
 */
package app.com.rebuzz.chat;

import static app.com.rebuzz.chat.ChatSteps.children;
import static app.com.rebuzz.chat.ChatSteps.chatUid;
import static app.com.rebuzz.chat.ChatSteps.clickIn;
import static app.com.rebuzz.chat.ChatSteps.inbox;
import static app.com.rebuzz.chat.ChatSteps.menu;
import static app.com.rebuzz.chat.ChatSteps.row;
import static app.com.rebuzz.chat.ChatSteps.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.activity.ChatActivity;
import app.com.rebuzz.activity.ComposeMessageActivity;
import app.com.rebuzz.activity.RequestMessageActivity;

/** Inbox, new message, message requests and the 1:1 chat: two users on one device, one after the other. */
@RunWith(AppTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() {
        // Picasso needs its provider before any screen loads an image, so it is set up before each
        // test.
        ChatSteps.picasso();
        // Granted to the application before any screen opens, so the photo flow below goes on
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** From the inbox's compose icon: search people by name and open a chat with one of them. */
    private static ChatActivity openChatWith(AppRun run, String name) {
        // Opens the inbox, or reuses it when it is already on top.
        inbox(run);
        run.click("img_message").waitFor(ComposeMessageActivity.class, 5000);
        run.type("edtSearch", name);
        // the search's answer has come when the list shows again (typing hides it) with the match
        assertTrue(rows(run, "findPeopleRecyclerView"), run.waitFor(() -> run.view("findPeopleRecyclerView").isShown()
                && row(run, "findPeopleRecyclerView", "@" + name) != null, 8000));
        // The match is found by its "@name" text, and the tap goes to the row's user header.
        clickIn(run, row(run, "findPeopleRecyclerView", "@" + name), "relUserHeader");
        return run.waitFor(ChatActivity.class, 5000);
    }

    /**
     * Waits until the text shows anywhere on screen, so the next send or check sees the message in
     * the chat.
     */
    private static void send(AppRun run, String text) {
        run.type("editWriteMessage", text).click("imgSendComment");
        assertTrue(run.waitFor(() -> run.texts().contains(text), 3000));
    }

    /** A picture file as the gallery app would hand it back. */
    static Uri picture(String name) throws Exception {
        // The file takes the given name, so different pictures don't overwrite each other in the
        // cache directory.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(f);
    }

    /**
     * J97: the first messages to someone who hasn't chatted become a request; the receiver sees it
     * under message requests, accepts, replies and blocks, and the friends entry's isAcceptMsg
     * changes at each stage.
     */
    @Test
    public void j97_oneToOneChatSendsTextAndPhotoThenTheOtherAcceptsRepliesAndBlocks() throws Exception {
        // bo is created and closed first so that the search can find him.
        ChatSteps.newUser("j97bo").close();
        AppRun al = ChatSteps.newUser("j97al");
        ChatActivity chat = openChatWith(al, "j97bo");
        // The header shows the display name the test users carry, the name plus " T", which
        // chatUid matches as well.
        assertEquals("j97bo T", ((android.widget.TextView) al.view("edtHeaderTitle")).getText().toString());
        send(al, "Hello Bo");
        send(al, "Are you there?");
        // a photo from the gallery: the picker's answer is handed back
        al.click("imgCamera");
        // The count of handed-off intents is taken before the dialog, so any growth afterwards
        // shows the gallery was opened.
        int handed = al.handedOff.size();
        al.waitFor(() -> !al.dialogs().isEmpty(), 2000);
        // The last dialog in the list is the newest, the photo source picker.
        android.app.AlertDialog pick = (android.app.AlertDialog) al.dialogs().get(al.dialogs().size() - 1);
        shadowOf(pick).clickOnItem(1); // choose from gallery
        assertTrue(al.waitFor(() -> al.handedOff.size() > handed, 5000)); // the gallery opens
        Intent picked = new Intent().setData(picture("beach"));
        // The picture's URI is handed back as the result of a pick from external images, as a
        // gallery would return it.
        shadowOf(chat).receiveResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), Activity.RESULT_OK, picked);
        String bo = chatUid(al, "j97bo");
        String alUid = chatUid(al, "j97al");
        // The room key joins both uids with the greater first, so both users get the same key:
        // uids "k2" and "x9" give "x9k2" whoever opens the chat.
        String room = bo.compareTo(alUid) > 0 ? bo + alUid : alUid + bo;
        // Three messages: the two texts and the photo.
        assertTrue(al.waitFor(() -> children(al, "messages/" + room).size() == 3, 8000));
        // bo's friends node holds exactly one entry, for al, describing the pending request.
        Map<String, Map<String, Object>> boFriends = children(al, "friends/" + bo);
        assertEquals(boFriends.toString(), 1, boFriends.size());
        Map<String, Object> request = boFriends.values().iterator().next();
        assertEquals(alUid, request.get("uid"));
        assertEquals(1L, request.get("isAcceptMsg")); // al doesn't follow... a request
        assertEquals(false, request.get("hasRead"));
        // The entry records the type of the last message, here the photo.
        assertEquals("image", request.get("msgType"));
        assertEquals(2, children(al, "notifications/" + bo).size());
        al.close();

        // bo logs in on a wiped install and must see the request count in his inbox.
        AppRun run = ChatSteps.logIn("j97bo");
        inbox(run);
        assertTrue(run.texts(), run.waitFor(() -> run.texts().contains("Message  requests 1"), 5000));
        run.click("linMessage").waitFor(RequestMessageActivity.class, 5000);
        assertTrue(run.waitFor(() -> row(run, "recyclerViewPeople", "j97al T") != null, 5000));
        clickIn(run, row(run, "recyclerViewPeople", "j97al T"), "main_layout");
        run.waitFor(ChatActivity.class, 5000);
        assertTrue(run.texts(), run.waitFor(() -> run.texts().contains("Are you there?"), 5000));
        // While the request is pending, the request banner shows and the compose bar is hidden.
        assertEquals(View.VISIBLE, run.view("message_request").getVisibility());
        assertEquals(View.GONE, run.view("relWriteComment").getVisibility());
        // Accepting shows the compose bar and moves isAcceptMsg from 1 to 2.
        run.click("txtOk"); // accept the request
        assertTrue(run.waitFor(() -> run.view("relWriteComment").getVisibility() == View.VISIBLE, 3000));
        assertEquals(2L, children(run, "friends/" + bo).values().iterator().next().get("isAcceptMsg"));
        send(run, "Hi Al");
        assertTrue(run.waitFor(() -> children(run, "messages/" + room).size() == 4, 3000));
        // Blocking from the chat menu hides the compose bar again and sets isAcceptMsg to 3.
        run.click("imgMenu");
        menu(run, "chat_block");
        assertTrue(run.waitFor(() -> run.view("relWriteComment").getVisibility() == View.GONE, 3000));
        assertEquals(3L, children(run, "friends/" + bo).values().iterator().next().get("isAcceptMsg"));
    }

    /**
     * J95: a name prefix finds the matching users but not the searcher, a longer prefix narrows
     * them, and a pick opens a new chat ready to write.
     */
    @Test
    public void j95_newMessageSearchesPeopleByNameAndOpensAChat() {
        ChatSteps.newUser("j95ann").close();
        ChatSteps.newUser("j95amy").close();
        AppRun run = ChatSteps.newUser("j95zed");
        inbox(run);
        run.click("img_message").waitFor(ComposeMessageActivity.class, 5000);
        run.type("edtSearch", "j95a");
        assertTrue(run.waitFor(() -> row(run, "findPeopleRecyclerView", "@j95ann") != null
                && row(run, "findPeopleRecyclerView", "@j95amy") != null, 8000));
        // The searching user is not listed, though the prefix matches that name too.
        assertTrue(rows(run, "findPeopleRecyclerView"), row(run, "findPeopleRecyclerView", "@j95zed") == null);
        run.type("edtSearch", "j95an");
        // The list hides while a search runs, so it must show again before the absence of j95amy
        // counts.
        assertTrue(run.waitFor(() -> run.view("findPeopleRecyclerView").isShown() && row(run, "findPeopleRecyclerView", "@j95amy") == null, 8000));
        clickIn(run, row(run, "findPeopleRecyclerView", "@j95ann"), "relUserHeader");
        run.waitFor(ChatActivity.class, 5000);
        assertEquals("j95ann T", ((android.widget.TextView) run.view("edtHeaderTitle")).getText().toString());
        assertEquals(View.VISIBLE, run.view("relWriteComment").getVisibility()); // a new chat: write at once
        assertEquals(View.GONE, run.view("message_request").getVisibility());
        // The chat screen keeps the other user's uid in a static field, matched here against the
        // chat tree.
        assertEquals(chatUid(run, "j95ann"), ChatActivity.chatUserId);
    }

    /**
     * J96: two senders write to the same user; the receiver sees a count of 2, an empty chat list,
     * and both requests with the later sender first.
     */
    @Test
    public void j96_messageRequestsListEveryPendingSenderNewestFirst() {
        ChatSteps.newUser("j96rox").close();
        for (String sender : new String[]{"j96sam", "j96sue"}) {
            AppRun run = ChatSteps.newUser(sender);
            openChatWith(run, "j96rox");
            send(run, "Hi from " + sender);
            run.close();
        }
        AppRun run = ChatSteps.logIn("j96rox");
        inbox(run);
        assertTrue(run.texts(), run.waitFor(() -> run.texts().contains("Message  requests 2"), 5000));
        // Pending requests stay out of the inbox's own list.
        assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) run.view("recyclerViewPeople")).getAdapter().getItemCount());
        run.click("linMessage").waitFor(RequestMessageActivity.class, 5000);
        assertTrue(run.waitFor(() -> row(run, "recyclerViewPeople", "j96sam T") != null, 5000));
        String list = rows(run, "recyclerViewPeople");
        // j96sue wrote after j96sam, so that row must come first.
        assertTrue(list, list.indexOf("j96sue T") >= 0 && list.indexOf("j96sue T") < list.indexOf("j96sam T"));
        assertTrue(list, list.contains("Hi from j96sue") && list.contains("Hi from j96sam"));
    }

    /**
     * J94: the inbox lists chats latest first, filters them by name, and a swipe delete hides one
     * chat while its friends entry is marked deleted.
     */
    @Test
    public void j94_inboxListsChatsNewestFirstSearchesAndDeletes() {
        ChatSteps.newUser("j94bea").close();
        ChatSteps.newUser("j94ben").close();
        AppRun run = ChatSteps.newUser("j94cal");
        for (String friend : new String[]{"j94bea", "j94ben"}) {
            openChatWith(run, friend);
            send(run, "Note for " + friend);
            // Leaves the chat screen.
            run.back();
            run.back(); // the compose screen
            run.back(); // the inbox the compose screen came from
        }
        // After the loop the inbox is opened again for the checks.
        inbox(run);
        assertTrue(run.waitFor(() -> row(run, "recyclerViewPeople", "j94bea T") != null && row(run, "recyclerViewPeople", "j94ben T") != null, 5000));
        String list = rows(run, "recyclerViewPeople");
        // j94ben got the later message, so that row sits above j94bea's.
        assertTrue(list, list.indexOf("j94ben T") < list.indexOf("j94bea T"));
        assertTrue(list, list.contains("Note for j94bea"));
        // Filtering by "bea" drops j94ben's row; clearing the field brings it back.
        run.type("edtSearch", "bea");
        assertTrue(run.waitFor(() -> row(run, "recyclerViewPeople", "j94ben T") == null, 2000));
        run.type("edtSearch", "");
        assertTrue(run.waitFor(() -> row(run, "recyclerViewPeople", "j94ben T") != null, 2000));
        // swipe the row aside and press its delete button
        ChatSteps.swipeOpen(run, row(run, "recyclerViewPeople", "j94bea T"));
        // The delete button under the swipe layout is tapped once the drag above has exposed it.
        clickIn(run, row(run, "recyclerViewPeople", "j94bea T"), "delete_layout");
        assertTrue(run.waitFor(() -> row(run, "recyclerViewPeople", "j94bea T") == null, 5000));
        String cal = chatUid(run, "j94cal");
        String bea = chatUid(run, "j94bea");
        boolean deleted = false;
        // bea's entry stays in cal's friends node with isDeleted set rather than being removed; if
        // no entry has bea's uid, deleted stays false.
        for (Map<String, Object> entry : children(run, "friends/" + cal).values()) {
            if (bea.equals(entry.get("uid"))) deleted = Boolean.TRUE.equals(entry.get("isDeleted"));
        }
        assertTrue(deleted);
        // Only the deleted chat is gone; the other row remains.
        assertNotNull(row(run, "recyclerViewPeople", "j94ben T"));
    }
}
