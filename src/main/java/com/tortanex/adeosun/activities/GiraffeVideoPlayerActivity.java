/*
 * Plays a channel's stream and lets the user switch between its two stream URLs, both taken from
 * the Channel passed in the intent. The first creation and each switch start UpdateLinkCount,
 * which reports the play to the server, stores the returned counts in fields and posts message 1
 * so the handler shows the new total. setBackToChannel returns those counts as the activity
 * result, but only once a response has arrived. Back, the leave hint and onStop all use
 * canUsePIPMode to choose between picture-in-picture and finishing. enterPIPMode checks 700 ms
 * later whether PIP was entered, and falls back to normal back handling if it was not.
 */
package com.tortanex.adeosun.activities;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.tortanex.adeosun.R;
import com.tortanex.adeosun.callbacks.CallbackUser;
import com.tortanex.adeosun.models.Channel;
import com.tortanex.adeosun.rests.ApiInterface;
import com.tortanex.adeosun.rests.RestAdapter;
import com.tortanex.adeosun.utils.SessionManager;
import com.tortanex.adeosun.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tcking.github.com.giraffeplayer2.Option;
import tcking.github.com.giraffeplayer2.PlayerManager;
import tcking.github.com.giraffeplayer2.VideoView;

public class GiraffeVideoPlayerActivity extends BaseAppActivity {
    private VideoView videoView;
    private View layoutBottom;
    private String streamLink1, streamLink2, strLinkName, streamLinkPlaying;
    private TextView txtLinkCount;
    private Channel channel;
    /**
     * The value -1 means no server response has arrived yet; setBackToChannel sets a result only
     * when bTotalCount is no longer -1. channelId comes from the channel, or from saved state on
     * recreation.
     */
    private int bTotalCount = -1, bLink1Count = -1, bLink2Count = -1, channelId;

