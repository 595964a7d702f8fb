package com.gardanex.ingenium.yourcoaching.Chat;

import static com.gardanex.ingenium.yourcoaching.Chat.GroupChatTest.chooser;
import static com.gardanex.ingenium.yourcoaching.Chat.GroupChatTest.home;
import static com.gardanex.ingenium.yourcoaching.Chat.GroupChatTest.openGroup;
import static com.gardanex.ingenium.yourcoaching.Chat.GroupChatTest.photo;
import static com.gardanex.ingenium.yourcoaching.Chat.GroupChatTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityCreateNewPost;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityGroupChat;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityPostDetail;
import com.gardanex.ingenium.yourcoaching.Chat.fragment.FragmentDiscussions;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** A teacher's discussion post with an attachment; a student comments and likes it. */
public class DiscussionPostsTest extends BackendTest {

    /** The group's Discussions tab, opened. */
    private static View discussions(ActivityGroupChat group) {
        com.google.android.material.tabs.TabLayout tabs = group.findViewById(R.id.tablayout);
        tabs.getTabAt(1).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return group.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentDiscussions).findFirst().get().getView();
    }

    private static ActivityCreateNewPost newPost(ActivityGroupChat group) {
        tap(discussions(group).findViewById(R.id.btnNewPost));
        return next(group, ActivityCreateNewPost.class);
    }

    /** The post's card in the group's discussions, opened. */
    private static ActivityPostDetail openPost(ActivityGroupChat group) {
        RecyclerView posts = discussions(group).findViewById(R.id.rvPost);
        waitUntil("the posts", () -> posts.getAdapter() != null && posts.getAdapter().getItemCount() >= 1);
        posts.measure(0, 0);
        posts.layout(0, 0, 480, 1600);
        tap(posts.getChildAt(0).findViewById(R.id.tvLeftTitle));
        ActivityPostDetail detail = next(group, ActivityPostDetail.class);
        waitUntil("the post", () -> ((TextView) detail.findViewById(R.id.tvLeftTitle)).getText().length() > 0);
        return detail;
    }

    @Test
    public void aTeachersPostWithAFileGetsAStudentsCommentAndLike() throws Exception {
        logIn(2.0, "3.0").putString("isAdmin", "false").commit();
        ActivityCreateNewPost create = newPost(openGroup(home(), "Class 10 Morning"));
        ((EditText) create.findViewById(R.id.etTitle)).setText("Science fair");
        ((EditText) create.findViewById(R.id.etDescription)).setText("Bring your models on Friday");
        tap(create.findViewById(R.id.tvAdd));
        tap(create.findViewById(R.id.tvImage));
        shadowOf(create).receiveResult(chooser(create), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("poster.jpg"))));
        tap(create.findViewById(R.id.btnSubmit));
        waitUntil("the post saved", create::isFinishing);
        Map<String, Object> post = backend.store.table("messages").stream().filter(m -> "post".equals(m.get("type"))).findFirst().get();
        assertEquals("Science fair", post.get("title"));
        String url = (String) ((List<Map<String, Object>>) post.get("attachments_array")).get(0).get("url");
        assertTrue(backend.store.table("s3_objects").stream().anyMatch(o -> url.endsWith((String) o.get("key"))));

        logIn(3.0, "1.0").commit();
        ActivityPostDetail detail = openPost(openGroup(home(), "Class 10 Morning"));
        assertEquals("Bring your models on Friday", ((TextView) detail.findViewById(R.id.tvLeftTitleDesc)).getText().toString());
        ((EditText) detail.findViewById(R.id.etAddComment)).setText("I will bring a volcano");
        tap(detail.findViewById(R.id.ivSend));
        tap(detail.findViewById(R.id.tvLikeCount));
        TextView likes = detail.findViewById(R.id.tvLikeCount);
        waitUntil("the like", () -> likes.getText().toString().equals("1"));

        logIn(2.0, "3.0").putString("isAdmin", "false").commit();
        ActivityPostDetail teachers = openPost(openGroup(home(), "Class 10 Morning"));
        assertEquals("1", ((TextView) teachers.findViewById(R.id.tvLikeCount)).getText().toString());
        assertEquals("1", ((TextView) teachers.findViewById(R.id.tvCommentCount)).getText().toString());
        RecyclerView comments = teachers.findViewById(R.id.rvComment);
        comments.measure(0, 0);
        comments.layout(0, 0, 480, 800);
        assertEquals("I will bring a volcano", ((TextView) comments.getChildAt(0).findViewById(R.id.tvRecentCommentDesc)).getText().toString());
    }

    @Test
    public void anEmptyPostIsRefused() {
        logIn(2.0, "3.0").putString("isAdmin", "false").commit();
        ActivityCreateNewPost create = newPost(openGroup(home(), "Class 10 Morning"));
        tap(create.findViewById(R.id.btnSubmit));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(((TextInputLayout) create.findViewById(R.id.inputDescription)).getError());
        assertTrue(!create.isFinishing());
        assertTrue(backend.store.table("messages").stream().noneMatch(m -> "post".equals(m.get("type"))));
    }
}
