/*
 * Robolectric tests that use a started VideoDealitsActcity as the host for three widgets:
 * ShareBottomDialog's friend list, SignInDialog's states and buttons, and SimpleWeakObjectPool's
 * capacity and order. Each dialog test drives the widget with clicks and reads the views back by
 * resource id.
 */
package com.sk.weichat.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.ui.mine.VideoDealitsActcity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it is live enough to
        // host dialogs.
        activity = Robolectric.buildActivity(VideoDealitsActcity.class).setup().get();
    }

    @Test
    public void shareSheetListsTheFriendsItWasGiven() throws Exception {
        Dialog first = ShareBottomDialog.createDialog(activity, friends("Alice", "张伟"));
        assertEquals(Arrays.asList("Alice", "张伟"), names(first));
        first.findViewById(R.id.tvCancel).performClick();
        assertFalse(first.isShowing());
        // A second dialog with a shorter list must show only its own friend, not rows left over
        // from the first one.
        Dialog second = ShareBottomDialog.createDialog(activity, friends("Bob"));
        assertEquals(Arrays.asList("Bob"), names(second));
    }

    private static List<JSONObject> friends(String... names) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (String name : names) {
            // Each friend is a JSON object such as {toUserId: "id-Bob", toNickname: "Bob"}.
            list.add(new JSONObject().put("toUserId", "id-" + name).put("toNickname", name));
        }
        return list;
    }

    private static List<String> names(Dialog dialog) {
        // Pending main-looper tasks must run before reading the list. Until they do, the
        // RecyclerView may have no rows bound and getChildCount would be 0.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dialog.findViewById(R.id.recyclerFriends);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvNickName)).getText().toString());
        }
        return names;
    }

    @Test
    public void signInDialogShowsItsStatesAndCloses() {
        // A one-element array lets the lambdas increment a shared count. It totals the sign
        // callbacks across all three dialogs.
        int[] taps = {0};
        // With "success" the dialog opens already signed: success title, close icon and sign
        // button both GONE, and only OK shown.
        Dialog done = SignInDialog.createDialog(activity, "success", () -> taps[0]++);
        assertState(done, R.string.sign_success_tip, View.GONE, View.GONE);
        done.findViewById(R.id.tvOK).performClick();
        assertFalse(done.isShowing());

        Dialog prompt = SignInDialog.createDialog(activity, null, () -> taps[0]++);
        assertEquals(activity.getString(R.string.sing_in_tip) + "元", text(prompt, R.id.tvSignInTitle));
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.tvSignOK).getVisibility());
        assertEquals(View.GONE, prompt.findViewById(R.id.tvOK).getVisibility());
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.ivCloseDialog).getVisibility());
        prompt.findViewById(R.id.tvSignOK).performClick();
        assertEquals(1, taps[0]);
        // After signing, the close icon is INVISIBLE rather than GONE, and the dialog stays open
        // until OK is tapped.
        assertState(prompt, R.string.sign_success_tip, View.INVISIBLE, View.GONE);
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.tvOK).performClick();
        assertFalse(prompt.isShowing());

        Dialog again = SignInDialog.createDialog(activity, "", () -> taps[0]++);
        again.findViewById(R.id.ivCloseDialog).performClick();
        assertFalse(again.isShowing());
        // Closing via the icon must not fire the callback, so the count stays at the single tap
        // made earlier.
        assertEquals(1, taps[0]);
    }

    /**
     * close and signOk are the expected visibilities. OK is expected to be visible with the
     * sign_in_know text in every state checked here.
     */
    private void assertState(Dialog d, int title, int close, int signOk) {
        assertTrue(d.isShowing());
        assertEquals(activity.getString(title), text(d, R.id.tvSignInTitle));
        assertEquals(activity.getString(R.string.sign_in_know), text(d, R.id.tvOK));
        assertEquals(View.VISIBLE, d.findViewById(R.id.tvOK).getVisibility());
        assertEquals(close, d.findViewById(R.id.ivCloseDialog).getVisibility());
        assertEquals(signOk, d.findViewById(R.id.tvSignOK).getVisibility());
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void weakPoolFillsAndEmptiesInReverseOrder() {
        // With capacity 2, put returns false once full and get returns the last item put, or null
        // when empty. After clearPool, two puts fit again.
        SimpleWeakObjectPool<String> pool = new SimpleWeakObjectPool<>(2);
        assertTrue(pool.put("a") && pool.put("b"));
        assertFalse(pool.put("c"));
        assertEquals("b", pool.get());
        assertEquals("a", pool.get());
        assertNull(pool.get());
        assertTrue(pool.put("a") && pool.put("b"));
        pool.clearPool();
        assertNull(pool.get());
        assertTrue(pool.put("c") && pool.put("d"));
        assertFalse(pool.put("e"));
    }
}
