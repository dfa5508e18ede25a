/*
 * Robolectric tests of the children and mission screens. They cover listing children with a
 * picture chosen by sex, adding a child by code through a dialog, editing a child, getting its
 * recovery code and deleting it, and giving a mission to a child and taking it back. Tests reach
 * the screens from the signed-in home screen, or open them directly with an intent extra that
 * names the child. They read list rows and their views through the StandIn helpers.
 */
package com.py.hgm.hamgam;

import static com.py.hgm.hamgam.StandIn.click;
import static com.py.hgm.hamgam.StandIn.clickRow;
import static com.py.hgm.hamgam.StandIn.list;
import static com.py.hgm.hamgam.StandIn.next;
import static com.py.hgm.hamgam.StandIn.open;
import static com.py.hgm.hamgam.StandIn.rebind;
import static com.py.hgm.hamgam.StandIn.rows;
import static com.py.hgm.hamgam.StandIn.settle;
import static com.py.hgm.hamgam.StandIn.text;
import static com.py.hgm.hamgam.StandIn.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ChildrenTest {
    /**
     * GUID of the child shown in row 1. It is passed as the child_ID extra to open that child's
     * mission list directly.
     */
    private static final String SARA = "c0a80001-0000-4000-8000-000000000002";

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Signs in and opens the children list from its home card.
     */
    private ChildActivity children() throws InterruptedException {
        return next(click(standIn.signIn(), R.id.ChildCard), ChildActivity.class);
    }

    /**
     * Returns the drawable resource id that the row's picture was created from, so a test can tell
     * which image the adapter set.
     */
    private static int picture(ChildActivity children, int row) {
        ImageView picture = list(children, R.id.recycler_view).getChildAt(row).findViewById(R.id.child_img);
        return shadowOf(picture.getDrawable()).getCreatedFromResId();
    }

    /**
     * Searches depth-first for the first EditText under a view, which reaches the dialog's input
     * without knowing its id. Returns null when there is none.
     */
    private static EditText field(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText field = field(((ViewGroup) view).getChildAt(i));
            if (field != null) return field;
        }
        return null;
    }

    /** Types the code into the add button's dialog and presses its confirm button. */
    private static ChildActivity add(ChildActivity children, String code) throws InterruptedException {
        // The positive button sends the add request, and settle lets it answer before the caller
        // checks the toast or the next screen.
        click(children, R.id.child_new_btn);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        field(dialog.getWindow().getDecorView()).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        return children;
    }

    @Test
    public void childrenShowTheirPictureByItsSexAndAreAddedByCode() throws Exception {
        ChildActivity children = children();
        assertEquals(Arrays.asList("علی احمدی |  سطح : 3 |  سکه : 120", "سارا احمدی |  سطح : 2 |  سکه : 80", "نیما احمدی |  سطح : 1 |  سکه : 20"),
                rows(children, R.id.recycler_view));
        // Each row's picture is chosen by the child's sex, so the first two rows expect different
        // drawables.
        assertEquals(R.drawable.b0, picture(children, 0));
        assertEquals(R.drawable.g0, picture(children, 1));

        // A code that is already linked and an unknown code each show a toast and open nothing. A
        // valid new code restarts the list with the new child appended as row 3.
        add(children, "11111");
        assertEquals("این فرزند قبلا اضافه شده است.", ShadowToast.getTextOfLatestToast());
        add(children, "99999");
        assertEquals("کد وارد شده معتبر نیست.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(children).getNextStartedActivity());

        children = next(add(children, "33333"), ChildActivity.class);
        assertEquals("رضا کریمی |  سطح : 4 |  سکه : 60", rows(children, R.id.recycler_view).get(3));
    }

    @Test
    public void childEditFillsTheFormSavesGivesTheRecoveryCodeAndDeletes() throws Exception {
        // Tapping the name in row 1 opens the edit form filled from that child. Position 1 of the
        // sex spinner is that child's stored sex.
        ChildEditActivity edit = next(clickRow(children(), R.id.recycler_view, 1, R.id.child_name), ChildEditActivity.class);
        assertEquals("سارا", text(edit, R.id.c_edit_name));
        assertEquals("احمدی", text(edit, R.id.c_edit_family));
        assertEquals("7", text(edit, R.id.c_edit_age));
        Spinner sex = edit.findViewById(R.id.c_edit_sex);
        assertEquals(1, sex.getSelectedItemPosition());

        // The recovery toast must hold exactly six digits after its label and use the long
        // duration.
        click(edit, R.id.btncrecovery);
        assertTrue(ShadowToast.getTextOfLatestToast().matches("کد باز گردانی حساب : \\d{6}"));
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        // An empty age is refused locally, and no screen is started.
        type(edit, R.id.c_edit_age, "");
        click(edit, R.id.btnceditsave);
        assertEquals("لطفا سن را به درستی وارد نمایید.", edit.edit_Age.getError().toString());
        assertNull(shadowOf(edit).getNextStartedActivity());

        type(edit, R.id.c_edit_name, "سارینا");
        type(edit, R.id.c_edit_age, "8");
        // Changing the sex to position 0 and saving returns to the list. Reopening the same row
        // confirms that the new age and sex were saved.
        sex.setSelection(0);
        ChildActivity children = next(click(edit, R.id.btnceditsave), ChildActivity.class);
        assertTrue(rows(children, R.id.recycler_view).get(1).startsWith("سارینا احمدی"));

        edit = next(clickRow(children, R.id.recycler_view, 1, R.id.child_name), ChildEditActivity.class);
        assertEquals("8", text(edit, R.id.c_edit_age));
        assertEquals(0, ((Spinner) edit.findViewById(R.id.c_edit_sex)).getSelectedItemPosition());

        // Delete returns to the list with the remaining two children.
        children = next(click(edit, R.id.btncdelete), ChildActivity.class);
        assertEquals(Arrays.asList("علی احمدی |  سطح : 3 |  سکه : 120", "نیما احمدی |  سطح : 1 |  سکه : 20"), rows(children, R.id.recycler_view));
    }

    @Test
    public void childEditButtonsDoNothingWhileTheChildIsNotLoaded() throws Exception {
        standIn.signIn();
        // With an unknown child id the load fails and shows a toast. Save, recovery and delete
        // must then all do nothing, because no child is loaded.
        ChildEditActivity edit = open(ChildEditActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChildEditActivity.class).putExtra("child_GuID", "unknown"));
        assertEquals("فرزند یافت نشد.", ShadowToast.getTextOfLatestToast());
        click(edit, R.id.btnceditsave);
        click(edit, R.id.btncrecovery);
        click(edit, R.id.btncdelete);
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void theMissionsButtonListsTheMissionsChosenForTheChild() throws Exception {
        // The child in row 0 has one mission chosen, and the missions button lists it.
        ChildEditActivity edit = next(clickRow(children(), R.id.recycler_view, 0, R.id.child_name), ChildEditActivity.class);
        ChildMissionsActivity missions = next(click(edit, R.id.btncmsn), ChildMissionsActivity.class);
        assertEquals(Collections.singletonList("مسواک زدن"), rows(missions, R.id.recycler_view));
    }

    @Test
    public void theMissionScreenShowsTheServersRefusal() throws Exception {
        standIn.signIn();
        // Restarting after sign-in leaves the stored token unknown to the server, so the mission
        // screen shows the server's refusal toast.
        standIn.restart(data -> {});
        open(MissionActivity.class);
        assertEquals("#Else - لطفا دوباره وارد شوید.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The select button of row 1 in the mission item's child grid.
     */
    private static Button saraButton(missionItemActivity item) {
        return list(item, R.id.recycler_view).getChildAt(1).findViewById(R.id.btnSelect);
    }

    /**
     * Opens the mission list of row 1's child directly by its id.
     */
    private ChildMissionsActivity saraMissions() throws InterruptedException {
        return open(ChildMissionsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChildMissionsActivity.class).putExtra("child_ID", SARA));
    }

    @Test
    public void aMissionIsGivenToAChildAndTakenBackFromTheMissionScreen() throws Exception {
        MissionActivity missions = next(click(standIn.signIn(), R.id.MissionCard), MissionActivity.class);
        // The missions are split between two lists, and the second list uses a horizontal
        // LinearLayoutManager.
        assertEquals(Arrays.asList("مسواک زدن | ", "مرتب کردن اتاق | "), rows(missions, R.id.recycler_view));
        assertEquals(Collections.singletonList("کمک در آشپزی | "), rows(missions, R.id.recycler_view2));
        assertEquals(RecyclerView.HORIZONTAL, ((android.support.v7.widget.LinearLayoutManager) ((RecyclerView) missions.findViewById(R.id.recycler_view2)).getLayoutManager()).getOrientation());

        // The item screen loads the mission's HTML body and lists the children in a two-column
        // grid, each with a select button.
        missionItemActivity item = next(clickRow(missions, R.id.recycler_view, 1, R.id.mission_title), missionItemActivity.class);
        assertEquals("مرتب کردن اتاق", text(item, R.id.mission_item_title));
        assertTrue(shadowOf((android.webkit.WebView) item.findViewById(R.id.mission_item_web)).getLastLoadDataWithBaseURL().data.contains("<p>اسباب بازی ها را جمع کن.</p>"));
        assertEquals(2, ((GridLayoutManager) ((RecyclerView) item.findViewById(R.id.recycler_view)).getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("علی احمدی | 3 | انتخاب", "سارا احمدی | 2 | انتخاب", "نیما احمدی | 1 | انتخاب"), rows(item, R.id.recycler_view));

        // Selecting sends a request. Once it settles the screen restarts, the button's text
        // changes and its background turns red, and the child's own mission list now contains the
        // mission.
        saraButton(item).performClick();
        settle();
        item = next(item, missionItemActivity.class);
        assertEquals("حذف", saraButton(item).getText().toString());
        assertEquals(Color.RED, ((ColorDrawable) saraButton(item).getBackground()).getColor());
        assertEquals(Collections.singletonList("مرتب کردن اتاق"), rows(saraMissions(), R.id.recycler_view));

        // Pressing the button again takes the mission back. Rebinding the row right after the
        // answer already shows the select label before the restart, and afterwards the child's
        // mission list is empty.
        saraButton(item).performClick();
        settle();
        assertEquals("انتخاب", ((Button) rebind(item, R.id.recycler_view, 1, 2).findViewById(R.id.btnSelect)).getText().toString());
        item = next(item, missionItemActivity.class);
        assertEquals("انتخاب", saraButton(item).getText().toString());
        assertEquals(Collections.emptyList(), rows(saraMissions(), R.id.recycler_view));
    }
}
