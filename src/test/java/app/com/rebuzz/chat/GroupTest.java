/*
 * Robolectric tests drive the app's group chat through AppRun and ChatSteps: creating a group,
 * chatting in it, answering its invite, and managing it from its info screen. Each step checks
 * three things: the screen, the backing data nodes (groups, friends, messages) read with
 * ChatSteps, and the test server's record from AppRun.server().getGroup. The helpers build on each
 * other. follow makes the creator follow people so they show up in the member picker, and
 * createGroup chains follows, picker, photo, crop and name, then polls the groups node for the new
 * id. openGroup and groupInfo go from an inbox row into the chat and then its info. The tests
 * close one user's run before the next user logs in.
 */
package app.com.rebuzz.chat;

import static app.com.rebuzz.chat.ChatSteps.chatUid;
import static app.com.rebuzz.chat.ChatSteps.children;
import static app.com.rebuzz.chat.ChatSteps.clickIn;
import static app.com.rebuzz.chat.ChatSteps.inbox;
import static app.com.rebuzz.chat.ChatSteps.row;
import static app.com.rebuzz.chat.ChatTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipDescription;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import app.com.rebuzz.activity.GroupChatActivity;
import app.com.rebuzz.activity.GroupInfoActivity;
import app.com.rebuzz.activity.RequestMessageActivity;
import app.com.rebuzz.controls.ImageKeyboardEditText;
import static app.com.rebuzz.chat.ChatSteps.menu;
import static app.com.rebuzz.chat.ChatSteps.rows;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.activity.CreateGroupActivity;
import app.com.rebuzz.activity.ProfileActivity;
import app.com.rebuzz.imagecropper.CropImageActivity;

/** Groups: create one (name, photo with crop, members from the following list), its chat and its info. */
@RunWith(AppTestRunner.class)
public class GroupTest {

    /**
     * Runs before each test. It grants storage and camera permissions on the shadow application,
     * so permission checks pass in the photo and camera flows.
     */
    @Before
    public void setUp() {
        ChatSteps.picasso();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Follows @name from their profile (opened with the Intent the chat header and the people rows build). */
    private static void follow(AppRun run, String name) {
        // The test server is asked for the numeric user id by the address built from the user
        // name. ProfileActivity is then opened directly with that id under "user_id".
        int userId = AppRun.server().getUserId(name + "@example.org");
        run.current().startActivity(new Intent(run.current(), ProfileActivity.class).putExtra("user_id", userId));
        run.waitFor(ProfileActivity.class, 5000);
        // The failure message is run.texts(), so a timeout shows what was on screen. The button
        // must both exist and be shown, and gets up to 8 seconds.
        assertTrue(run.texts(), run.waitFor(() -> run.has("relFollow") && run.view("relFollow").isShown(), 8000));
        run.click("relFollow");
        // Following is confirmed by a dialog containing "You follow". Its positive button
        // dismisses it before the back press.
        assertTrue(run.texts(), run.waitFor(() -> run.dialogText().contains("You follow"), 5000));
        run.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        // Back must leave ProfileActivity, so the next step starts from the screen the caller was
        // on.
        run.current().onBackPressed();
        assertTrue("back leaves the profile", run.waitFor(() -> !(run.current() instanceof ProfileActivity), 3000));
    }

    /**
     * The creator follows both members on Home, then makes the group from the inbox's button: both picked from the
     * following list, a gallery photo cropped square, and the name. Returns the group's chat id.
     */
    private static String createGroup(AppRun run, String name, String m1, String m2, boolean tryOneMember) throws Exception {
        // Both follows come first because the group's member picker lists the people the creator
        // follows.
        follow(run, m1);
        follow(run, m2);
        inbox(run);
        run.click("floating_action_button");
        CreateGroupActivity create = run.waitFor(CreateGroupActivity.class, 5000);
        // Both rows must be present before any tap, since the picker list is filled after
        // CreateGroupActivity appears.
        assertTrue(run.waitFor(() -> row(run, "recyclerSharePost", "@" + m2) != null && row(run, "recyclerSharePost", "@" + m1) != null, 8000));
        clickIn(run, row(run, "recyclerSharePost", "@" + m1), "cbProfileSelect");
        // With only m1 checked, txtRight brings up a dialog mentioning "at least two". After it is
        // dismissed, m1 stays checked and m2 is added below.
        if (tryOneMember) {
            run.click("txtRight"); // one member is not enough: the app says so
            assertTrue(run.dialogText(), run.dialogText().contains("at least two"));
            run.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        }
        clickIn(run, row(run, "recyclerSharePost", "@" + m2), "cbProfileSelect");
        run.click("txtRight");
        // The second txtRight, now with two members checked, moves to the naming step with its
        // name field.
        assertTrue(run.has("ed_username_verification"));
        run.click("txt_choosephoto");
        // No gallery runs here. receiveResult hands the activity an OK result for the ACTION_PICK
        // intent it started, with picture("team") as the data Uri. The intent must match the one
        // the activity started.
        shadowOf(create).receiveResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                Activity.RESULT_OK, new Intent().setData(picture("team")));
        // The picked image goes through CropImageActivity, and crop_done returns to
        // CreateGroupActivity for the name.
        run.waitFor(CropImageActivity.class, 5000);
        run.click("crop_done");
        run.waitFor(CreateGroupActivity.class, 5000);
        run.type("ed_username_verification", name).click("img_next");
        // A one-slot array lets the polling lambda record the id, because a local captured by a
        // lambda must be effectively final.
        final String[] id = {null};
        assertTrue(run.waitFor(() -> {
            // Every group is scanned on each poll and matched by groupInfo.name. If two groups
            // share a name, the last one iterated wins, so each test uses its own name.
            for (Map.Entry<String, Map<String, Object>> g : children(run, "groups").entrySet()) {
                Map<?, ?> info = (Map<?, ?>) g.getValue().get("groupInfo");
                if (name.equals(info.get("name"))) id[0] = g.getKey();
            }
            return id[0] != null;
        }, 8000));
        return id[0];
    }

