/*
 * Tests the main screen's bottom tabs, back handling, the category list, and the channel list's
 * order, paging and grid layout, against the stub server's data. openMain, openTab and names are
 * package-level helpers that ChannelDetailsTest also uses. Expected orders are built by sorting a
 * copy of server.data.channels the way the screen should sort it, then compared row by row.
 */
package com.tortanex.adeosun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.tortanex.adeosun.activities.CategoryChannelsActivity;
import com.tortanex.adeosun.activities.MainActivity;
import com.tortanex.adeosun.activities.SplashActivity;
import com.tortanex.adeosun.databases.DatabaseHelper;
import com.tortanex.adeosun.fragments.FragmentCategory;
import com.tortanex.adeosun.fragments.FragmentChannel;
import com.tortanex.adeosun.fragments.FragmentFavorite;
import com.tortanex.adeosun.fragments.FragmentSettings;
import com.tortanex.adeosun.models.Channel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class MainScreenTest extends AppTestBase {

    static MainActivity openMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Selecting a tab swaps the fragment. After the container holds a fragment,
     * executePendingTransactions completes the swap, so the fragment returned is the new one.
     */
    static Fragment openTab(MainActivity main, int position) {
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(position);
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Reads the title the current tab has set on the action bar.
     */
    static String title(MainActivity main) {
        return main.getSupportActionBar().getTitle().toString();
    }

    /** The names in the list's rows, once it holds the given number of rows. */
    static List<String> names(RecyclerView list, int count) {
        // Waits until the adapter holds exactly count rows; if it never does, await fails after 5
        // s.
        await(() -> list.getAdapter().getItemCount() == count);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Positions must be scrolled into view because findViewHolderForAdapterPosition
            // returns null for rows that are not laid out; names.size() equals i here.
            list.scrollToPosition(i);
            await(() -> list.findViewHolderForAdapterPosition(names.size()) != null);
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtChannelName)).getText().toString());
        }
        return names;
    }

    /**
     * Sorts a copy so that the server's own list keeps its order.
     */
    private List<String> serverNames(Comparator<Channel> order) {
        List<Channel> channels = new ArrayList<>(server.data.channels);
        channels.sort(order);
        return channels.stream().map(c -> c.channel_name).collect(Collectors.toList());
    }

    @Test
    public void tabsOpenTheirScreensWithTheirTitles() {
        MainActivity main = openMain();
        // Tab positions are 0 categories, 1 channels, 2 favourites and 3 settings.
        assertTrue(openTab(main, 1) instanceof FragmentChannel);
        assertEquals("Latest Channels", title(main));
        assertTrue(openTab(main, 2) instanceof FragmentFavorite);
        assertEquals("Favourite Channels", title(main));
        assertTrue(openTab(main, 3) instanceof FragmentSettings);
        assertEquals("Settings", title(main));
        assertTrue(openTab(main, 0) instanceof FragmentCategory);
        assertEquals("Categories", title(main));
    }

    @Test
    public void backReturnsToTheFirstTabThenAsksOnceMoreBeforeClosing() {
        MainActivity main = openMain();
        openTab(main, 3);
        // Back from another tab returns to the first tab instead of closing.
        main.onBackPressed();
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FragmentCategory);
        assertEquals("Categories", title(main));

        // On the first tab, the first back only shows the hint in the view tree and keeps the
        // screen open; the second back finishes it.
        main.onBackPressed();
        await(() -> texts(main.getWindow().getDecorView()).contains("Press back again to exit"));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aCategoryOpensOnlyItsOwnChannelsTitledWithItsName() {
        MainActivity main = openMain();
        RecyclerView categories = (RecyclerView) openTab(main, 0).getView();
        await(() -> categories.findViewHolderForAdapterPosition(1) != null);
        // Row 1 is Sports, whose count shows its 9 channels.
        assertEquals("9", ((TextView) categories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtItemCount)).getText());
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();

        CategoryChannelsActivity screen = follow(main);
        assertEquals("Sports", screen.getSupportActionBar().getTitle());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        List<String> sports = server.data.channels.stream().filter(c -> c.category_id == 2).map(c -> c.channel_name).collect(Collectors.toList());
        // containsAll checks that every Sports channel appears among the nine rows, but not their
        // order.
        List<String> shown = names(list, 9);
        assertTrue(shown.containsAll(sports));
    }

    @Test
    public void channelsComeLatestFirstAndPopularReordersAndRetitles() {
        MainActivity main = openMain();
        Fragment channels = openTab(main, 1);
        RecyclerView list = channels.getView().findViewById(R.id.recyclerView);
        // Ids are strings, so they are parsed to sort as numbers; for example "10" comes before
        // "9", the reverse of string order.
        List<String> latest = serverNames((a, b) -> Integer.parseInt(b.channel_id) - Integer.parseInt(a.channel_id));
        assertEquals(latest.subList(0, 15), names(list, 15));

        channels.getView().findViewById(R.id.btnPopular).performClick();
        assertEquals("Popular Channels", title(main));
        List<String> popular = serverNames((a, b) -> b.total_count - a.total_count);
        // The old rows stay until the popular reply arrives, so the test waits for row 0 to show
        // the most-counted channel before reading all rows.
        await(() -> list.getAdapter().getItemCount() == 15
                && list.findViewHolderForAdapterPosition(0) != null
                && ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtChannelName)).getText().toString().equals(popular.get(0)));
        assertEquals(popular.subList(0, 15), names(list, 15));

        channels.getView().findViewById(R.id.btnLatest).performClick();
        assertEquals("Latest Channels", title(main));
    }

    @Test
    public void scrollingLoadsPagesOfFifteenUpToTheTotalAndNoFurther() {
        // Pages hold 15 rows. Reaching row 14 loads the second page, to 30, and reaching row 29
        // loads the last 5, to 35, all distinct. Scrolling to row 34 and pausing 500 ms shows that
        // no further rows are added.
        MainActivity main = openMain();
        RecyclerView list = openTab(main, 1).getView().findViewById(R.id.recyclerView);
        names(list, 15);
        list.scrollToPosition(14);
        await(() -> list.getAdapter().getItemCount() == 30);
        list.scrollToPosition(29);
        List<String> all = names(list, 35);
        assertEquals(35, all.stream().distinct().count());
        list.scrollToPosition(34);
        pause(500);
        assertEquals(35, list.getAdapter().getItemCount());
    }

    @Test
    public void gridSettingUsesTheGridRowsAndFavouritesCarryTheFilledHeart() {
        // The grid setting is changed before the splash screen runs, so the settings it stores are
        // the ones the list uses, which is why the test starts from the splash screen instead of
        // openMain.
        server.data.settings.app_channel_grid = 1;
        // The last channel is the newest, so it becomes row 0 and should carry the filled heart.
        Channel favourite = server.data.channels.get(server.data.channels.size() - 1);
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addToFavorite(favourite);
        MainActivity main = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        RecyclerView list = openTab(main, 1).getView().findViewById(R.id.recyclerView);
        assertEquals(favourite.channel_name, names(list, 15).get(0));
        list.scrollToPosition(0);
        await(() -> list.findViewHolderForAdapterPosition(1) != null);

        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        // Grid rows are vertical LinearLayouts; the favourite's heart is filled and the next row's
        // is an outline.
        LinearLayout row = (LinearLayout) list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(LinearLayout.VERTICAL, row.getOrientation());
        ImageView heart = row.findViewById(R.id.imgFavOnOff);
        assertEquals(R.drawable.ic_favorite_white, shadowOf(heart.getDrawable()).getCreatedFromResId());
        ImageView other = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgFavOnOff);
        assertEquals(R.drawable.ic_favorite_outline_white, shadowOf(other.getDrawable()).getCreatedFromResId());
    }
}
