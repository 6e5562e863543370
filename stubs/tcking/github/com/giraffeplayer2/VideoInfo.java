/* Stand-in for GiraffePlayer2 (not served here; a player is a renderer): what to play and how. */
package tcking.github.com.giraffeplayer2;

import java.util.ArrayList;
import java.util.List;

public class VideoInfo {
    public final List<Option> options = new ArrayList<>();
    public String uri, title;
    public int aspectRatio, retryInterval;
    public boolean fullScreenAnimation, showTopBar, portraitWhenFullScreen;

    public VideoInfo addOption(Option option) {
        options.add(option);
        return this;
    }

    public VideoInfo setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    public VideoInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public VideoInfo setRetryInterval(int retryInterval) {
        this.retryInterval = retryInterval;
        return this;
    }

    public VideoInfo setFullScreenAnimation(boolean fullScreenAnimation) {
        this.fullScreenAnimation = fullScreenAnimation;
        return this;
    }

    public VideoInfo setShowTopBar(boolean showTopBar) {
        this.showTopBar = showTopBar;
        return this;
    }

    public VideoInfo setPortraitWhenFullScreen(boolean portraitWhenFullScreen) {
        this.portraitWhenFullScreen = portraitWhenFullScreen;
        return this;
    }
}