    /**
     * Message 1 copies the latest total count into the label. Any other message code is consumed
     * with no effect. The handler is bound to the looper of the thread that constructs the
     * activity.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) txtLinkCount.setText(String.valueOf(bTotalCount));
            return true;
        }
    });
    private boolean isOutOfPipMode = false;
    /**
     * Starts from the session's PIP setting. checkPIPPermission later overwrites it with the real
     * PIP state, so after a failed PIP entry canUsePIPMode returns false and back finishes the
     * activity normally.
     */
    private boolean isPIPModeEnabled = true;
    /**
     * Mirrors the last PIP state reported to onPictureInPictureModeChanged, and is read by
     * checkPIPPermission after the 700 ms delay.
     */
    private boolean isInPictureInPictureMode = false;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // If the player consumed back, for example by leaving full screen, the activity stays
            // open. Otherwise it returns the counts and finishes.
            if (PlayerManager.getInstance().onBackPressed()) return super.onOptionsItemSelected(item);
            setBackToChannel();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giraffe_video_player);
        // Adds an option to the player manager's default video info before the view is set up, so
        // it applies to videos opened from these defaults.
        PlayerManager.getInstance().getDefaultVideoInfo().addOption(Option.create(1, "multiple_requests", 1L));

        videoView = findViewById(R.id.exoplayer);
        layoutBottom = findViewById(R.id.layoutBottom);
        // The intent must carry a Channel under this key, and its channel_id must parse as an
        // integer.
        channel = (Channel) getIntent().getSerializableExtra("key.CHANNEL_OBJ");
        streamLink1 = channel.channel_url;
        streamLink2 = channel.channel_url_two;
        channelId = Integer.parseInt(channel.channel_id);

        streamLinkPlaying = streamLink1;
        isPIPModeEnabled = new SessionManager(mActivity).isPIPOn();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // On recreation this restores the playing URL and channel id written by
        // onSaveInstanceState, overriding the link 1 default set above.
        if (savedInstanceState != null) {
            streamLinkPlaying = savedInstanceState.getString("playingLinkUrl");
            strLinkName = savedInstanceState.getString("playingLinkName");
            channelId = savedInstanceState.getInt("channelId");
        }
        final TextView lblLinkPlaying = findViewById(R.id.lblLinkPlaying);
        // The link 1 label is chosen only when the playing URL equals link 1, ignoring case. Any
        // other URL shows the link 2 label.
        lblLinkPlaying.setText(String.format(getString(R.string.strPlayingRightNow), streamLinkPlaying.equalsIgnoreCase(streamLink1) ? channel.link1_label : channel.link2_label));

        txtLinkCount = findViewById(R.id.txtLinkCount);
        // Shows the total that came with the channel until a server response replaces it through
        // the handler.
        txtLinkCount.setText(String.valueOf(channel.total_count));

        TextView btnLink1 = findViewById(R.id.btnLink1);
        btnLink1.setText(channel.link1_label);
        btnLink1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Links are compared by URL, so if both links share one URL, either button reports
                // that the link is already playing.
                if (streamLinkPlaying.equalsIgnoreCase(streamLink1)) {
                    Toast.makeText(GiraffeVideoPlayerActivity.this, R.string.strLinkAlreadyPlaying, Toast.LENGTH_SHORT).show();

                } else {
                    lblLinkPlaying.setText(String.format(getString(R.string.strPlayingRightNow), channel.link1_label));
                    streamLinkPlaying = streamLink1;
                    // Reports the switch to the server, then restarts the player on the new path.
                    new UpdateLinkCount(getString(R.string.menu_link1)).execute();
                    videoView.setVideoPath(streamLinkPlaying).getPlayer().start();
                }
            }
        });
        TextView btnLink2 = findViewById(R.id.btnLink2);
        btnLink2.setText(channel.link2_label);
        btnLink2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (streamLinkPlaying.equalsIgnoreCase(streamLink2)) {
                    Toast.makeText(GiraffeVideoPlayerActivity.this, R.string.strLinkAlreadyPlaying, Toast.LENGTH_SHORT).show();

                } else {
                    lblLinkPlaying.setText(String.format(getString(R.string.strPlayingRightNow), channel.link2_label));
                    streamLinkPlaying = streamLink2;
                    new UpdateLinkCount(getString(R.string.menu_link2)).execute();
                    videoView.setVideoPath(streamLinkPlaying).getPlayer().start();
                }
            }
        });

        videoView.setVideoPath(streamLinkPlaying);
        if (!Utils.isEmpty(channel.channel_user_agent)) {
            // Sends keep-alive and the channel's user agent as request headers, each line ended by
            // CRLF. The option is skipped when the channel has no user agent.
            videoView.getVideoInfo().addOption(Option.create(1, "headers", "Connection: keep-alive" + "\r\n" + "user-agent: " + channel.channel_user_agent + "\r\n"));
        }
        videoView.getVideoInfo().setAspectRatio(0).setTitle(channel.channel_name).setRetryInterval(15).setFullScreenAnimation(true).setShowTopBar(true).setPortraitWhenFullScreen(true);
        videoView.getPlayer().start();

        // Counts the initial play of link 1 on the first creation; a recreation resumes that play.
        if (savedInstanceState == null) new UpdateLinkCount(getString(R.string.menu_link1)).execute();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the player handle orientation changes while in full screen
        PlayerManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView.getPlayer().isPlaying()) {
            videoView.getPlayer().pause();
        }
        Utils.loadVideoIntertitialAd(mActivity);
    }

    @Override
    public void onBackPressed() {
        // The full-screen player gets back first. Next comes PIP if it is allowed; otherwise the
        // counts are returned and the activity finishes.
        if (PlayerManager.getInstance().onBackPressed()) return;
        if (canUsePIPMode()) {
            enterPIPMode();
        } else {
            setBackToChannel();
            super.onBackPressed();
        }
    }

    /**
     * The one rule for back, leaving and stopping: N or above, a device that supports PIP, and the
     * session's PIP switch on.
     */
    private boolean canUsePIPMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Utils.isPIPModeEnable(mActivity) && isPIPModeEnabled;
    }

    private void enterPIPMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PictureInPictureParams params = new PictureInPictureParams.Builder().build();
                enterPictureInPictureMode(params);
            } else {
                enterPictureInPictureMode();
            }

            // After 700 ms, checkPIPPermission reads the state recorded by
            // onPictureInPictureModeChanged. If PIP was not entered, this path ends in a normal
            // back.
            new Handler().postDelayed(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.N)
                @Override
                public void run() {
                    checkPIPPermission();
                }
            }, 700);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        if (canUsePIPMode()) {
            enterPIPMode();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void checkPIPPermission() {
        // Once PIP entry fails, isPIPModeEnabled stays false for the rest of this activity's life,
        // so the onBackPressed call below finishes the activity instead of trying PIP again.
        isPIPModeEnabled = isInPictureInPictureMode;
        if (!isInPictureInPictureMode) onBackPressed();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        // Stored state is updated only when newConfig is non-null. The bottom bar's visibility
        // follows the argument either way, and errors from setting it are swallowed.
        if (newConfig != null) {
            isOutOfPipMode = !isInPictureInPictureMode;
            this.isInPictureInPictureMode = isInPictureInPictureMode;
        }
        try {
            layoutBottom.setVisibility(isInPictureInPictureMode ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
        }
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            if (videoView.getPlayer().isPlaying()) {
                videoView.getPlayer().pause();
            }
            // When PIP is usable, stopping ends the activity. On Lollipop and above it also
            // removes the task, instead of leaving the activity in the background.
            if (canUsePIPMode()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask();
                } else {
                    finish();
                }
            }
        } catch (Exception e) {
        }
    }

    private void setBackToChannel() {
        // The keys named after labels carry counts. With no response yet, the activity finishes
        // without setting a result.
        if (bTotalCount != -1) {
            Bundle bundle = new Bundle();
            bundle.putInt("key.TOTAL_LINK_COUNT", bTotalCount);
            bundle.putInt("key.LINK1_LABEL", bLink1Count);
            bundle.putInt("key.LINK2_LABEL", bLink2Count);
            Intent mIntent = new Intent();
            mIntent.putExtras(bundle);
            setResult(Activity.RESULT_OK, mIntent);
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * doInBackground only builds and enqueues the Retrofit call, so the task ends at once and the
     * request completes later through the callback. The name chooses the endpoint: the menu_link1
     * string, ignoring case, counts link 1, and any other name counts link 2.
     */
    class UpdateLinkCount extends AsyncTask<Void, Void, Void> {
        private final String strLinkName;
        private Call<CallbackUser> callbackCall;

        public UpdateLinkCount(String name) {
            this.strLinkName = name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                ApiInterface API = RestAdapter.createAPI();
                if (strLinkName.equalsIgnoreCase(getString(R.string.menu_link1))) {
                    callbackCall = API.updateLink1Count(channelId);
                } else {
                    callbackCall = API.updateLink2Count(channelId);
                }
                callbackCall.enqueue(new Callback<CallbackUser>() {
                    @Override
                    public void onResponse(Call<CallbackUser> call, Response<CallbackUser> response) {
                        CallbackUser res = response.body();
                        // Status "0" marks success. A null body or any other status is ignored,
                        // leaving the counts and label as they were.
                        if (res == null || !res.status.equals("0")) {
                        } else {
                            bTotalCount = res.data.total_count;
                            bLink1Count = res.data.link1_count;
                            bLink2Count = res.data.link2_count;
                            handler.sendEmptyMessage(1);
                        }
                    }

                    @Override
                    public void onFailure(Call<CallbackUser> call, Throwable t) {
                        Utils.sout("GiraffeErr: " + t.getMessage());
                    }
                });
            } catch (Exception e) {
            }
            return null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        /**Save the current channel serial**/
        outState.putInt("channelId", channelId);
        /**Save which stream link was playing at the time of minimizing**/
        outState.putString("playingLinkUrl", streamLinkPlaying);
        outState.putString("playingLinkName", strLinkName);

        super.onSaveInstanceState(outState);
    }
}
