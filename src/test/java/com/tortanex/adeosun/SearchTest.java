/*
 * Checks channel search: SearchChannelActivity is reached through the search item of
 * MainActivity's menu. A keyword goes into edtSearch and runs through the keyboard's search
 * action. Row names are read with MainScreenTest.names. Favourites come from DatabaseHelper, and
 * link counts come back through an activity result from the details screen.
 */
package com.tortanex.adeosun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortanex.adeosun.activities.MainActivity;
import com.tortanex.adeosun.activities.SearchChannelActivity;
import com.tortanex.adeosun.databases.DatabaseHelper;
import com.tortanex.adeosun.models.Channel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

public class SearchTest extends AppTestBase {

    private static void search(SearchChannelActivity activity, String keyword) {
        EditText edtSearch = activity.findViewById(R.id.edtSearch);
        edtSearch.setText(keyword);
        // Runs the same path as the keyboard's search key, not a button.
        edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static SearchChannelActivity openSearch() {
        MainActivity main = MainScreenTest.openMain();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.search));
        // follow returns the activity that the menu click started.
        return follow(main);
    }

    @Test
    public void searchListsTheMatchingChannelsWithHeartsAndCountsComeBack() {
        Channel favourite = server.data.channels.stream().filter(c -> c.channel_name.equals("Kids Music")).findFirst().get();
        // Stored before the search screen opens so the matching row can show a filled heart.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addToFavorite(favourite);
        SearchChannelActivity activity = openSearch();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        search(activity, "MUSIC");
        // The upper-case keyword still finds "Kids Music", so the match ignores case.
        assertEquals(List.of("Kids Music"), MainScreenTest.names(list, 1));
        int row = 0;
        ImageView heart = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.imgFavOnOff);
        // getCreatedFromResId tells which drawable resource the heart was made from.
        assertEquals(R.drawable.ic_favorite_white, shadowOf(heart.getDrawable()).getCreatedFromResId());

        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        ShadowActivity.IntentForResult toDetails = shadowOf(activity).getNextStartedActivityForResult();
        Intent counts = new Intent().putExtra("key.LINK1_LABEL", 7).putExtra("key.LINK2_LABEL", 5)
                .putExtra("key.CHANNEL_ID", Integer.parseInt(favourite.channel_id));
        // The test plays the details screen's answer: RESULT_OK with link counts 7 and 5 for this
        // channel's id.
        shadowOf(activity).receiveResult(toDetails.intent, Activity.RESULT_OK, counts);
        // The row shows 7 + 5 = 12 once updated; the null check covers a holder that is not yet
        // bound while waiting.
        await(() -> list.findViewHolderForAdapterPosition(row) != null && ((TextView) list.findViewHolderForAdapterPosition(row)
                .itemView.findViewById(R.id.txtCategoryCount)).getText().toString().equals("12"));
    }

    @Test
    public void aNewSearchReplacesTheListAndNoMatchEmptiesIt() {
        SearchChannelActivity activity = openSearch();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        search(activity, "   ");
        // Fixed wait, since an empty list gives nothing to wait for.
        pause(500);
        assertEquals(0, list.getAdapter().getItemCount());
        search(activity, "jazz");
        assertEquals(List.of("Jazz Lounge"), MainScreenTest.names(list, 1));
        search(activity, "ro");
        // The expected count comes from the same channel list with the same lower-case test, so it
        // follows any change to that data.
        long expected = server.data.channels.stream().filter(c -> c.channel_name.toLowerCase().contains("ro")).count();
        assertTrue(MainScreenTest.names(list, (int) expected).stream().allMatch(n -> n.toLowerCase().contains("ro")));
        search(activity, "no such channel");
        // Waits because the empty result may arrive after the call returns.
        await(() -> list.getAdapter().getItemCount() == 0);
    }
}
