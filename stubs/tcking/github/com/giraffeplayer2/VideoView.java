/* Stand-in for GiraffePlayer2 (not served here; a player is a renderer): a plain view that keeps the path and options. */
package tcking.github.com.giraffeplayer2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VideoView extends View {
    private final VideoInfo videoInfo = new VideoInfo();
    private final GiraffePlayer player = new GiraffePlayer();

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoInfo.options.addAll(PlayerManager.getInstance().getDefaultVideoInfo().options);
    }

    public VideoView setVideoPath(String path) {
        videoInfo.uri = path;
        return this;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public GiraffePlayer getPlayer() {
        return player;
    }
}
