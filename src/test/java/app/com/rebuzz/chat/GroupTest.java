package app.com.rebuzz.chat;

import static app.com.rebuzz.chat.ChatSteps.chatUid;
import static app.com.rebuzz.chat.ChatSteps.children;
import static app.com.rebuzz.chat.ChatSteps.clickIn;
import static app.com.rebuzz.chat.ChatSteps.inbox;
import static app.com.rebuzz.chat.ChatSteps.row;
import static app.com.rebuzz.chat.ChatTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.activity.CreateGroupActivity;
import app.com.rebuzz.activity.ProfileActivity;
import app.com.rebuzz.imagecropper.CropImageActivity;

/** Groups: create one (name, photo with crop, members from the following list), its chat and its info. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp") // a tall screen, so that every row of a short list is laid out
public class GroupTest {

    @Before
    public void setUp() {
        ChatSteps.picasso();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Follows @name from their profile (opened with the Intent the chat header and the people rows build). */
    private static void follow(AppRun run, String name) {
        int userId = AppRun.server().getUserId(name + "@example.org");
        run.current().startActivity(new Intent(run.current(), ProfileActivity.class).putExtra("user_id", userId));
        run.waitFor(ProfileActivity.class, 5000);
        assertTrue(run.texts(), run.waitFor(() -> run.has("relFollow") && run.view("relFollow").isShown(), 8000));
        run.click("relFollow");
        assertTrue(run.texts(), run.waitFor(() -> run.dialogText().contains("You follow"), 5000));
        run.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        run.current().onBackPressed();
        assertTrue("back leaves the profile", run.waitFor(() -> !(run.current() instanceof ProfileActivity), 3000));
    }

    /**
     * The creator follows both members on Home, then makes the group from the inbox's button: both picked from the
     * following list, a gallery photo cropped square, and the name. Returns the group's chat id.
     */
    private static String createGroup(AppRun run, String name, String m1, String m2) throws Exception {
        follow(run, m1);
        follow(run, m2);
        inbox(run);
        run.click("floating_action_button");
        CreateGroupActivity create = run.waitFor(CreateGroupActivity.class, 5000);
        assertTrue(run.waitFor(() -> row(run, "recyclerSharePost", "@" + m2) != null && row(run, "recyclerSharePost", "@" + m1) != null, 8000));
        clickIn(run, row(run, "recyclerSharePost", "@" + m1), "cbProfileSelect");
        run.click("txtRight"); // one member is not enough: the app says so
        assertTrue(run.dialogText(), run.dialogText().contains("at least two"));
        run.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        clickIn(run, row(run, "recyclerSharePost", "@" + m2), "cbProfileSelect");
        run.click("txtRight");
        assertTrue(run.has("ed_username_verification"));
        run.click("txt_choosephoto");
        shadowOf(create).receiveResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                Activity.RESULT_OK, new Intent().setData(picture("team")));
        run.waitFor(CropImageActivity.class, 5000);
        run.click("crop_done");
        run.waitFor(CreateGroupActivity.class, 5000);
        run.type("ed_username_verification", name).click("img_next");
        final String[] id = {null};
        assertTrue(run.waitFor(() -> {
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
        ChatSteps.newUser("j99gil").close();
        ChatSteps.newUser("j99gus").close();
        AppRun run = ChatSteps.newUser("j99cat");
        String id = createGroup(run, "Trip crew", "j99gil", "j99gus");
        Map<String, Object> group = ChatSteps.fb(run, "groups/" + id);
        Map<?, ?> info = (Map<?, ?>) group.get("groupInfo");
        String cat = chatUid(run, "j99cat");
        assertEquals(cat, info.get("admin"));
        assertNotNull("the cropped photo is the group's avatar", info.get("avatar"));
        List<?> members = (List<?>) group.get("member");
        assertEquals(3, members.size());
        assertTrue(members.contains(chatUid(run, "j99gil")) && members.contains(chatUid(run, "j99gus")) && members.contains(cat));
        // each member has the group in their chat list: the creator accepted, the others invited
        for (String member : new String[]{"j99gil", "j99gus", "j99cat"}) {
            boolean listed = false;
            for (Map<String, Object> e : children(run, "friends/" + chatUid(run, member)).values()) {
                if (id.equals(e.get("groupId"))) {
                    listed = true;
                    assertEquals(member.equals("j99cat") ? 2L : 1L, e.get("isAcceptMsg"));
                }
            }
            assertTrue(member, listed);
        }
        assertTrue(run.waitFor(() -> AppRun.server().getGroup(id) != null, 5000));
        List<String> saved = AppRun.server().getGroup(id);
        assertEquals("Trip crew", saved.get(0));
        assertEquals(3, saved.size()); // the name and the two members the server was told of
    }
}
