/* Stand-in for GiraffePlayer2 (not served here; a player is a renderer): keeps the playing state, plays nothing. */
package tcking.github.com.giraffeplayer2;

public class GiraffePlayer {
    private boolean playing;

    /**
     * Plays nothing; only the flag changes.
     */
    public void start() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
