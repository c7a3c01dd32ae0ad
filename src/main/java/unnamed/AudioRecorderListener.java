package unnamed;

import android.view.View;

import com.dw.btime.shopping.AddRecoder;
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
        // Editing is locked while recording and restored in onStopRecode.
        AddRecoder.getEditView(recorder).setFocusable(false);
        AddRecoder.getEditView(recorder).setFocusableInTouchMode(false);
        AddRecoder.getPlayLayout(recorder).setVisibility(View.INVISIBLE);
        AddRecoder.getRecordButton(recorder).setBackgroundResource(2130837581);
        AddRecoder.getRecordButton(recorder).setImageResource(2130837788);
        AddRecoder.getHintView(recorder).setVisibility(View.GONE);
        AddRecoder.getTimeView(recorder).setTextColor(recorder.getResources().getColor(2131099735));
    }
    
    @Override
    public void onStopRecode(long lenth, String path) 
    {
        // Duration and path are stored before the UI shows the play controls.
        AddRecoder.setAudioDuration(recorder, lenth);
        AddRecoder.setAudioPath(recorder, path);
        AddRecoder.getEditView(recorder).setFocusable(true);
        AddRecoder.getEditView(recorder).setFocusableInTouchMode(true);
        AddRecoder.getPlayLayout(recorder).setVisibility(View.VISIBLE);
        AddRecoder.getRecordButton(recorder).setBackgroundColor(recorder.getResources().getColor(2131099652));
        AddRecoder.getRecordButton(recorder).setImageResource(2130837787);
        AddRecoder.getTimeView(recorder).setTextColor(recorder.getResources().getColor(2131099677));
        AddRecoder.getHintView(recorder).setVisibility(View.GONE);
        AddRecoder.getPlayImage(recorder).setImageResource(2130837789);
    }
    
    @Override
    public void onStopPlay() 
    {
        AddRecoder.getPlayLayout(recorder).setVisibility(View.VISIBLE);
        AddRecoder.getRecordButton(recorder).setImageResource(2130837787);
        AddRecoder.getTimeView(recorder).setTextColor(recorder.getResources().getColor(2131099677));
        // Duration is in milliseconds; dividing by 1000 gives seconds, e.g. 65000 ms shows 65 s.
        AddRecoder.getTimeView(recorder).setText(AddRecoder.formatTime(recorder, AddRecoder.getAudioDuration(recorder) / 1000));
    }
    
    @Override
    public void onStartPlay(long total) 
    {
        AddRecoder.getPlayLayout(recorder).setVisibility(View.VISIBLE);
        AddRecoder.getRecordButton(recorder).setImageResource(2130837791);
        AddRecoder.getTimeView(recorder).setTextColor(recorder.getResources().getColor(2131099735));
    }
    
    @Override
    public void onTimer(long duration) 
    {
        // Elapsed milliseconds converted to whole seconds for display.
        AddRecoder.getTimeView(recorder).setText(AddRecoder.formatTime(recorder, duration / 1000));
    }
    
    @Override
    public void onProgress(long progress) 
    {
        // Playback position in milliseconds shown as whole seconds.
        AddRecoder.getTimeView(recorder).setText(AddRecoder.formatTime(recorder, progress / 1000));
    }
    
    @Override
    public void onVolume(int volume) 
    {
        AddRecoder.updateVolume(recorder, volume);
    }
}
