/*
 * Renders one event post row in a list. The constructor inflates the layout once and attaches a
 * separate listener object to each tappable part. setInfo then copies a post item's ids and fields
 * into the row and decides which parts are visible: header, subject text, description, upload
 * panel, like bar, thumbnail and audio player. That choice depends on the scope string, the topic
 * type, the post state and which media the post carries. The static accessors expose the row's
 * fields and registered callbacks to those listener objects, so what they expose is whatever the
 * last setInfo call stored. Bitmaps and progress arrive later through setHeadIcon, setThumb,
 * setUploadProgress and setAudioProgress.
 */
package com.dw.btime.shopping.event.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.bravero.webser.event.api.EventRewardTag;
import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.forum.view.ForumTopicDetailItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.ActiListItem.ItemPhoto;
import com.dw.btime.shopping.view.AudioPlayerView;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.EllipsizingTextView;
import com.dw.btime.shopping.view.TextViewEx;
import com.google.gson.Gson;

import unnamed.PostAudioPlayClickListener;
import unnamed.PostEllipsizeListener;
import unnamed.PostExpandClickListener;
import unnamed.PostLikeClickListener;
import unnamed.PostPhotoClickListener;
import unnamed.PostReuploadClickListener;
import unnamed.PostShareClickListener;
import unnamed.PostTopicTitleClickListener;
import unnamed.PostVideoPlayClickListener;

/**
 * Each instance is rebound with setInfo for new posts, so every branch below sets visibility or
 * text for the parts it touches. audioPath and audioUrl are the exception: they are only
 * overwritten when the new item carries audio.
 */
public class EventPostListItemView extends LinearLayout {

	private View itemLayout;
	
    private View ownerBar;
    private View bottomBar;
    private View bottomBarAlt;
	private View uploadLayout;
	private TextView ownedLabel;
	private ImageView headIcon;
	private ImageView topicIcon;
	private ImageView arrowIcon;
	private ImageView editIcon;
	private TextView rankTagView;
	private TextView timeView;
	private TextView descView;
	private TextView nameView;
	private TextView topicTitleView;
	private TextView babyAgeView;
	private View mediaLayout;
	private View photoLayout;
	private ImageView thumbView;
	private TextView photoCountView;
	private ImageView playIcon;
	private ImageView audioIcon;
	private AudioPlayerView audioPlayer;
	private ProgressBar thumbProgress;
	private ProgressBar audioProgress;
	private ProgressBar uploadProgress;
	private EllipsizingTextView ellipsizeText;
	private TextViewEx contentText;
	private TextView likeCountView;
	private ImageView likeIcon;
	private TextView uploadText;
	private TextView retryButton;
	private View likeButton;
	private View shareButton;
    
	/**
	 * Copied from the item at the start of each setInfo call that gets a non-null item, and
	 * exposed through the static accessors.
	 */
	private long postId;
    private long topicId;
    private int postType;

	/**
	 * Set only for items with audio. For local audio, audioPath is the source file path and
	 * audioUrl is null. For remote audio, both come from ImageUrlUtil.getFileUrl: the URL from
	 * index 0 and the path from index 1.
	 */
	private String audioPath;
	private String audioUrl;
    
    private EventPostListItemView.AudioPlayListener audioPlayListener;
    private EventPostListItemView.OnReuploadListener reuploadListener;
    private EventPostListItemView.OnBottomBarClickListener bottomBarListener;
    private EventPostListItemView.OnTopicTitleClickListener topicTitleListener;
    private EventPostListItemView.OnPostContentClickListener postContentListener;
    
    /**
     * Pixel sizes read from dimension resources once in the constructor. The two image limits only
     * decide, in computeDisplaySize, whether the thumbnail is square or 4:3.
     */
    private int maxImageWidth;
    private int maxImageHeight;
    /**
     * Strings loaded once in the constructor. rankText is what setDescription writes into
     * contentText.
     */
    private String ownedText;
    private String rankText;
    private int itemMargin;