    @Test
    public void j99_createGroupWithNamePhotoAndTwoFollowedMembers() throws Exception {
        // The members are created and their runs closed, so they exist to be followed. Only the
        // creator's run stays open.
        ChatSteps.newUser("j99gil").close();
        ChatSteps.newUser("j99gus").close();
        AppRun run = ChatSteps.newUser("j99cat");
        // Passing true also covers the one-member warning dialog.
        String id = createGroup(run, "Trip crew", "j99gil", "j99gus", true);
        Map<String, Object> group = ChatSteps.fb(run, "groups/" + id);
        Map<?, ?> info = (Map<?, ?>) group.get("groupInfo");
        String cat = chatUid(run, "j99cat");
        assertEquals(cat, info.get("admin"));
        assertNotNull("the cropped photo is the group's avatar", info.get("avatar"));
        List<?> members = (List<?>) group.get("member");
        // Three entries: the creator plus the two picked members.
        assertEquals(3, members.size());
        assertTrue(members.contains(chatUid(run, "j99gil")) && members.contains(chatUid(run, "j99gus")) && members.contains(cat));
        // each member has the group in their chat list: the creator accepted, the others invited
        for (String member : new String[]{"j99gil", "j99gus", "j99cat"}) {
            boolean listed = false;
            // Each friends entry for this group carries isAcceptMsg. It is compared as a Long: 2
            // for j99cat, the creator, and 1 for each invited member. A member with no entry fails
            // with their name.
            for (Map<String, Object> e : children(run, "friends/" + chatUid(run, member)).values()) {
                if (id.equals(e.get("groupId"))) {
                    listed = true;
                    assertEquals(member.equals("j99cat") ? 2L : 1L, e.get("isAcceptMsg"));
                }
            }
            assertTrue(member, listed);
        }
        // The server record arrives after the data write, so it is polled before being read. Index
        // 0 holds the group name.
        assertTrue(run.waitFor(() -> AppRun.server().getGroup(id) != null, 5000));
        List<String> saved = AppRun.server().getGroup(id);
        assertEquals("Trip crew", saved.get(0));
        assertEquals(3, saved.size()); // the name and the two members the server was told of
    }

    /** The group's row in the inbox (or the requests list) opens its chat, as a tap on it does. */
    private static GroupChatActivity openGroup(AppRun run, String listId, String name) {
        // The failure message lists the rows, so a missing group shows what the list held. The tap
        // lands on the row's main_layout, as a person's tap would.
        assertTrue(rows(run, listId), run.waitFor(() -> row(run, listId, name) != null, 8000));
        clickIn(run, row(run, listId, name), "main_layout");
        GroupChatActivity chat = run.waitFor(GroupChatActivity.class, 5000);
        // the chat is set up once every member is looked up
        assertTrue(run.waitFor(() -> ((RecyclerView) run.view("recyclerChat")).getAdapter() != null, 5000));
        return chat;
    }

