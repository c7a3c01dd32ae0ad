/*
 * Three audio focus states, declared from the least focus held to the most.
 */
package unnamed;

/**
 * Audio focus held by MusicService: none (must pause), none but may play quietly, or held.
 */
public enum AudioFocusState {
    NoFocusNoDuck,
    NoFocusCanDuck,
    Focused
}
