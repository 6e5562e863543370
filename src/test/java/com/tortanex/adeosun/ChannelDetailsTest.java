/*
 * Tests the channel details screen, favourites, the player's link counting, picture-in-picture and
 * the MX Player hand-off. The channels come from the stub server's data, and favourites go through
 * DatabaseHelper on the test application, so the records written here are the ones the screens
 * read. Results from player to details and from details to the main screen are handed back by hand
 * with receiveResult, using the intents captured when each screen was started.
 */
package com.tortanex.adeosun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortanex.adeosun.activities.ChannelDetailsActivity;
import com.tortanex.adeosun.activities.GiraffeVideoPlayerActivity;
import com.tortanex.adeosun.activities.MainActivity;
import com.tortanex.adeosun.databases.DatabaseHelper;
import com.tortanex.adeosun.models.Channel;
import com.tortanex.adeosun.utils.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ChannelDetailsTest extends AppTestBase {

    /**
     * Uses the same application context as the activities, so it reads and writes the same
     * favourites database.
     */
    private final DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Sets the category name on the server's own object, so the change also shows in what the
     * server holds; the details screen shows it in txtCategory.
     */
    private Channel channel(int index) {
        Channel channel = server.data.channels.get(index);
        channel.category_name = "News";
        return channel;
    }

    private static ChannelDetailsActivity details(Channel channel) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelDetailsActivity.class);
        // The extra name must match the one the activities read; the channel travels as a
        // Serializable, as the getSerializableExtra check below shows.
        intent.putExtra("key.CHANNEL_OBJ", channel);
        return Robolectric.buildActivity(ChannelDetailsActivity.class, intent).setup().get();
    }

    /**
     * Icons are compared by the resource id each drawable was loaded from, not by the image.
     */
    private static int drawableOf(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowTheChannelAndTheSwitchAddsAndRemovesTheFavourite() {
        Channel channel = channel(0);
        ChannelDetailsActivity details = details(channel);
        assertEquals(channel.channel_name, text(details, R.id.txtChannelName));
        assertEquals("News", text(details, R.id.txtCategory));
        assertEquals(channel.channel_description, text(details, R.id.txtDescription));
        assertEquals(R.drawable.ic_thumbnail, drawableOf(details, R.id.imgChannel));
        assertEquals(R.drawable.ic_favorite_outline_white, drawableOf(details, R.id.imgFavorite));

        // Each tap toggles the favourite: the first adds one record and fills the heart, the
        // second removes it and restores the outline.
        details.findViewById(R.id.imgFavorite).performClick();
        assertEquals(1, database.getFavoriteRecord(channel.channel_id).size());
        assertEquals(R.drawable.ic_favorite_white, drawableOf(details, R.id.imgFavorite));
        details.findViewById(R.id.imgFavorite).performClick();
        assertTrue(database.getFavoriteRecord(channel.channel_id).isEmpty());
        assertEquals(R.drawable.ic_favorite_outline_white, drawableOf(details, R.id.imgFavorite));
    }

    @Test
    public void favouritesTabListsNewestFirstDropsRemovedOnesAndOpensDetails() {
        // Channel 5 is added twice and the tab lists both rows, newest first, so adding does not
        // skip duplicates.
        database.addToFavorite(channel(3));
        database.addToFavorite(channel(5));
        database.addToFavorite(channel(5));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = (RecyclerView) MainScreenTest.openTab(controller.get(), 2).getView();
        assertEquals(List.of(channel(5).channel_name, channel(5).channel_name, channel(3).channel_name), MainScreenTest.names(list, 3));

        // A single removal drops both copies of channel 5, leaving only channel 3.
        database.removeFavorite(channel(5));
        // Pausing and resuming makes the tab reload from the database; the fragment is looked up
        // again in fragment_container.
        controller.pause().resume();
        RecyclerView reloaded = (RecyclerView) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        assertEquals(List.of(channel(3).channel_name), MainScreenTest.names(reloaded, 1));
        reloaded.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ChannelDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(channel(3).channel_id, ((Channel) next.getSerializableExtra("key.CHANNEL_OBJ")).channel_id);
    }

    @Test
    public void playCountsLinkOneThenLinkTwoAndTheCountsReachTheListRow() {
        // Row 0 of the latest list is expected to be the last channel in the server's list.
        MainActivity main = MainScreenTest.openMain();
        RecyclerView list = MainScreenTest.openTab(main, 1).getView().findViewById(R.id.recyclerView);
        // Waits for the first page of 15 before scrolling back to the top row.
        MainScreenTest.names(list, 15);
        list.scrollToPosition(0);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The request is peeked before follow consumes it, so its intent can be passed to
        // receiveResult later.
        ShadowActivity.IntentForResult toDetails = shadowOf(main).peekNextStartedActivityForResult();
        ChannelDetailsActivity details = follow(main);
        Channel stored = server.data.channels.get(server.data.channels.size() - 1);
        // Counts are read before playing, so the expected totals can be worked out. For example,
        // with link1 4 and link2 2, opening the player on link 1 shows 4+1+2 = 7, and switching to
        // link 2 shows 8.
        int link1 = stored.link1_count, link2 = stored.link2_count;

        details.findViewById(R.id.btnPlay).performClick();
        ShadowActivity.IntentForResult toPlayer = shadowOf(details).peekNextStartedActivityForResult();
        GiraffeVideoPlayerActivity player = follow(details);
        assertEquals("Playing right now: Link 1", text(player, R.id.lblLinkPlaying));
        // The count changes only once the server's reply runs on the main looper, hence the wait.
        await(() -> text(player, R.id.txtLinkCount).equals(String.valueOf(link1 + 1 + link2)));

        ShadowToast.reset();
        player.findViewById(R.id.btnLink2).performClick();
        assertEquals("Playing right now: Link 2", text(player, R.id.lblLinkPlaying));
        await(() -> text(player, R.id.txtLinkCount).equals(String.valueOf(link1 + link2 + 2)));
        // stored is the server's own object, so the stub's increment is visible here.
        assertEquals(link2 + 1, stored.link2_count);
        player.findViewById(R.id.btnLink2).performClick();
        // Tapping the link that is already playing shows a toast instead of switching.
        assertEquals("This link is already playing.", ShadowToast.getTextOfLatestToast());

        // This test declares no picture-in-picture feature, so back finishes the player.
        player.onBackPressed();
        assertTrue(player.isFinishing());
        // The player's result goes to details, whose total now matches the player's count, and
        // details then returns the channel id as an int, although the model holds it as a string.
        shadowOf(details).receiveResult(toPlayer.intent, Activity.RESULT_OK, shadowOf(player).getResultIntent());
        assertEquals(String.valueOf(link1 + link2 + 2), text(details, R.id.txtTotalCount));
        assertEquals(Integer.parseInt(stored.channel_id), shadowOf(details).getResultIntent().getIntExtra("key.CHANNEL_ID", -1));

        shadowOf(main).receiveResult(toDetails.intent, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        // The main list updates row 0's count after the returned result; the wait covers any reply
        // it needs.
        await(() -> list.findViewHolderForAdapterPosition(0) != null && ((TextView) list.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.txtCategoryCount)).getText().toString().equals(String.valueOf(link1 + link2 + 2)));
    }

    @Test
    public void backEntersPictureInPictureOnlyWhenSupportedAndSwitchedOn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiraffeVideoPlayerActivity.class);
        intent.putExtra("key.CHANNEL_OBJ", channel(0));
        // Declares the picture-in-picture feature so that back may enter it instead of finishing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        GiraffeVideoPlayerActivity player = Robolectric.buildActivity(GiraffeVideoPlayerActivity.class, intent).setup().get();
        player.onBackPressed();
        assertTrue(player.isInPictureInPictureMode());
        assertFalse(player.isFinishing());

        // With the PIP switch off, a second player goes through pause and stop and still is not
        // finishing; back then finishes it without entering picture-in-picture.
        new SessionManager(RuntimeEnvironment.getApplication()).setOnOffPIP(false);
        GiraffeVideoPlayerActivity noPip = Robolectric.buildActivity(GiraffeVideoPlayerActivity.class, intent).setup().pause().stop().get();
        assertFalse(noPip.isFinishing());
        noPip.onBackPressed();
        assertFalse(noPip.isInPictureInPictureMode());
        assertTrue(noPip.isFinishing());
    }

    @Test
    public void mxPlayerPlaysTheChosenLinkOrOffersToInstallIt() {
        Channel channel = channel(0);
        ChannelDetailsActivity details = details(channel);
        // Without MX Player installed, the button offers to install it, and the positive button
        // opens its store page.
        details.findViewById(R.id.btnMxPlayer).performClick();
        assertEquals("Install MX Player", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.mxtech.videoplayer.ad", shadowOf(details).getNextStartedActivity().getDataString());

        // Once the package is registered, the dialog's negative button starts MX Player on the
        // second link, with the channel name as the title extra.
        PackageInfo mxPlayer = new PackageInfo();
        mxPlayer.packageName = "com.mxtech.videoplayer.ad";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(mxPlayer);
        details.findViewById(R.id.btnMxPlayer).performClick();
        pressDialogButton(AlertDialog.BUTTON_NEGATIVE);
        Intent play = shadowOf(details).getNextStartedActivity();
        assertEquals("com.mxtech.videoplayer.ad", play.getPackage());
        assertEquals(channel.channel_url_two, play.getDataString());
        assertEquals(channel.channel_name, play.getStringExtra("title"));
    }
}