    /** This member's entry for the group in their chat list. */
    private static Map<String, Object> entry(AppRun run, String member, String groupId) {
        for (Map<String, Object> e : children(run, "friends/" + chatUid(run, member)).values()) {
            if (groupId.equals(e.get("groupId"))) return e;
        }
        throw new AssertionError(member + " has no entry for " + groupId);
    }

    @Test
    public void j98_groupChatAcceptSendsTextPhotoAndGifDeclineAndInfo() throws Exception {
        ChatSteps.newUser("j98mia").close();
        ChatSteps.newUser("j98max").close();
        AppRun run = ChatSteps.newUser("j98ada");
        String id = createGroup(run, "Band", "j98mia", "j98max", false);
        // the admin, back on the inbox, opens the new group from its row, as a person does, and writes: the chat stays open
        AppRun ada = run;
        ada.waitFor(app.com.rebuzz.MessageActivity.class, 5000);
        openGroup(ada, "recyclerViewPeople", "Band");
        // For the admin, the composer is shown and the message-request banner is hidden.
        assertEquals(View.VISIBLE, ada.view("relWriteComment").getVisibility());
        assertEquals(View.GONE, ada.view("message_request").getVisibility());
        ada.type("editWriteMessage", "Welcome to Band").click("imgSendComment");
        assertTrue(ada.texts(), ada.waitFor(() -> ada.texts().contains("Welcome to Band"), 3000));
        ada.idle(3000); // a while after the send, the chat is still open
        assertTrue("the chat closed after the send: " + ada.current().getClass().getSimpleName(), ada.current() instanceof GroupChatActivity);
        // Exactly one message node exists after the admin's send.
        assertTrue(ada.waitFor(() -> children(ada, "messages/" + id).size() == 1, 3000));
        run.close();

        // mia finds the invite among her message requests, accepts it and writes
        run = ChatSteps.logIn("j98mia");
        AppRun mia = run;
        inbox(mia);
        ChatSteps.requests(mia);
        // An invited member opens the group from the requests list. They see the request banner
        // and no composer until they answer.
        GroupChatActivity chat = openGroup(mia, "recyclerViewPeople", "Band");
        assertEquals(View.VISIBLE, mia.view("message_request").getVisibility());
        assertEquals(View.GONE, mia.view("relWriteComment").getVisibility());
        // txtOk accepts the invite: the composer appears and the member's entry moves to
        // isAcceptMsg 2.
        mia.click("txtOk");
        assertTrue(mia.waitFor(() -> mia.view("relWriteComment").getVisibility() == View.VISIBLE, 3000));
        assertEquals(2L, entry(mia, "j98mia", id).get("isAcceptMsg"));
        for (String text : new String[]{"Hi band", "Practice at six"}) {
            mia.type("editWriteMessage", text).click("imgSendComment");
            assertTrue(mia.waitFor(() -> mia.texts().contains(text), 3000));
        }
        // a photo from the gallery
        mia.click("imgCamera");
        // The count of handed-off intents is taken before the tap. The gallery launch is then
        // detected as growth in that list.
        int handed = mia.handedOff.size();
        mia.waitFor(() -> !mia.dialogs().isEmpty(), 2000);
        // Taps item 1 of the newest dialog. The next wait confirms that this choice hands off an
        // intent.
        shadowOf((android.app.AlertDialog) mia.dialogs().get(mia.dialogs().size() - 1)).clickOnItem(1);
        assertTrue(mia.waitFor(() -> mia.handedOff.size() > handed, 5000)); // the gallery opens
        // The picked image is delivered to the chat activity. Four messages follow: the admin's
        // one, the two texts and the photo.
        shadowOf(chat).receiveResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                Activity.RESULT_OK, new Intent().setData(picture("stage")));
        assertTrue(mia.waitFor(() -> children(mia, "messages/" + id).size() == 4, 8000));
        // a GIF the keyboard commits (a link to it)
        ImageKeyboardEditText edit = (ImageKeyboardEditText) mia.view("editWriteMessage");
        // Plays the keyboard's part. It builds an input connection from the ImageKeyboardEditText
        // and commits content described as image/gif, with gif as its link Uri. commitContent must
        // return true, and a fifth message must appear.
        EditorInfo info = new EditorInfo();
        InputConnection ic = edit.onCreateInputConnection(info);
        String gif = "https://media.example.org/dance.gif";
        assertTrue(InputConnectionCompat.commitContent(ic, info, new InputContentInfoCompat(Uri.parse("content://kbd/dance.gif"),
                new ClipDescription("dance", new String[]{"image/gif"}), Uri.parse(gif)), 0, null));
        assertTrue(mia.waitFor(() -> children(mia, "messages/" + id).size() == 5, 5000));
        Map<String, Map<String, Object>> messages = children(mia, "messages/" + id);
        int texts = 0, images = 0, gifs = 0;
        String adaUid = chatUid(mia, "j98ada");
        // The admin's welcome is skipped, and every other message must come from mia. An image
        // counts only if its mediaUrl starts with "http", and a GIF only if its mediaUrl equals
        // the committed link.
        for (Map<String, Object> m : messages.values()) {
            if (adaUid.equals(m.get("idSender")) && "Welcome to Band".equals(m.get("text"))) continue; // the admin's
            assertEquals(chatUid(mia, "j98mia"), m.get("idSender"));
            if ("text".equals(m.get("msgType"))) texts++;
            if ("image".equals(m.get("msgType")) && String.valueOf(m.get("mediaUrl")).startsWith("http")) images++;
            if ("gif".equals(m.get("msgType")) && gif.equals(m.get("mediaUrl"))) gifs++;
        }
        // The three counts are joined into one string, so a mismatch shows all of them, with the
        // messages dump as the message.
        assertEquals(messages.toString(), "2 1 1", texts + " " + images + " " + gifs);
        // groupInfo.msgType follows the latest message, here the GIF.
        assertEquals("gif", ((Map<?, ?>) ChatSteps.<Map<String, Object>>fb(mia, "groups/" + id).get("groupInfo")).get("msgType"));
        // the menu opens the group's info
        mia.click("imgMenu");
        menu(mia, "chat_info");
        mia.waitFor(GroupInfoActivity.class, 5000);
        assertTrue(mia.waitFor(() -> mia.texts().contains("Band"), 5000));
        mia.close();