    // Accessors used by the item's listener classes.
    public static EllipsizingTextView getEllipsizeText(EventPostListItemView view) {
        return view.ellipsizeText;
    }

    public static TextViewEx getContentText(EventPostListItemView view) {
        return view.contentText;
    }

    public static String getAudioPath(EventPostListItemView view) {
        return view.audioPath;
    }

    public static String getAudioUrl(EventPostListItemView view) {
        return view.audioUrl;
    }

    public static EventPostListItemView.AudioPlayListener getAudioPlayListener(EventPostListItemView view) {
        return view.audioPlayListener;
    }

    public static EventPostListItemView.OnReuploadListener getReuploadListener(EventPostListItemView view) {
        return view.reuploadListener;
    }

    public static EventPostListItemView.OnBottomBarClickListener getBottomBarListener(EventPostListItemView view) {
        return view.bottomBarListener;
    }

    public static EventPostListItemView.OnTopicTitleClickListener getTopicTitleListener(EventPostListItemView view) {
        return view.topicTitleListener;
    }

    public static EventPostListItemView.OnPostContentClickListener getPostContentListener(EventPostListItemView view) {
        return view.postContentListener;
    }

    public static long getPostId(EventPostListItemView view) {
        return view.postId;
    }

    public static long getTopicId(EventPostListItemView view) {
        return view.topicId;
    }

    public static int getPostType(EventPostListItemView view) {
        return view.postType;
    }

    public static String getOwnedText(EventPostListItemView view) {
        return view.ownedText;
    }

    public static String getRankText(EventPostListItemView view) {
        return view.rankText;
    }
    
    /**
     * Inflates with attachToRoot true, so the returned view is this LinearLayout itself. It looks
     * up every child once and gives each tappable part its own listener object that holds this
     * view.
     */
    public EventPostListItemView(Context context) {
        super(context);
        maxImageWidth = getResources().getDimensionPixelSize(R.dimen.list_item_max_image_width);
        maxImageHeight = getResources().getDimensionPixelSize(R.dimen.event_post_max_image_height);
        itemMargin = getResources().getDimensionPixelSize(R.dimen.pt_list_item_margin);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pt_post_list_item, this, true);
        ownedText = context.getResources().getString(R.string.str_event_post_owner);
        rankText = context.getResources().getString(R.string.string_ex_more);
        
        itemLayout = view.findViewById(R.id.pt_item_layout);
        
        ownerBar = view.findViewById(R.id.owner_frame);        
        bottomBar = view.findViewById(R.id.bottom_bar);
        uploadLayout = view.findViewById(R.id.upload_layout);
        editIcon = (ImageView)view.findViewById(R.id.iv_edit);
        rankTagView = (TextView) view.findViewById(R.id.rank_tag);
        // These three are looked up inside uploadLayout, and the thumbnail, count, icons and
        // progress inside photoLayout or mediaLayout. Those container ids must therefore hold
        // these children, or the lookups return null and the calls below throw.
        uploadProgress = (ProgressBar)uploadLayout.findViewById(R.id.progress);
        uploadText = (TextView)uploadLayout.findViewById(R.id.text);
        retryButton = (TextView)uploadLayout.findViewById(R.id.retry);
        bottomBarAlt = view.findViewById(R.id.bottom_bar_alt);
        ownedLabel = (TextView)view.findViewById(R.id.owned_label);
        headIcon = (ImageView)view.findViewById(R.id.head_icon);
        topicIcon = (ImageView)view.findViewById(R.id.topic_icon);
        arrowIcon = (ImageView)view.findViewById(R.id.arrow_icon);
        timeView = (TextView)view.findViewById(R.id.time_view);
        descView = (TextView)view.findViewById(R.id.desc_view);
        nameView = (TextView)view.findViewById(R.id.baby_name);
        topicTitleView = (TextView)view.findViewById(R.id.topic_name);
        babyAgeView = (TextView)view.findViewById(R.id.baby_age);
        mediaLayout = view.findViewById(R.id.media_layout);
        photoLayout = view.findViewById(R.id.photo_layout);
        thumbView = (ImageView)photoLayout.findViewById(R.id.thumb);
        photoCountView = (TextView)photoLayout.findViewById(R.id.photo_cnt);
        playIcon = (ImageView)photoLayout.findViewById(R.id.play_icon);
        audioIcon = (ImageView)photoLayout.findViewById(R.id.audio_icon);
        audioPlayer = (AudioPlayerView)mediaLayout.findViewById(R.id.audio_player);
        thumbProgress = (ProgressBar)photoLayout.findViewById(R.id.thumb_progress);
        // thumbProgress is made visible here and no method in this view hides it. setAudioProgress
        // drives it together with audioProgress.
        thumbProgress.setVisibility(View.VISIBLE);
        audioProgress = (ProgressBar)mediaLayout.findViewById(R.id.audio_progress);
        ellipsizeText = (EllipsizingTextView)view.findViewById(R.id.tv_event_post_item_subject);
        ellipsizeText.addEllipsizeListener(new PostEllipsizeListener(this));
        contentText = (TextViewEx) view.findViewById(R.id.tv_event_post_item_content);
        likeCountView = (TextView)view.findViewById(R.id.likeCount);
        likeIcon = (ImageView)view.findViewById(R.id.like_icon);
        likeButton = view.findViewById(R.id.like_bar);
        shareButton = view.findViewById(R.id.share_bar);
        
