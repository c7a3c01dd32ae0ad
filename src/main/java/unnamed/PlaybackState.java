/*
 * Lists five playback states: playing, paused, ended, error and loading.
 */
package unnamed;

public enum PlaybackState {
    PLAYING, PAUSED, ENDED, ERROR, LOADING
}
