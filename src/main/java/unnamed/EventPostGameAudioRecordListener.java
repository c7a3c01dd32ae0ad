/*
 * Keeps the audio controls of the game post creation screen in step with the audio recorder's
 * callbacks. Starting a recording locks the description field and hides the delete and status
 * views. Stopping it stores the duration and file path on the activity and restores the controls.
 * The play start and stop callbacks switch the play icon, the timer and progress callbacks rewrite
 * the time text, and volume callbacks feed the level display.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.event.EventPostGameCreateActivity;
import com.dw.btime.shopping.media.AudioRecorder;

public class EventPostGameAudioRecordListener implements
        AudioRecorder.OnAudioRecoderListener {
    final EventPostGameCreateActivity activity;

    public EventPostGameAudioRecordListener(EventPostGameCreateActivity activity){
        this.activity = activity;
    }

    @Override
    public void onStartRecode() {
        // The description field loses focusability while recording and gets it back in
        // onStopRecode.
        EditText etDes = EventPostGameCreateActivity.getDesEditText(activity);
        etDes.setFocusable(false);
        etDes.setFocusableInTouchMode(false);
        EventPostGameCreateActivity.getAudioDeleteText(activity).setVisibility(View.INVISIBLE);
        EventPostGameCreateActivity.getAudioPlayButton(activity).setBackgroundResource(R.drawable.bg_event_btn_red);
        EventPostGameCreateActivity.getAudioPlayButton(activity).setImageResource(R.drawable.btn_add_new_audio_record);
        EventPostGameCreateActivity.getAudioStatusText(activity).setVisibility(View.GONE);
        EventPostGameCreateActivity.getAudioTimeText(activity).setTextColor(activity.getResources().getColor(R.color.text_gray));
    }

    @Override
    public void onStopRecode(long duration, String path) {
        // Duration and path are saved first, so onStopPlay can later show the stored time.
        EventPostGameCreateActivity.setAudioTime(activity,duration);
        EventPostGameCreateActivity.setAudioFile(activity,path);
        EditText etDes = EventPostGameCreateActivity.getDesEditText(activity);
        etDes.setFocusable(true);
        etDes.setFocusableInTouchMode(true);
        EventPostGameCreateActivity.getAudioDeleteText(activity).setVisibility(View.VISIBLE);
        EventPostGameCreateActivity.getAudioPlayButton(activity).setBackgroundColor(activity.getResources().getColor(R.color.bg_view));
        EventPostGameCreateActivity.getAudioPlayButton(activity).setImageResource(R.drawable.ic_btn_play_normal);
        EventPostGameCreateActivity.getAudioTimeText(activity).setTextColor(activity.getResources().getColor(R.color.text_des));
        EventPostGameCreateActivity.getAudioStatusText(activity).setVisibility(View.GONE);
    }

    @Override
    public void onStopPlay() {
        EventPostGameCreateActivity.getAudioDeleteText(activity).setVisibility(View.VISIBLE);
        EventPostGameCreateActivity.getAudioPlayButton(activity).setImageResource(R.drawable.ic_btn_play_normal);
        EventPostGameCreateActivity.getAudioTimeText(activity).setTextColor(activity.getResources().getColor(R.color.text_des));
        // The stored duration is in milliseconds and is divided by 1000 before formatting, e.g.
        // 65000 becomes 65 seconds.
        EventPostGameCreateActivity.getAudioTimeText(activity).setText(EventPostGameCreateActivity.formatAudioDuration(activity, (EventPostGameCreateActivity.getAudioTime(activity) / 1000L)));
    }

    @Override
    public void onStartPlay(long currTime) {
        EventPostGameCreateActivity.getAudioDeleteText(activity).setVisibility(View.VISIBLE);
        // During playback the button shows the stop image and the time text turns gray, as it does
        // while recording.
        EventPostGameCreateActivity.getAudioPlayButton(activity).setImageResource(R.drawable.btn_add_new_audio_stop);
        EventPostGameCreateActivity.getAudioTimeText(activity).setTextColor(activity.getResources().getColor(R.color.text_gray));
    }

    @Override
    public void onTimer(long currTime) {
        // currTime is converted the same way, and the integer division drops leftover milliseconds
        // (1999 gives 1).
        EventPostGameCreateActivity.getAudioTimeText(activity).setText(EventPostGameCreateActivity.formatAudioDuration(activity, (currTime/1000L)));
    }

    @Override
    public void onProgress(long duration) {
        // Progress writes the same time text as the timer, in whole seconds.
        EventPostGameCreateActivity.getAudioTimeText(activity).setText(EventPostGameCreateActivity.formatAudioDuration(activity, (duration/1000L)));
    }

    @Override
    public void onVolume(int volume) {
        // The raw volume value is handed on unchanged.
        EventPostGameCreateActivity.setAudioLevel(activity, volume);
    }
}
