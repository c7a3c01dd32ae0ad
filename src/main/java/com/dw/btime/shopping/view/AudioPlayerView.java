/*
 * Shows an audio clip's length, a play icon and an optional loading view, and switches between
 * them as the playback state changes. The child views are bound in onFinishInflate, so the view
 * must come from a layout with those ids before setDuration, stateChanged or setPosition is
 * called. setDuration stores the total length, which formatDuration and stateChanged reuse.
 * setPosition advances the icon's animation frame and shows the elapsed time. The two mode setters
 * change which icons and labels stateChanged shows, and event mode is checked before activity
 * mode.
 */
package com.dw.btime.shopping.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;

@SuppressLint("DefaultLocale")
public class AudioPlayerView extends LinearLayout {

    private View loadingView;
    private TextView durationText;
    private ImageView playIcon;
    /**
     * Level of the play icon drawable: 0 is the resting frame, and playback cycles through 1 to 3.
     */
    private int frame = 0;
    private boolean eventMode = false;
    private boolean activityMode = false;
    
    private long durationMs;
    private int state;
    
    public AudioPlayerView(Context context) {
        super(context);
    }
    
    public AudioPlayerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
    	loadingView = findViewById(R.id.audio_loading);
    	durationText = (TextView)findViewById(R.id.audio_time);
    	durationText.setText("");
    	playIcon = (ImageView)findViewById(R.id.audio_play_icon);
    	if (playIcon.getDrawable() != null) {
    		playIcon.getDrawable().setLevel(0);
    	}
    }
    
    /**
     * The chosen form depends on the stored total durationMs, not on the argument. Totals under 59
     * seconds after rounding show rounded seconds, e.g. 12400 ms shows 12". Longer totals show
     * truncated mm:ss or hh:mm:ss, e.g. 125000 ms shows 02:05.
     */
    private String formatDuration(long duration) {
    	String audioTime = "0\"";
    	if ((durationMs + 500) / 1000 < 59) {
    		long cutTime = (500 + duration) / 1000;
    		if (cutTime <= 0) {
    			audioTime = "0\"";
    		} else if (cutTime <= 1) {
    			audioTime = "1\"";
    		} else {
    			audioTime = String.valueOf(cutTime) + "\"";
    		}
    	} else {
    		long duration_s = duration / 1000L;
    		long hour = duration_s / 3600L;
    		
    		long minute = duration_s % 3600L / 60L; 
    		long second = duration_s % 60L;
    		if (hour > 0)
    			audioTime = String.format("%02d:%02d:%02d", hour, minute, second);
    		else {
    			audioTime = String.format("%02d:%02d", minute, second);
    		}
    	}
    	return audioTime;
    }
    
    public void setDuration(long durationMs) {
    	this.durationMs = durationMs;
    	durationText.setText(formatDuration(durationMs));
    }
    
    public long getDuration() {
    	return durationMs;
    }
    
    public void stateChanged(int state) {
    	this.state = state;
    	// State 0 restores the full duration and the resting icon. State 1 shows the loading view,
    	// or frame 1 when there is none. Any other value hides the loading view and, in activity
    	// mode, replaces the icon with the duration text.
    	if (state == 0) {
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			playIcon.setVisibility(View.VISIBLE);
			durationText.setText(formatDuration(durationMs));
			if (eventMode) {
				playIcon.setImageResource(R.drawable.ic_voice_mini);
			} else if (activityMode) {
				durationText.setVisibility(View.GONE);
				playIcon.setVisibility(View.VISIBLE);
				playIcon.setImageResource(R.drawable.voice_play);
			} else {
				frame = 0;
		    	if (playIcon.getDrawable() != null) {
		    		playIcon.getDrawable().setLevel(frame);
		    	}
			}
		} else if (state == 1) {
			if (loadingView != null) {
				loadingView.setVisibility(View.VISIBLE);
				playIcon.setVisibility(View.GONE);
			} else {
				frame = 1;
		    	if (playIcon.getDrawable() != null) {
		    		playIcon.getDrawable().setLevel(frame);
		    	}
			}
		} else {
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
				playIcon.setVisibility(View.VISIBLE);
			}
			if (eventMode) {
				playIcon.setImageResource(R.drawable.ic_voice_mini_paly);
			} else if (activityMode) {
				playIcon.setVisibility(View.GONE);
				durationText.setVisibility(View.VISIBLE);
			}
		}
    }
    
    public void setPosition(int position) {
    	// Each call steps the frame 1, 2, 3, 1 and so on; from the resting frame 0, the first step
    	// gives 1.
    	frame = frame + 1;
    	if (frame >= 4) {
    		frame = 1;
    	}
    	if (playIcon.getDrawable() != null) {
    		playIcon.getDrawable().setLevel(frame);
    	}
    	
    	if (durationText != null) {
			// In state 0 the total length stays shown; otherwise position is formatted as elapsed
			// milliseconds.
			if (state == 0) {
				durationText.setText(formatDuration(durationMs));
			} else {
				durationText.setText(formatDuration(position));
			}
		}
    }
    
    public void setIsEvent(boolean isEvent) {
		this.eventMode = isEvent;
	}
    
    public void setIsActivity(boolean isActivity){
    	this.activityMode = isActivity;
    }
}
