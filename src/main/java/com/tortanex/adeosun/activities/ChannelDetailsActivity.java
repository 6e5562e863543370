/*
 * Reads the Channel passed under key.CHANNEL_OBJ, fills in its image, name, category, description
 * and formatted total count, and loads the channel interstitial and banner ads. The favourite icon
 * reflects the local database and toggles the stored record on each tap. Playing opens
 * GiraffeVideoPlayerActivity for a result. When it returns RESULT_OK, the updated counts are
 * copied into the channel and the count label refreshes. The player's extras plus the channel id
 * then become this activity's result for the list that opened it.
 */
package com.tortanex.adeosun.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.tortanex.adeosun.R;
import com.tortanex.adeosun.databases.DatabaseHelper;
import com.tortanex.adeosun.models.Channel;
import com.tortanex.adeosun.utils.Utils;

/**
 * A channel's details, its favourite mark, and playing it in the app's player or in MX Player. Counts
 * played in the player come back as this screen's result, with the channel id.
 */
public class ChannelDetailsActivity extends BaseAppActivity {

    /**
     * Request code that onActivityResult matches to recognise the player's result.
     */
    private static final int REQUEST_PLAYER = 1;
    private Channel channel;
    private DatabaseHelper databaseHelper;
    private ImageView imgFavorite;
    private TextView txtTotalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_details);
        channel = (Channel) getIntent().getSerializableExtra("key.CHANNEL_OBJ");
        setToolbar(channel.channel_name);
        databaseHelper = new DatabaseHelper(this);

        Utils.setChannelImageView(this, channel, findViewById(R.id.imgChannel));
        ((TextView) findViewById(R.id.txtChannelName)).setText(channel.channel_name);
        ((TextView) findViewById(R.id.txtCategory)).setText(channel.category_name);
        ((TextView) findViewById(R.id.txtDescription)).setText(channel.channel_description);
        txtTotalCount = findViewById(R.id.txtTotalCount);
        txtTotalCount.setText(Utils.Format(channel.total_count));

        imgFavorite = findViewById(R.id.imgFavorite);
        showFavorite();
        // The state is read from the database both before and after the change, so the icon
        // follows the stored record rather than a cached flag.
        imgFavorite.setOnClickListener(view -> {
            if (isFavorite()) {
                databaseHelper.removeFavorite(channel);
            } else {
                databaseHelper.addToFavorite(channel);
            }
            showFavorite();
        });

        findViewById(R.id.btnPlay).setOnClickListener(view -> {
            Intent intent = new Intent(this, GiraffeVideoPlayerActivity.class);
            intent.putExtra("key.CHANNEL_OBJ", channel);
            startActivityForResult(intent, REQUEST_PLAYER);
        });
        findViewById(R.id.btnMxPlayer).setOnClickListener(view -> {
            // With MX Player installed, a dialog offers the two links and passes 1 or 2 to
            // openMXPlayer. Without it, the install prompt is shown.
            if (Utils.isMXPlayerInstalled(this)) {
                new iOSDialogBuilder(this)
                        .setTitle(getString(R.string.strMxPlayer))
                        .setSubtitle(channel.channel_name)
                        .setPositiveListener(getString(R.string.menu_link1), dialog -> {
                            dialog.dismiss();
                            Utils.openMXPlayer(this, channel, 1);
                        })
                        .setNegativeListener(getString(R.string.menu_link2), dialog -> {
                            dialog.dismiss();
                            Utils.openMXPlayer(this, channel, 2);
                        })
                        .build().show();
            } else {
                Utils.openMxPlayerInstallPopup(this);
            }
        });

        Utils.loadChannelIntertitialAd(this);
        Utils.loadBannerAd(this);
    }

    private boolean isFavorite() {
        // A channel counts as favourite when at least one record with its id exists in the
        // database.
        return !databaseHelper.getFavoriteRecord(channel.channel_id).isEmpty();
    }

    private void showFavorite() {
        if (isFavorite()) {
            imgFavorite.setImageResource(R.drawable.ic_favorite_white);
            imgFavorite.setColorFilter(ContextCompat.getColor(this, R.color.red), PorterDuff.Mode.SRC_IN);
        } else {
            imgFavorite.setImageResource(R.drawable.ic_favorite_outline_white);
            imgFavorite.setColorFilter(ContextCompat.getColor(this, R.color.grey_40), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PLAYER && resultCode == Activity.RESULT_OK && data != null) {
            // Each count keeps its current value when the player's result lacks that extra. For
            // example, a result holding only key.TOTAL_LINK_COUNT = 12 sets the total to 12 and
            // leaves both link counts as they were.
            channel.total_count = data.getIntExtra("key.TOTAL_LINK_COUNT", channel.total_count);
            channel.link1_count = data.getIntExtra("key.LINK1_LABEL", channel.link1_count);
            channel.link2_count = data.getIntExtra("key.LINK2_LABEL", channel.link2_count);
            txtTotalCount.setText(Utils.Format(channel.total_count));
            // The result copies all of the player's extras and adds the id as an int, parsed from
            // the channel's string id, so the list can find the row to update. Integer.parseInt
            // throws if the id is not a decimal number.
            Intent result = new Intent(data);
            result.putExtra("key.CHANNEL_ID", Integer.parseInt(channel.channel_id));
            setResult(Activity.RESULT_OK, result);
        }
    }
}
