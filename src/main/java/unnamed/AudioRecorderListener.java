/*
 * Keeps the AddRecoder screen's audio controls in step with the recorder's callbacks. When
 * recording starts, the text input is locked and the delete label hidden. When recording stops,
 * the length and file path are stored, the input is unlocked and the button switches to its play
 * icon. Playback start and stop swap the play and stop icons. Timer and progress ticks rewrite the
 * duration label in whole seconds, and volume updates feed the level display.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.media.AudioRecorder;

public class AudioRecorderListener implements AudioRecorder.OnAudioRecoderListener 
{
    final AddRecoder recorder;
    
    public AudioRecorderListener(AddRecoder r) 
    {
        this.recorder = r;
    }
    
    @Override
    public void onStartRecode() 
    {
        // Focus is turned off in both touch and non-touch modes while recording so typing cannot
        // take it; onStopRecode turns both back on.
        AddRecoder.getContentInput(recorder).setFocusable(false);
        AddRecoder.getContentInput(recorder).setFocusableInTouchMode(false);
        AddRecoder.getAudioDeleteText(recorder).setVisibility(View.INVISIBLE);
        AddRecoder.getAudioButton(recorder).setBackgroundResource(R.drawable.bg_audio_recording);
        AddRecoder.getAudioButton(recorder).setImageResource(R.drawable.btn_add_new_audio_record);
        AddRecoder.getAudioHint(recorder).setVisibility(View.GONE);
        AddRecoder.getAudioDurationText(recorder).setTextColor(recorder.getResources().getColor(R.color.textColor_addnew_selected));
    }
    
    @Override
    public void onStopRecode(long lenth, String path) 
    {
        // Length and path are saved first, so the duration refresh in onStopPlay later shows this
        // recording's length.
        AddRecoder.setAudioTime(recorder, lenth);
        AddRecoder.setAudioFile(recorder, path);
        AddRecoder.getContentInput(recorder).setFocusable(true);
        AddRecoder.getContentInput(recorder).setFocusableInTouchMode(true);
        AddRecoder.getAudioDeleteText(recorder).setVisibility(View.VISIBLE);
        AddRecoder.getAudioButton(recorder).setBackgroundColor(recorder.getResources().getColor(R.color.audio_button_bg));
        AddRecoder.getAudioButton(recorder).setImageResource(R.drawable.btn_add_new_audio_play);
        AddRecoder.getAudioDurationText(recorder).setTextColor(recorder.getResources().getColor(R.color.audio_duration_text));
        AddRecoder.getAudioHint(recorder).setVisibility(View.GONE);
        AddRecoder.getAudioToggleButton(recorder).setImageResource(R.drawable.btn_add_new_audio_select);
    }
    
    @Override
    public void onStopPlay() 
    {
        AddRecoder.getAudioDeleteText(recorder).setVisibility(View.VISIBLE);
        AddRecoder.getAudioButton(recorder).setImageResource(R.drawable.btn_add_new_audio_play);
        AddRecoder.getAudioDurationText(recorder).setTextColor(recorder.getResources().getColor(R.color.audio_duration_text));
        // After playback the label goes back to the full recorded length, for example 65000 ms
        // becomes 65 seconds before the screen formats it.
        AddRecoder.getAudioDurationText(recorder).setText(AddRecoder.callFormatDuration(recorder, AddRecoder.getAudioTime(recorder) / 1000));
    }
    
    @Override
    public void onStartPlay(long total) 
    {
        AddRecoder.getAudioDeleteText(recorder).setVisibility(View.VISIBLE);
        AddRecoder.getAudioButton(recorder).setImageResource(R.drawable.btn_add_new_audio_stop);
        AddRecoder.getAudioDurationText(recorder).setTextColor(recorder.getResources().getColor(R.color.textColor_addnew_selected));
    }
    
    @Override
    public void onTimer(long duration) 
    {
        // Durations arrive in milliseconds and integer division truncates them, so 1999 ms shows
        // as 1 second.
        AddRecoder.getAudioDurationText(recorder).setText(AddRecoder.callFormatDuration(recorder, duration / 1000));
    }
    
    @Override
    public void onProgress(long progress) 
    {
        // Uses the same millisecond-to-second truncation as onTimer.
        AddRecoder.getAudioDurationText(recorder).setText(AddRecoder.callFormatDuration(recorder, progress / 1000));
    }
    
    @Override
    public void onVolume(int volume) 
    {
        AddRecoder.callUpdateAudioLevel(recorder, volume);
    }
}