        contentText.setOnClickListener(new PostExpandClickListener(this));
        audioPlayer.setOnClickListener(new PostAudioPlayClickListener(this));
        playIcon.setOnClickListener(new PostVideoPlayClickListener(this));
        retryButton.setOnClickListener(new PostReuploadClickListener(this));
        likeButton.setOnClickListener(new PostLikeClickListener(this));
        shareButton.setOnClickListener(new PostShareClickListener(this));
        topicTitleView.setOnClickListener(new PostTopicTitleClickListener(this));
        thumbView.setOnClickListener(new PostPhotoClickListener(this));
        audioPlayer.setIsEvent(true);
    }

    /**
     * Binds one post. A scope of "owned" selects the topic page layout, and "rank" together with
     * isRank allows the rank tag. position and count set the row margins, pictureWidth becomes the
     * thumbnail width, and showEdit hides the arrow for non-zero topic types. A null item returns
     * at once and leaves the previous post's content on screen.
     */
    public void setInfo(EventPostListItem item, String scope, int pictureWidth, int position, int count, boolean showEdit, boolean isRank){
    	if(item == null){
    		return;
    	}
    	postId = item.pid;
    	topicId = item.tid;
    	postType = item.postType;
    	// Calling equals on the literal makes a null scope simply count as not the topic page.
    	boolean isTopicPage = "owned".equals(scope);
    	if(isTopicPage){
    		// Topic type 3 gets the vote label with its drawable cleared. Every other type gets
    		// the my-event label with a left icon; the label is only touched on the topic page.
    		if(item.topicType == 3) {
    			ownedLabel.setText(R.string.string_view_vote_topic);
    			ownedLabel.setCompoundDrawables(null, null, null, null);
    		} else {
    			ownedLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_my_event, 0, 0, 0);
    			ownedLabel.setText(R.string.string_view_my_event_topic);
    		}
    	}
    	// Only the first row of the owned list gets the extra top padding. Every other row resets
    	// to zero, which matters because rows are reused.
    	if(position == 0 && isTopicPage){
    		setPadding(0, getResources().getDimensionPixelSize(
					R.dimen.pt_post_bento_padding), 0, 0);
    	} else {
    		setPadding(0, 0, 0, 0);
    	}
    	// Without a create time the text is cleared so a reused row does not show the previous
    	// post's time.
    	if (item.createTime != null) {
            CharSequence date = Common.getTimeSpan(getContext(), item.createTime);
            String timespan = getContext().getString(
                    R.string.time_span_info, date);
            timeView.setText(timespan);
        } else {
            timeView.setText("");
        }
    	if(item.userData != null){
    		if(!TextUtils.isEmpty(item.userData.getScreenName())){
    			// When Utils.IS_FORUM_OPERATER is set, uid and pid are appended and wrapping is
    			// allowed. For example, screen name "Ann", uid 5 and pid 9 give "Ann( uid = 5, pid
    			// = 9)".
    			if(Utils.IS_FORUM_OPERATER){
    				nameView.setText(item.userData.getScreenName() + "( uid = " + item.uid + ", pid = " + item.pid +")");
    				nameView.setSingleLine(false);
    			}else {
                    nameView.setText(item.userData.getScreenName());
                    nameView.setSingleLine(true);
                }
    		}else{
    			if(Utils.IS_FORUM_OPERATER){
    				nameView.setText("( uid = " + item.uid + ", pid = " + item.pid +")");
    				nameView.setSingleLine(false);
    			}else {
    				nameView.setText("");
                    nameView.setSingleLine(true);
    			}
    		}
    		// A missing birthday clears the age rather than keeping the previous row's value.
    		if(item.userData.getBabyBirthday() != null){
    			babyAgeView.setText(ForumTopicDetailItem.getBabyAge(getContext(),
                        item.userData.getBabyBirthday(), false));
    		}else {
                babyAgeView.setText("");
            }
    	}else {
            nameView.setSingleLine(true);
            nameView.setText("");
            babyAgeView.setText("");
        }
    	// Outside the owned scope, posts with a non-zero topic type hide both subject and content
    	// texts. Their description goes to descView further down instead.
    	if(!isTopicPage && item.topicType != 0){
    		ellipsizeText.setVisibility(View.GONE);
    		contentText.setVisibility(View.GONE);
    	}else{
    		// The existing params object is edited in place. A new one is only created when the
    		// layout has none, so the margins below take effect on the next layout pass.
    		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
			if(layoutParams == null) {
				layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				itemLayout.setLayoutParams(layoutParams);
			}
    		// With count 10, position 9 gets only a top margin, position 11 gets only a bottom
    		// margin, and any other position gets both.
    		if(position == count-1){
    			layoutParams.topMargin = itemMargin;
    			layoutParams.bottomMargin = 0;
    		}else if(position == count+1){
    			layoutParams.bottomMargin = itemMargin;
    			layoutParams.topMargin = 0;
    		}else{
    			layoutParams.bottomMargin = itemMargin;
    			layoutParams.topMargin = itemMargin;
    		}
    		// A non-empty description goes through setDescription, which shows the two-line
    		// subject. An empty one hides both texts.
    		if (!TextUtils.isEmpty(item.des)) {
                setDescription(item.des, BufferType.NORMAL);
            }else{
            	ellipsizeText.setVisibility(View.GONE);
            	contentText.setVisibility(View.GONE);
            }
    	}
    	// On the topic page the owner bar and topic icon are shown and the title is set or
    	// cleared. The description, arrow, edit icon and rank tag are all hidden.
    	if(isTopicPage){
    		ownerBar.setVisibility(View.VISIBLE);
    		topicIcon.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(item.topicTitle)) {
				topicTitleView.setText(item.topicTitle);
			} else {
				topicTitleView.setText("");
			}
    		descView.setVisibility(View.GONE);
    		arrowIcon.setVisibility(View.GONE);
    		editIcon.setVisibility(View.GONE);
    		rankTagView.setVisibility(View.GONE);
    	}else{
    		ownerBar.setVisibility(View.GONE);
    		// The edit icon shows only when the post's uid equals the UID from BTEngine's user
    		// manager and the list is not in rank mode.
    		if(item.uid == BTEngine.singleton().getUserMgr().getUID() && !isRank){
    			editIcon.setVisibility(View.VISIBLE);
    		}else {
    			editIcon.setVisibility(View.GONE);
    		}
    		// The tag view is made visible first, but showRankTag hides it again when the JSON
    		// does not parse or has no name.
    		if (isRank && "rank".equals(scope) && !TextUtils.isEmpty(item.rankTag)) {
				rankTagView.setVisibility(View.VISIBLE);
    			showRankTag(item);
    		} else {
    			rankTagView.setVisibility(View.GONE);
    		}
    		// Topic type 0 shows only the topic icon. Other types hide that icon and put the
    		// description in descView, with the arrow hidden when showEdit is true.
    		if(item.topicType == 0){
    			descView.setVisibility(View.GONE);
        		arrowIcon.setVisibility(View.GONE);
        		topicIcon.setVisibility(View.VISIBLE);
    		}else {
                topicIcon.setVisibility(View.GONE);
                if (showEdit) {
                    arrowIcon.setVisibility(View.GONE);
                } else {
                    arrowIcon.setVisibility(View.VISIBLE);
                }
                // Only types 1 and 2 set a text color. For any other type, descView keeps the
                // color it last had.
                if (item.topicType == 1) {
                    descView.setTextColor(0xffd5d3d4);
                } else if (item.topicType == 2) {
                    descView.setTextColor(0xff444444);
                }
                if (!TextUtils.isEmpty(item.des)) {
                    descView.setText(item.des);
                    descView.setVisibility(View.VISIBLE);
                } else {
                    descView.setVisibility(View.GONE);
                }
            }
    	}
    	// A positive postState hides both bottom bars. For topic type 0 it shows the upload panel:
    	// state 1 shows the uploading text at progress 0, and state 2 swaps in the uploading
    	// drawable and keeps the current text for setUploadProgress to update. State 3 shows the
    	// failed text, error icon, retry button and a half-filled failure bar.
    	if(item.postState > 0){
    		bottomBar.setVisibility(View.GONE);
    		bottomBarAlt.setVisibility(View.GONE);
    		if(item.topicType == 0) {
            	uploadLayout.setVisibility(View.VISIBLE);
            	if(item.postState == 1){
                	uploadText.setText(R.string.string_event_post_uploading);
                	retryButton.setVisibility(View.GONE);
                	uploadProgress.setProgress(0);
                	uploadText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }else if(item.postState == 2){
                	uploadText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                	retryButton.setVisibility(View.GONE);
                	uploadProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_post_uploading));
                }else if(item.postState == 3){
                	retryButton.setVisibility(View.VISIBLE);
                	uploadText.setText(R.string.string_event_post_uploadfailed);
                	uploadText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.upload_img_error_tab, 0, 0, 0);
                	uploadProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_post_uploadfailed));
                	uploadProgress.setProgress(50);
                }
            }else {
                uploadLayout.setVisibility(View.GONE);
            }
    	}else {
        	// With postState 0 or below, topic type 0 shows the like bar on both pages. On the
        	// topic page, type 2 shows neither bar and other types show the alternate bar.
        	// Elsewhere, every non-zero type shows neither.
        	uploadLayout.setVisibility(View.GONE);
        	if(isTopicPage){
        		if(item.topicType == 0){
        			bottomBar.setVisibility(View.VISIBLE);
        			bottomBarAlt.setVisibility(View.GONE);
        			setLikeInfo(item.shareNum, item.likeNum, item.liked);
        		}else if(item.topicType == 2) {
                    bottomBar.setVisibility(View.GONE);
                    bottomBarAlt.setVisibility(View.GONE);
                } else {
        			bottomBar.setVisibility(View.GONE);
        			bottomBarAlt.setVisibility(View.VISIBLE);
        		}
        	}else {
        		if(item.topicType == 0){
        			bottomBar.setVisibility(View.VISIBLE);
        			bottomBarAlt.setVisibility(View.GONE);
        			setLikeInfo(item.shareNum, item.likeNum, item.liked);
        		}else {
        			bottomBar.setVisibility(View.GONE);
        			bottomBarAlt.setVisibility(View.GONE);
        		}
        	}
		}
    	
    	// num counts the media. A video post (postType 1) counts 1 only if it has a video but
    	// always shows the play icon. Other posts count the photo list, which must not be null
    	// here.
    	int num = 0;
    	if(item.postType == 1){
    		if(item.video != null){
    			num = 1;
    		}
    		playIcon.setVisibility(View.VISIBLE);
    	}else{
    		playIcon.setVisibility(View.GONE);
    		num = item.photoList.size();
    	}
    	// The media area is hidden only when the post has neither a photo or video nor audio.
    	if (num <= 0 && item.audioData == null){
    		mediaLayout.setVisibility(View.GONE);
    	}else {
    		mediaLayout.setVisibility(View.VISIBLE);
	    	if(num > 0){
	    		// The count badge appears only for two or more items; for example, three photos
	    		// show "3".
	    		if(num > 1){
	    			photoCountView.setText(Integer.toString(num));
	        		photoCountView.setVisibility(View.VISIBLE);
	    		}else {
	    			photoCountView.setVisibility(View.GONE);
	    		}
	    		photoLayout.setVisibility(View.VISIBLE);
	    		ActiListItem.ItemPhoto photo = null;
	    		// The thumbnail comes from the video for video posts and from the first photo
	    		// otherwise.
	    		if (item.postType == 1) {
					photo = item.video;
				}else {
					photo = item.photoList.get(0);
				}
	    		// File data is parsed from the stored JSON once and cached on the photo: local
	    		// items as LocalFileData, others as FileData. A parse failure is only logged,
	    		// leaving fileData null, so the next bind tries again.
	    		if (photo.fileData == null) {
	                Gson gson = GsonUtil.createGson();
	                try {
	                    if (photo.local) {
	                        photo.fileData = gson.fromJson(photo.gsonData, LocalFileData.class);
	                    }else {
	                    	photo.fileData = gson.fromJson(photo.gsonData, FileData.class);
						}
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	    		// No side padding is subtracted. With positive image limits a pictureWidth of 600
	    		// gives a 600 by 600 thumbnail.
	    		int[] size = computeDisplaySize(pictureWidth, 0, 0, maxImageWidth, maxImageHeight);
	            photo.displayWidth = size[0];
	            photo.displayHeight = size[1];
	    		// The size is kept on the photo and applied to the thumbnail's existing
	    		// RelativeLayout params, or to new ones if it has none.
	    		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) thumbView.getLayoutParams();
	            if (lp == null) {
	                lp = new RelativeLayout.LayoutParams(photo.displayWidth, photo.displayHeight);
	                thumbView.setLayoutParams(lp);
	            } else {
	                lp.width = photo.displayWidth;
	                lp.height = photo.displayHeight;
	            }
	    		thumbView.setBackgroundResource(R.drawable.ic_image_thumb);
	        	audioProgress.setVisibility(View.GONE);
	    	}else{
	    		// Audio-only posts show audioProgress in place of the hidden photo area.
	    		audioProgress.setVisibility(View.VISIBLE);
	    		photoLayout.setVisibility(View.GONE);
	    	}
	    	if (item.audioData != null) {
	        	audioPlayer.setVisibility(View.VISIBLE);
	    		audioIcon.setVisibility(View.VISIBLE);
	    		long duration = 0;
	    		// localAudio must match the runtime type of audioData, because audioData is cast
	    		// to LocalFileData or FileData on that flag alone.
	    		if (item.localAudio) {
					LocalFileData l = (LocalFileData) item.audioData;
					audioPath = l.getSrcFilePath();
					audioUrl = null;
					if (l.getDuration() != null) {
						// Durations default to 0 when the file data has none.
						duration = l.getDuration().intValue();
					}
				}else {
					FileData f = (FileData) item.audioData;
	                String[] urls = ImageUrlUtil.getFileUrl(f);
	                if (f != null && f.getDuration() != null) {
	                    duration = f.getDuration().intValue();
	                }
					if (urls != null) {
						audioPath = urls[1];
						audioUrl = urls[0];
					}
				}
	    		audioPlayer.setDuration(duration);
	    	}else {
	    		audioPlayer.setVisibility(View.GONE);
	    		audioIcon.setVisibility(View.GONE);
			}
    	}
    	// Topic type 2 hides all media at the end, overriding whatever the media branch above set.
    	if(item.topicType == 2){
    		mediaLayout.setVisibility(View.GONE);
    		photoLayout.setVisibility(View.GONE);
    	}
    	
    }
    
    /**
     * Zero or fewer likes show the like label instead of a number, so 0 gives the label and 12
     * gives "12". The icon switches to the liked drawable when isLike is true.
     */
    private void setLikeInfo(int shareNum, int likeNum, boolean isLike){
    	String text = null;
    	if(likeNum <= 0){
    		text = getResources().getString(R.string.string_event_post_like);
    	}else {
    		text = Integer.toString(likeNum);
    	}
    	int res = R.drawable.icon_post_like;
    	if(isLike){
    		res = R.drawable.icon_liked;
    	}
    	likeIcon.setImageResource(res);
    	likeCountView.setText(text);
    }
    
    /**
     * A null bitmap falls back to the girl or boy default head image, so a reused row never keeps
     * the previous post's head.
     */
    public void setHeadIcon(Bitmap bitmap, boolean isGirl){
    	if (bitmap != null) {
			headIcon.setImageBitmap(bitmap);
		}else {
			if (isGirl) {
				headIcon.setImageResource(R.drawable.default_child_girl_small);
			} else {
				headIcon.setImageResource(R.drawable.default_child_boy_small);
			}
		}
    }
    
    /**
     * A null bitmap shows a solid color placeholder instead of leaving the previous thumbnail.
     */
    public void setThumb(Bitmap bitmap){
    	if (bitmap != null) {
			thumbView.setImageBitmap(bitmap);
		}else {
			thumbView.setImageDrawable(new ColorDrawable(0xfff0f0f0));
		}
    }
    /**
     * Each setter replaces any earlier listener and accepts null. The stored listeners reach the
     * listener objects through the static accessors.
     */
    public void setAudioPlayListener(EventPostListItemView.AudioPlayListener l){
    	audioPlayListener = l;
    }
    public void setOnReuploadListener(EventPostListItemView.OnReuploadListener l){
    	reuploadListener = l;
    }
    
    public void setOnBottombarClickListener(EventPostListItemView.OnBottomBarClickListener l){
    	bottomBarListener = l;
    }
    
    public void setOnTopicTitltClickListener(EventPostListItemView.OnTopicTitleClickListener l){
    	topicTitleListener = l;
    }
    
    public void setOnPostContentClickListener(EventPostListItemView.OnPostContentClickListener l){
		this.postContentListener = l;
	}
    
    /**
     * Gives callers the row's audio player so they can update its playback display.
     */
    public AudioPlayerView getAudioPlayerView(){
    	return audioPlayer;
    }

	/**
	 * The subject view gets the text capped at two lines. contentText gets the rankText string,
	 * not the description, and its visibility is not changed here.
	 */
	private void setDescription(CharSequence text, BufferType type){
		contentText.setText(rankText);
    	ellipsizeText.setMaxLines(2);
    	ellipsizeText.setVisibility(View.VISIBLE);
    	ellipsizeText.setText(text, type);
    }

    /**
     * Sets the bar and writes the prefix string followed by the percentage, so 42 appends "42%".
     * The value is passed through without clamping.
     */
    public void setUploadProgress(int progress){
    	uploadProgress.setProgress(progress);
    	StringBuilder sb = new StringBuilder(getResources().getString(
    			R.string.string_event_post_uploadprogress));
    	sb.append(progress);
    	sb.append("%");
    	uploadText.setText(sb.toString());
    }
    
    /**
     * Both progress bars always receive the same value.
     */
    public void setAudioProgress(int progress){
    	thumbProgress.setProgress(progress);
    	audioProgress.setProgress(progress);
    }
    
    /**
     * Parses the tag JSON and treats parse errors as no tag, which hides the view. A color without
     * '#' gets one prefixed, turning "a1b2c3" into "#a1b2c3". A color that Color.parseColor
     * rejects leaves the background as it was.
     */
    private void showRankTag(EventPostListItem item) {
		if (item == null || TextUtils.isEmpty(item.rankTag)) {
			return;
		}
		Gson gson = GsonUtil.createGson();
		EventRewardTag tag = null;
		try {
			tag = gson.fromJson(item.rankTag, EventRewardTag.class);
		} catch (Exception e) {
		}
		if (tag == null || TextUtils.isEmpty(tag.getName())) {
			rankTagView.setVisibility(View.GONE);
		} else {
			rankTagView.setVisibility(View.VISIBLE);
			rankTagView.setText(tag.getName());
			String bgColor = tag.getBgColor();
			if(!TextUtils.isEmpty(bgColor)) {
				if(!bgColor.contains("#")) {
					bgColor = "#" + bgColor;
				}
				try {
					rankTagView.setBackgroundColor(Color.parseColor(bgColor));
				} catch (IllegalArgumentException e) {
				}
			}
			// The measured text width is compared with the tag width minus one margin. With a 100
			// px tag and a 10 px margin, text narrower than 90 px gets right padding only, and
			// wider text gets padding on both sides.
			float checkWidth = rankTagView.getPaint().measureText(rankTagView.getText().toString());
			int padding = getResources().getDimensionPixelSize(R.dimen.pt_list_item_margin);
			if (checkWidth < getResources().getDimensionPixelSize(R.dimen.pt_rank_tag_width) - padding) {
				rankTagView.setPadding(0, 0, padding, 0);
			} else {
				rankTagView.setPadding(padding, 0, padding, 0);
			}
		}
	}
    
    /**
     * Returns 0 for null or empty text. Otherwise it measures with a new Paint at the given text
     * size and truncates the result to an int.
     */
    public static int getCharacterWidth(String text, int size) {  
        if (null == text || "".equals(text)) return 0;  
        int width = 0;  
            Paint paint = new Paint();  
            paint.setTextSize(size);  
            width = (int) paint.measureText(text);//实际测量  
        return width;  
    }
    
    /**
     * Returns width then height. Width is max minus both paddings. Height equals width when
     * picWidth and picHeight are both positive, otherwise three quarters of width rounded half up,
     * so a width of 201 gives 151.
     */
    private int[] computeDisplaySize(int max, int padLeft, int padRight, int picWidth, int picHeight) {
	    int nowidth = max - padLeft - padRight;
	    int[] size = new int[2];
	    size[0] = nowidth;
	    if (picWidth > 0 && picHeight > 0) {
	        size[1] = (int)(nowidth) ;
	    } else {
	        size[1] = (int)(nowidth * 3.0 / 4 +0.5);
	    }
	    return size;
	}

    /**
     * Receives the post id then the topic id of the row whose retry button was tapped.
     */
    public interface OnReuploadListener{
    	void onReupload(long pid, long tid);
    }

    /**
     * Receives the post id together with the audio path and URL as stored by setInfo.
     */
    public interface AudioPlayListener{
    	void onAudioPlay(long pid, String path, String url);
    }

    public interface OnTopicTitleClickListener{
    	void onTopicTitleClick(long tid);
    }

    /**
     * Both callbacks take the post id first and the topic id second, the reverse of
     * OnBottomBarClickListener's order.
     */
    public interface OnPostContentClickListener{
    	void onPhoto(long pid, long tid);
    	void onPlayVideo(long pid, long tid);
    }

    public interface OnBottomBarClickListener{
    	/**
    	 * Both receive the topic id and post id of the row.
    	 */
    	void onLike(long tid, long pid);
    	void onShare(long tid, long pid);
    }
}
