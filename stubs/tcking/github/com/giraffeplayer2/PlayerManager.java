/* Stand-in for GiraffePlayer2 (not served here; a player is a renderer): the shared defaults; no full screen to leave. */
package tcking.github.com.giraffeplayer2;

import android.content.res.Configuration;

public class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();
    private final VideoInfo defaultVideoInfo = new VideoInfo();

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public VideoInfo getDefaultVideoInfo() {
        return defaultVideoInfo;
    }

    /** Returns true when the player consumed back (leaving full screen); the stand-in is never full screen. */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Ignored here; the library adjusts the current player.
     */
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