        // max declines the invite: no writing, the entry is blocked
        AppRun max = ChatSteps.logIn("j98max");
        inbox(max);
        ChatSteps.requests(max);
        openGroup(max, "recyclerViewPeople", "Band");
        assertTrue(max.waitFor(() -> ((RecyclerView) max.view("recyclerChat")).getAdapter().getItemCount() == 5, 5000)); // the admin's one and mia's four
        // txtCancel declines the invite. The banner hides, the composer stays hidden, and the
        // entry becomes isAcceptMsg 3.
        max.click("txtCancel");
        assertTrue(max.waitFor(() -> max.view("message_request").getVisibility() == View.GONE, 3000));
        assertEquals(View.GONE, max.view("relWriteComment").getVisibility());
        assertEquals(3L, entry(max, "j98max", id).get("isAcceptMsg"));
    }

    @Test
    public void j100_groupInfoRenamesAndDeletes() throws Exception {
        ChatSteps.newUser("j100ivy").close();
        ChatSteps.newUser("j100ian").close();
        AppRun run = ChatSteps.newUser("j100eve");
        String id = createGroup(run, "Book club", "j100ivy", "j100ian", false);
        // groupInfo waits for the info list to hold 3 rows: the admin and the two members.
        groupInfo(run, "Book club", id, 3);
        // rename
        run.click("edit_group");
        run.type("ed_username_verification", "Reading club").click("img_next");
        assertTrue(run.waitFor(() -> "Reading club".equals(((Map<?, ?>) ChatSteps.<Map<String, Object>>fb(run, "groups/" + id).get("groupInfo")).get("name")), 5000));
        assertTrue(run.waitFor(() -> AppRun.server().getGroup(id) != null && "Reading club".equals(AppRun.server().getGroup(id).get(0)), 5000));
        assertEquals("Reading club", ((TextView) run.view("group_name")).getText().toString());
        // a new photo from the camera: the camera is handed a content address to write the picture to
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        run.click("edit_group").click("txt_takephoto");
        // The newest handed-off intent must be ACTION_IMAGE_CAPTURE, and its EXTRA_OUTPUT Uri must
        // use the content scheme. No capture result is fed back before btn_cancel.
        assertTrue(run.waitFor(() -> !run.handedOff.isEmpty()
                && MediaStore.ACTION_IMAGE_CAPTURE.equals(run.handedOff.get(run.handedOff.size() - 1).getAction()), 5000));
        android.net.Uri output = run.handedOff.get(run.handedOff.size() - 1).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        run.waitFor(GroupInfoActivity.class, 5000);
        run.click("btn_cancel");
        // delete the group
        run.click("rel_delete_group");
        run.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(run.waitFor(() -> ChatSteps.fb(run, "groups/" + id) == null, 8000));
        assertTrue(run.waitFor(() -> AppRun.server().getGroup(id) == null, 5000));
    }

    /** The group's info, from its chat (opened from its row of the inbox the admin is on) and the chat menu. */
    private static void groupInfo(AppRun run, String name, String id, int rows) {
        run.waitFor(app.com.rebuzz.MessageActivity.class, 5000);
        openGroup(run, "recyclerViewPeople", name);
        run.click("imgMenu");
        menu(run, "chat_info");
        run.waitFor(GroupInfoActivity.class, 5000);
        assertTrue(rows(run, "rvGroupInfo"), run.waitFor(() -> ((RecyclerView) run.view("rvGroupInfo")).getAdapter().getItemCount() == rows, 8000));
    }

    /** The chat uids in the group's member node now. */
    private static java.util.Collection<?> members(AppRun run, String id) {
        // The member node may come back as a List or a Map, so both shapes are read as one
        // collection. Null slots are dropped: a list [a, null, c] left by a removed index becomes
        // [a, c].
        Object node = ChatSteps.fb(run, "groups/" + id + "/member");
        java.util.Collection<?> all = node instanceof Map ? ((Map<?, ?>) node).values() : (List<?>) node;
        java.util.List<Object> out = new java.util.ArrayList<>(all);
        out.removeIf(java.util.Objects::isNull);
        return out;
    }

    /** Whether this member has an entry for the group in their chat list. */
    private static boolean listed(AppRun run, String member, String id) {
        // Same scan as entry, but it returns false instead of failing, for checks that a member is
        // gone.
        for (Map<String, Object> e : children(run, "friends/" + chatUid(run, member)).values()) {
            if (id.equals(e.get("groupId"))) return true;
        }
        return false;
    }

    @Test
    public void j100_groupInfoAddsRemovesMembersAndMemberLeaves() throws Exception {
        // Three users, so one is left over to be added after the group is made.
        for (String m : new String[]{"j100amy", "j100abe", "j100jon"}) ChatSteps.newUser(m).close();
        AppRun run = ChatSteps.newUser("j100ada");
        String id = createGroup(run, "Chess club", "j100amy", "j100abe", false);
        // jon is followed only after creation, so he is followed but not a member. That makes him
        // the one candidate the add-member picker should show.
        follow(run, "j100jon");
        groupInfo(run, "Chess club", id, 3);
        assertTrue(rows(run, "rvGroupInfo"), row(run, "rvGroupInfo", "j100amy") != null && row(run, "rvGroupInfo", "j100abe") != null);
        String jon = chatUid(run, "j100jon"), abe = chatUid(run, "j100abe"), amy = chatUid(run, "j100amy");

        // add a member: the people the admin follows who are not in the group yet
        run.click("rel_add_member");
        run.waitFor(CreateGroupActivity.class, 5000);
        assertTrue(rows(run, "recyclerSharePost"), run.waitFor(() -> row(run, "recyclerSharePost", "@j100jon") != null, 8000));
        assertEquals(rows(run, "recyclerSharePost"), null, row(run, "recyclerSharePost", "@j100amy"));
        clickIn(run, row(run, "recyclerSharePost", "@j100jon"), "cbProfileSelect");
        run.click("txtRight");
        run.waitFor(GroupInfoActivity.class, 5000);
        assertTrue(rows(run, "rvGroupInfo"), run.waitFor(() -> ((RecyclerView) run.view("rvGroupInfo")).getAdapter().getItemCount() == 4
                && row(run, "rvGroupInfo", "j100jon") != null, 8000));
        // Adding jon updates the member node, jon's friends list, and the server record, which
        // grows to 4.
        assertTrue(members(run, id).contains(jon));
        assertTrue(listed(run, "j100jon", id));
        assertTrue(run.waitFor(() -> AppRun.server().getGroup(id).size() == 4, 5000)); // the name and three members

        // the admin removes a member
        clickIn(run, row(run, "rvGroupInfo", "j100abe"), "relMainChatItem");
        assertTrue(run.dialogText(), run.dialogText().contains("Remove j100abe"));
        run.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(rows(run, "rvGroupInfo"), run.waitFor(() -> ((RecyclerView) run.view("rvGroupInfo")).getAdapter().getItemCount() == 3
                && row(run, "rvGroupInfo", "j100abe") == null, 5000));
        assertEquals("User has been removed from group", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(run.waitFor(() -> !members(run, id).contains(abe) && !listed(run, "j100abe", id), 5000));
        assertTrue(run.waitFor(() -> AppRun.server().getGroup(id).size() == 3, 5000));
        run.close();

        // a member accepts the invite, then leaves the group from its info's menu
        AppRun amyRun = ChatSteps.logIn("j100amy");
        inbox(amyRun);
        ChatSteps.requests(amyRun);
        // amy must accept before going to the info screen.
        openGroup(amyRun, "recyclerViewPeople", "Chess club");
        amyRun.click("txtOk");
        amyRun.click("imgMenu");
        menu(amyRun, "chat_info");
        amyRun.waitFor(GroupInfoActivity.class, 5000);
        // The info shows 3 rows: ada, amy and jon. For a member who is not the admin,
        // rel_add_member is hidden.
        assertTrue(rows(amyRun, "rvGroupInfo"), amyRun.waitFor(() -> row(amyRun, "rvGroupInfo", "j100jon") != null
                && ((RecyclerView) amyRun.view("rvGroupInfo")).getAdapter().getItemCount() == 3, 8000));
        assertEquals(View.GONE, amyRun.view("rel_add_member").getVisibility());
        amyRun.click("imgMenu");
        // exit_group asks for confirmation. Afterwards neither the info nor the chat may be
        // current, amy is gone from the member node and her friends list, and 2 members remain:
        // ada and jon.
        menu(amyRun, "exit_group");
        assertTrue(amyRun.dialogText(), amyRun.dialogText().contains("exit from the group"));
        amyRun.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(amyRun.waitFor(() -> !(amyRun.current() instanceof GroupInfoActivity) && !(amyRun.current() instanceof GroupChatActivity), 5000));
        assertTrue(amyRun.waitFor(() -> !members(amyRun, id).contains(amy) && !listed(amyRun, "j100amy", id), 5000));
        assertEquals(2, members(amyRun, id).size());
        amyRun.close();

        // the admin adds abe back (member key 4) and removes jon (key 3): with only keys 0 and 4 left, the member node
        // comes back as a map, not a list; the group's chat and its info still open and list both members
        AppRun adaRun = ChatSteps.logIn("j100ada");
        inbox(adaRun);
        // A fresh login on the inbox opens the info, which should list the 2 remaining members.
        groupInfo(adaRun, "Chess club", id, 2);
        adaRun.click("rel_add_member");
        adaRun.waitFor(CreateGroupActivity.class, 5000);
        assertTrue(rows(adaRun, "recyclerSharePost"), adaRun.waitFor(() -> row(adaRun, "recyclerSharePost", "@j100abe") != null, 8000));
        clickIn(adaRun, row(adaRun, "recyclerSharePost", "@j100abe"), "cbProfileSelect");
        adaRun.click("txtRight");
        adaRun.waitFor(GroupInfoActivity.class, 5000);
        assertTrue(rows(adaRun, "rvGroupInfo"), adaRun.waitFor(() -> row(adaRun, "rvGroupInfo", "j100abe") != null, 8000));
        clickIn(adaRun, row(adaRun, "rvGroupInfo", "j100jon"), "relMainChatItem");
        adaRun.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Passes only once the member node reads as a Map and holds exactly 2 uids, one of them
        // abe.
        assertTrue(adaRun.waitFor(() -> ChatSteps.fb(adaRun, "groups/" + id + "/member") instanceof Map
                && members(adaRun, id).size() == 2 && members(adaRun, id).contains(abe), 5000));
        adaRun.back().back(); // the info, then the chat: back on the inbox
        // Reopening the chat and its info shows that both still load when the member node is a
        // Map.
        groupInfo(adaRun, "Chess club", id, 2);
        assertTrue(rows(adaRun, "rvGroupInfo"), row(adaRun, "rvGroupInfo", "j100abe") != null);
    }
}
