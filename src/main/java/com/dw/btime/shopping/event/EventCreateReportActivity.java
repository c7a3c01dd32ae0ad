/*
 * An activity that shows one trial report for an event topic, either an existing report in
 * read-only form or a new editable one built from a default report. onCreate takes the topic and
 * report ids from the saved state or the intent, fetches the report from EventMgr and builds the
 * score bars, two text fields and photos. In a new report each picked photo is uploaded through
 * EventMgr. A successful upload adds its local path to filePaths and maps it to the returned
 * FileData in uploadedFiles, and submitReport checks the scores and texts before sending a
 * TrialReport built from this state. Listener classes in another package reach the private members
 * through the static helpers that take the activity as first argument.
 */
package com.dw.btime.shopping.event;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.webser.event.api.TrialReport;
import com.bravero.webser.event.api.TrialScore;
import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.AddPhotoBaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.LargeViewActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.bpgnt.view.PgntAddPrenatalCareThumbView;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.engine.EventMgr;
import com.dw.btime.shopping.event.view.EventReportRadioBar;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BaseThumbView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.EventCreateReportBackListener;
import unnamed.EventCreateReportClickListener;
import unnamed.ReportContentTextWatcher;
import unnamed.ReportTitleTextWatcher;
import unnamed.ReportImageLoadListener;
import unnamed.EventCreateReportMessageListener;
import unnamed.EventCreateReportDialogListener;
import unnamed.EventCreateReportItemClickListener;
import unnamed.EventCreateReportUploadListener;

public class EventCreateReportActivity extends AddPhotoBaseActivity implements BaseThumbView.OnThumbClickListener {

    /**
     * Topic the report belongs to, sent as the tid of a submitted report; 0 when neither the
     * bundle nor the intent carries it.
     */
    private long topicId;
    /**
     * A value above 0 selects an existing report to show read-only; 0 or below starts a new report
     * from EventMgr's default report.
     */
    private long reportId;

    /**
     * Set only in onCreate; decides editability, whether the counters and thumb view exist, and
     * whether back asks before discarding.
     */
    private boolean isNewReport = false;

    private LinearLayout scoreContainer;
    private LinearLayout photoContainer;
    private EditText experienceEdit;
    private EditText advantageEdit;
    private TextView experienceCountView;
    private TextView advantageCountView;
    private View photoHintView;
    private TextView photoAddButton;
    private View experienceBlock;

    private PgntAddPrenatalCareThumbView thumbView;
    private View sectionView;
    private View headerView;

    private TextView titleText;
    private View fadeView;
    private int screenWidth;

    /**
     * Local paths of photos whose upload succeeded, in upload order; null until the first success
     * or after the large view returns an empty list. The thumb view shows this list and
     * checkPhotoLimit caps it at 8.
     */
    private ArrayList<String> filePaths = null;
    /**
     * Uploaded FileData keyed by local path. collectPhotos walks filePaths, so entries whose path
     * has left filePaths are not sent.
     */
    private HashMap<String, FileData> uploadedFiles;

    /**
     * Id returned by uploadReportImg for the latest upload; 0 means no upload is pending.
     */
    private int pendingUploadId = 0;

    /**
     * Guard against sending twice: submitReport sets it and clears it only when a check fails, so
     * after a send it stays set until a listener calls setSubmitting.
     */
    private boolean submitting = false;
    /**
     * Pairs a back key-down with its key-up, so handleBack runs only for a press whose down event
     * reached this activity.
     */
    private boolean backPressed = false;

    public EventCreateReportActivity() {
    }

    // Entry points used by the listener classes
    public static void dismissWaitDialog(EventCreateReportActivity activity) {
        // Closes the wait dialog that submitReport opens after sending the report.
        activity.hideWaitDialog();
    }

    public static EditText getExperienceEdit(EventCreateReportActivity activity) {
        return activity.experienceEdit;
    }

    public static EditText getAdvantageEdit(EventCreateReportActivity activity) {
        return activity.advantageEdit;
    }

    public static void setSubmitting(EventCreateReportActivity activity, boolean submitting) {
        // Lets a listener clear the guard so that submitReport can run again.
        activity.submitting = submitting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On restore, the picked paths and their uploaded FileData come back from the bundle, so
        // collectPhotos still finds every restored photo.
        if (savedInstanceState != null) {
            topicId = savedInstanceState.getLong("event_topic_id", 0L);
            reportId = savedInstanceState.getLong("event_report_id", 0L);
            filePaths = savedInstanceState.getStringArrayList("files");
            uploadedFiles = (HashMap<String, FileData>) savedInstanceState.getSerializable("uploaded_files");
        } else {
            topicId = getIntent().getLongExtra("event_topic_id", 0);
            reportId = getIntent().getLongExtra("event_report_id", 0);
        }
        // Screen width in pixels, used to size report photos and passed to the score bar titles.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();

        //check data available
        TrialReport report = null;
        EventMgr eventMgr = BTEngine.singleton().getEventMgr();
        // An existing report is looked up by topic and report id; otherwise the default report is
        // used and the page switches to new-report mode.
        if (reportId > 0) {
            report = eventMgr.getTrialReport(topicId, reportId);
        } else {
            report = eventMgr.getDefaultReport();
            isNewReport = true;
        }

        // Without a report the activity closes before any layout is set, so no view fields are
        // assigned.
        if (report == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_event_topic_report);
        initTitleBar();
        initViews(report);

        // 0 falls to the last branch of setHeaderVisible, so the header starts hidden.
        setHeaderVisible(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this both lists are null, and the methods that read them treat null as having no
        // photos.
        if (filePaths != null) {
            filePaths.clear();
            filePaths = null;
        }
        if (uploadedFiles != null) {
            uploadedFiles.clear();
            uploadedFiles = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only marks the press; the action runs on key-up, and super still gets the event.
            backPressed = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns false for every key, including a back release that already ran handleBack.
        if (keyCode == KeyEvent.KEYCODE_BACK && backPressed) {
            backPressed = false;
            handleBack();
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same keys that onCreate reads first from a non-null bundle.
        outState.putLong("event_topic_id", topicId);
        outState.putLong("event_report_id", reportId);
        // A null list is stored as null and restored as null, which every user of filePaths
        // already handles. Copies are stored, because onDestroy clears the lists themselves before
        // a recreated activity reads the bundle.
        outState.putStringArrayList("files", filePaths != null ? new ArrayList<>(filePaths) : null);
        outState.putSerializable("uploaded_files", uploadedFiles != null ? new HashMap<>(uploadedFiles) : null);
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);

        titleBar.setTitle(R.string.str_event_report_write_report);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        // The listener gets this activity, so it can use the public static helpers such as
        // handleBack.
        titleBar.setOnBackListener(new EventCreateReportBackListener(this));
    }

    private void initViews(TrialReport trialReport) {
        sectionView = findViewById(R.id.section_view);
        headerView = findViewById(R.id.header_view);
        fadeView = findViewById(R.id.photo_fade_view);

        TextView tv = (TextView) findViewById(R.id.first);
        tv.setText(R.string.str_event_report_header);

        titleText = (TextView) findViewById(R.id.title);
        // A missing or empty title shows an empty string instead of leaving the layout's text.
        if (trialReport != null && !TextUtils.isEmpty(trialReport.getTrialTitle())) {
            titleText.setText(trialReport.getTrialTitle());
        } else {
            titleText.setText("");
        }

        scoreContainer = (LinearLayout) findViewById(R.id.score_container);
        // With no scores the container is hidden and has no children, so allScoresFilled returns
        // true and collectScores returns null.
        List<TrialScore> scores = trialReport != null ? trialReport.getTrialScores() : null;
        if (scores != null && !scores.isEmpty()) {
            int gmargin = getResources().getDimensionPixelSize(R.dimen.report_margin);
            // The first bar gets only side margins; every later bar also gets a top margin, which
            // spaces the bars apart.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = gmargin;
            params.rightMargin = gmargin;

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.leftMargin = gmargin;
            params2.rightMargin = gmargin;
            params2.topMargin = getResources().getDimensionPixelSize(R.dimen.score_bar_margin);

            scoreContainer.setVisibility(View.VISIBLE);
            for (int index = 0; index < scores.size(); ++index) {
                EventReportRadioBar radioBar = createScoreBar(scores.get(index));
                // createScoreBar returns null for a null score, so the container can hold fewer
                // bars than the list has entries.
                if (radioBar != null) {
                    if (index == 0) {
                        scoreContainer.addView(radioBar, params);
                    } else {
                        scoreContainer.addView(radioBar, params2);
                    }
                }
            }
        } else {
            scoreContainer.setVisibility(View.GONE);
        }
        experienceEdit = (EditText) findViewById(R.id.experience_edittext);
        advantageEdit = (EditText) findViewById(R.id.advantage_edittext);
        experienceCountView = (TextView) findViewById(R.id.experience_count_text);
        advantageCountView = (TextView) findViewById(R.id.advantage_count_text);
        experienceBlock = findViewById(R.id.experience_block);
        // The add button is found inside experienceBlock, so hiding that block for an existing
        // report hides the button too.
        photoAddButton = (TextView) experienceBlock.findViewById(R.id.add_photo_btn);

        photoContainer = (LinearLayout) findViewById(R.id.photo_container);
        photoHintView = findViewById(R.id.photo_hint);

        photoAddButton.setOnClickListener(new EventCreateReportClickListener(this));

        // Each watcher receives the activity and can update its counter through setExperienceCount
        // or setAdvantageCount.
        experienceEdit.addTextChangedListener(new ReportContentTextWatcher(this));
        advantageEdit.addTextChangedListener(new ReportTitleTextWatcher(this));

        if (trialReport != null && !TextUtils.isEmpty(trialReport.getTrialExperience())) {
            experienceEdit.setText(trialReport.getTrialExperience());
            // Moves the cursor to the end of the prefilled text.
            experienceEdit.setSelection(trialReport.getTrialExperience().length());
        }
        if (trialReport != null && !TextUtils.isEmpty(trialReport.getAdvantage())) {
            advantageEdit.setText(trialReport.getAdvantage());
            advantageEdit.setSelection(trialReport.getAdvantage().length());
        }

        // A new report gets editable five-line fields, counters and the thumb view. An existing
        // one gets read-only fields of unlimited height and its server photos as plain image
        // views, and thumbView stays null.
        if (isNewReport) {
            setPhotoHintVisible(true);
            setExperienceBlockVisible(true);

            advantageEdit.setEnabled(true);
            experienceEdit.setEnabled(true);
            experienceEdit.setMaxLines(5);
            advantageEdit.setMaxLines(5);

            initThumbView();
            setCountsVisible(true);
        } else {
            setPhotoHintVisible(false);
            setExperienceBlockVisible(false);
            setCountsVisible(false);

            advantageEdit.setEnabled(false);
            experienceEdit.setMaxLines(Integer.MAX_VALUE);
            advantageEdit.setMaxLines(Integer.MAX_VALUE);
            experienceEdit.setEnabled(false);

            List<FileData> photos = (trialReport == null) ? null : trialReport.getPhotos();
            if (photos != null && !photos.isEmpty()) {
                setPhotoContainerVisible(true);
                addPhotoViews(photos);
            } else {
                setPhotoContainerVisible(false);
            }
        }
    }

    /**
     * Adds one centred, full-width image view per non-null photo. With one photo it gets only a
     * bottom margin. With three photos the top margins are 0, m, m and only the last has bottom
     * margin m. Positions come from the list index, so a null entry still counts.
     */
    private void addPhotoViews(List<FileData> photos) {
        final int margin = getResources().getDimensionPixelSize(R.dimen.report_margin);

        for (int i = 0; i < photos.size(); ++i) {
            FileData fileData = photos.get(i);
            if (fileData != null) {
                // A missing width or height counts as 0, which computeImageSize turns into a
                // square.
                int w = (fileData.getWidth() != null) ? fileData.getWidth() : 0;
                int h = (fileData.getHeight() != null) ? fileData.getHeight() : 0;

                int[] size = computeImageSize(w, h, screenWidth);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size[0], size[1]);

                if (photos.size() <= 1) {
                    params.topMargin = 0;
                    params.bottomMargin = margin;
                } else {
                    if (i == 0) {
                        params.topMargin = 0;
                    } else if (i == photos.size() - 1) {
                        params.topMargin = margin;
                        params.bottomMargin = margin;
                    } else {
                        params.topMargin = margin;
                    }
                }
                params.gravity = Gravity.CENTER_HORIZONTAL;

                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                photoContainer.addView(imageView, params);
                loadPhoto(fileData, size[0], size[1], imageView);
            }
        }
    }

    /**
     * Width is the screen width less a margin on each side, and height keeps the photo's aspect
     * ratio. For example, screen 1080 and margin 30 give width 1020, and an 800x600 photo gets
     * height 1020*600/800 = 765. Width 0 gives a 1020 square, and height 0 first gives 0, which is
     * then reset to 1020.
     */
    private int[] computeImageSize(int w, int h, int screenWidth) {
        int[] ret = new int[2];
        int margin = getResources().getDimensionPixelSize(R.dimen.report_margin);
        ret[0] = screenWidth - margin * 2;

        if (w > 0) {
            ret[1] = (ret[0]) * h / w;
        } else {
            ret[1] = (ret[0]);
        }

        if (ret[1] <= 0) {
            ret[1] = (ret[0]);
        }

        return ret;
    }

    private void loadPhoto(FileData fileData, int w, int h, final ImageView imageView) {
        if (fileData == null || imageView == null) {
            return;
        }
        // fid stays 0 when the file data carries none.
        long fid = 0;
        if (fileData.getFid() != null) {
            fid = fileData.getFid();
        }
        // Element 0 is taken as the local path and element 1 as the url; a null array leaves both
        // null and leads to the placeholder.
        String[] names = ImageUrlUtil.getFillImageUrl(fileData, w, h);
        String path = null;
        String url = null;
        if (names != null) {
            path = names[0];
            url = names[1];
        }

        if (!TextUtils.isEmpty(url)) {
            ReportImageLoadListener listener = new ReportImageLoadListener(this);
            Bitmap bitmap = BTEngine.singleton().getImageLoader().getImageThumbnail(
                    url, path, w, h, 2,
                    fid, listener, imageView);
            // A bitmap the loader returns at once is set now. For a null return nothing is set
            // here, and the listener, which was given the image view, can set the image later
            // through setThumbBitmap.
            if (bitmap != null) {
                setImageOrPlaceholder(imageView, bitmap);
            }
        } else {
            setImageOrPlaceholder(imageView, null);
        }
    }

    public static void setThumbBitmap(EventCreateReportActivity activity, ImageView imageView, Bitmap bitmap) {
        activity.setImageOrPlaceholder(imageView, bitmap);
    }

    /**
     * A null bitmap shows a solid colour drawable as a placeholder; a null view is ignored.
     */
    private void setImageOrPlaceholder(ImageView imageView, Bitmap bitmap) {
        if (imageView != null) {
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageDrawable(new ColorDrawable(0xFFF0F0F0));
            }
        }
    }


    /**
     * Returns null for a null score. The bar is inflated without a parent, so initViews supplies
     * its layout params in addView. A missing score starts at 0, and the bar accepts input only in
     * a new report.
     */
    private EventReportRadioBar createScoreBar(TrialScore score) {
        EventReportRadioBar bar = null;
        if (score != null) {
            bar = (EventReportRadioBar) LayoutInflater.from(this).inflate(R.layout.event_report_seekbar_item, null);
            bar.setSid(score.getId());
            bar.setTitle(score.getScoreFactor(), screenWidth);
            bar.updateSeekBar((score.getScore() != null) ? score.getScore() : 0);
            bar.setEditable(isNewReport);
        }
        return bar;
    }

    /**
     * Shows the overlay while an upload runs (onSelectPhoto) and hides it on the reply
     * (onPhotoUploaded). The view changes and the fade starts only when the state actually
     * changes, so repeated calls don't restart the animation.
     */
    private void setFadeVisible(boolean visible) {
        if (fadeView == null) {
            return;
        }

        if (visible) {
            if (fadeView.getVisibility() == View.INVISIBLE || fadeView.getVisibility() == View.GONE) {
                fadeView.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
                fadeView.startAnimation(anim);
            }
        } else {
            if (fadeView.getVisibility() == View.VISIBLE) {
                fadeView.setVisibility(View.INVISIBLE);
                Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
                fadeView.startAnimation(anim);
            }
        }
    }

    /**
     * Each of these setters changes a view only when its state differs; hidden views become GONE,
     * which frees their space in the layout.
     */
    private void setCountsVisible(boolean visible) {
        if (experienceCountView != null) {
            if (visible) {
                if (experienceCountView.getVisibility() == View.GONE ||
                        experienceCountView.getVisibility() == View.INVISIBLE) {
                    experienceCountView.setVisibility(View.VISIBLE);
                }
            } else {
                if (experienceCountView.getVisibility() == View.VISIBLE) {
                    experienceCountView.setVisibility(View.GONE);
                }
            }
        }
        if (advantageCountView != null) {
            if (visible) {
                if (advantageCountView.getVisibility() == View.GONE ||
                        advantageCountView.getVisibility() == View.INVISIBLE) {
                    advantageCountView.setVisibility(View.VISIBLE);
                }
            } else {
                if (advantageCountView.getVisibility() == View.VISIBLE) {
                    advantageCountView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Hides the block that holds the add-photo button.
     */
    private void setExperienceBlockVisible(boolean visible) {
        if (experienceBlock != null) {
            if (visible) {
                if (experienceBlock.getVisibility() == View.GONE ||
                        experienceBlock.getVisibility() == View.INVISIBLE) {
                    experienceBlock.setVisibility(View.VISIBLE);
                }
            } else {
                if (experienceBlock.getVisibility() == View.VISIBLE) {
                    experienceBlock.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same pattern as setCountsVisible, for the photo hint.
     */
    private void setPhotoHintVisible(boolean visible) {
        if (photoHintView != null) {
            if (visible) {
                if (photoHintView.getVisibility() == View.GONE ||
                        photoHintView.getVisibility() == View.INVISIBLE) {
                    photoHintView.setVisibility(View.VISIBLE);
                }
            } else {
                if (photoHintView.getVisibility() == View.VISIBLE) {
                    photoHintView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same pattern, for the container of a read-only report's photos.
     */
    private void setPhotoContainerVisible(boolean visible) {
        if (photoContainer != null) {
            if (visible) {
                if (photoContainer.getVisibility() == View.GONE ||
                        photoContainer.getVisibility() == View.INVISIBLE) {
                    photoContainer.setVisibility(View.VISIBLE);
                }
            } else {
                if (photoContainer.getVisibility() == View.VISIBLE) {
                    photoContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    public static void setExperienceCount(EventCreateReportActivity activity, int size) {
        activity.setExperienceCountText(size);
    }

    /**
     * Writes a label such as "12/1000"; the size is displayed as given and is not checked against
     * 1000 here.
     */
    private void setExperienceCountText(int size) {
        if (experienceCountView != null) {
            experienceCountView.setText(String.valueOf(size) + "/" + 1000);
        }
    }

    public static void setAdvantageCount(EventCreateReportActivity activity, int size) {
        activity.setAdvantageCountText(size);
    }

    private void setAdvantageCountText(int size) {
        if (advantageCountView != null) {
            advantageCountView.setText(String.valueOf(size) + "/" + 1000);
        }
    }

    /**
     * 1 shows the header, 3 leaves it as it is, and 2 or any other value hides it.
     */
    private void setHeaderVisible(int from) {
        if (from == 1) {
            headerView.setVisibility(View.VISIBLE);
        } else if (from == 3) {
            // keep the current visibility
        } else if (from == 2) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.GONE);
        }
    }

    private void initThumbView() {
        // A ViewStub inflates only once; this runs only from the new-report branch of initViews,
        // once per onCreate.
        thumbView = (PgntAddPrenatalCareThumbView) ((ViewStub) findViewById(R.id.thumb_stub)).inflate();
        // The limit of 8 matches the one checkPhotoLimit enforces before adding.
        thumbView.setMaxPhotoCount(8);
        thumbView.setListener(this);
        // After a recreation filePaths comes from the bundle, so restored photos reappear at once;
        // null shows none.
        thumbView.setFiles(filePaths);
    }

    @Override
    public void onRegisterMessageReceiver() {
        // The listener gets the activity and can use helpers such as dismissWaitDialog and
        // setSubmitting.
        registerMessageReceiver("/event/trial/report/add", new EventCreateReportMessageListener(this));
    }

    public static void handleBack(EventCreateReportActivity activity) {
        activity.handleBack();
    }

    private void handleBack() {
        // An existing report, or a new one with nothing entered, closes at once after hiding the
        // keyboard; a new report with content asks first.
        if (!isNewReport || !hasContent()) {
            hideKeyboard(experienceEdit);
            finish();
        } else {
            showDiscardDialog();
        }
    }

    private void showDiscardDialog() {
        // The discard choice is handled by EventCreateReportDialogListener, which receives the
        // activity.
        BTDialog.showCommonDialog(this, R.string.discard_topic, R.string.discard_report, null, true,
                R.string.str_discard, R.string.str_cancel, new EventCreateReportDialogListener(this));
    }

    private void showAddPhotoDialog() {
        // Camera comes first and album second; the listener gets the same array, so it can tell
        // the two items apart.
        String[] items = new String[]{getResources().getString(R.string.msg_camera),
                getResources().getString(R.string.msg_photo_album)};
        BTDialog.showListDialog(this, R.string.str_operation, items, true, new EventCreateReportItemClickListener(this, items));
    }

    public static boolean isPhotoLimitReached(EventCreateReportActivity activity) {
        return activity.checkPhotoLimit();
    }

    /**
     * Reports true and shows a tip with the current count once 8 or more photos are held; a null
     * list counts as 0.
     */
    private boolean checkPhotoLimit() {
        boolean reached;
        if (filePaths != null && filePaths.size() >= 8) {
            reached = true;
            CommonUI.showTipInfo(this, getResources().getString(R.string.error_msg_too_many_photos, filePaths.size()));
        } else {
            reached = false;
        }
        return reached;
    }

    public static void takeCamera(EventCreateReportActivity activity) {
        activity.takeCamera();
    }

    private void takeCamera() {
        selectPhotoFromCamera(false);
    }

    public static void pickFromGallery(EventCreateReportActivity activity) {
        activity.pickFromGallery();
    }

    private void pickFromGallery() {
        selectPhotoFromGallery(1, false, 0, false);
    }


    @Override
    protected void onSelectPhoto(String photoPath, long fileId) {
        super.onSelectPhoto(photoPath, fileId);
        if (!TextUtils.isEmpty(photoPath)) {
            pendingUploadId = BTEngine.singleton().getEventMgr().uploadReportImg(photoPath, new EventCreateReportUploadListener(this));
            setFadeVisible(true);
        }
    }

    public static void handlePhotoUploaded(EventCreateReportActivity activity, int resultCode, int uploadId, String photoPath, FileData fileData) {
        activity.onPhotoUploaded(resultCode, uploadId, photoPath, fileData);
    }

    private void onPhotoUploaded(int resultCode, int uploadId, String photoPath, FileData fileData) {
        setFadeVisible(false);
        // Only the reply to the latest upload is applied; a reply whose uploadId is not
        // pendingUploadId is dropped, and pendingUploadId 0 means no upload is pending, so a stray
        // reply with id 0 is also ignored. The fade is hidden even for a dropped reply.
        if (uploadId == pendingUploadId && pendingUploadId != 0) {
            pendingUploadId = 0;
            if (ErrorCode.isOK(resultCode)) {
                if (filePaths == null) {
                    filePaths = new ArrayList<>();
                }
                // Adding the path grows the list the thumb view shows, and the path-to-FileData
                // entry is what collectPhotos sends later. On failure only a tip is shown and
                // neither list changes.
                filePaths.add(photoPath);

                if (thumbView != null) {
                    thumbView.setFiles(filePaths);
                }

                if (uploadedFiles == null) {
                    uploadedFiles = new HashMap<>();
                }
                uploadedFiles.put(photoPath, fileData);
            } else {
                CommonUI.showTipInfo(this, R.string.msg_event_upload_failed);
            }
        }
    }

    public static void submitReport(EventCreateReportActivity activity) {
        activity.submitReport();
    }

    private void submitReport() {
        // Checks run in order (scores, experience, advantage), and the first failure shows its tip
        // and clears the guard. Text is tested only for being empty, so text made only of spaces
        // passes.
        if (!submitting) {
            submitting = true;

            if (!allScoresFilled()) {
                CommonUI.showTipInfo(this, R.string.msg_score_missing);
                submitting = false;
                return;
            }
            if (TextUtils.isEmpty(experienceEdit.getText().toString())) {
                CommonUI.showTipInfo(this, R.string.msg_experience_missing);
                submitting = false;
                return;
            }
            if (TextUtils.isEmpty(advantageEdit.getText().toString())) {
                CommonUI.showTipInfo(this, R.string.msg_advantage_missing);
                submitting = false;
                return;
            } else {
                EventMgr eventMgr = BTEngine.singleton().getEventMgr();
                TrialReport report = new TrialReport();
                report.setTrialScores(collectScores());
                // The uid comes from the signed-in user; the scores and photos may be null when
                // there are none.
                report.setUid(BTEngine.singleton().getUserMgr().getUID());
                report.setTid(topicId);
                report.setTrialExperience(experienceEdit.getText().toString());
                report.setAdvantage(advantageEdit.getText().toString());
                report.setPhotos(collectPhotos());
                eventMgr.refreshAddTrialReport(report);
                // The guard stays set while the wait dialog is shown, so further submit taps do
                // nothing.
                showWaitDialog();
            }

        }
    }

    /**
     * Builds one TrialScore per bar in on-screen order, copying its value, title and id; returns
     * null when the container has no bars. The cast holds because initViews adds only score bars
     * to this container.
     */
    private List<TrialScore> collectScores() {
        List<TrialScore> scores = null;
        if (scoreContainer != null) {
            for (int index = 0; index < scoreContainer.getChildCount(); ++index) {
                EventReportRadioBar bar = (EventReportRadioBar) scoreContainer.getChildAt(index);
                if (bar != null) {
                    TrialScore score = new TrialScore();
                    score.setScore(bar.getRadio());
                    score.setScoreFactor(bar.getTitle());
                    score.setId(bar.getSid());

                    if (scores == null) {
                        scores = new ArrayList<>();
                    }
                    scores.add(score);
                }
            }
        }
        return scores;
    }

    /**
     * Walks filePaths in order and keeps each FileData that is non-null for a non-empty path;
     * returns null when none qualify.
     */
    private List<FileData> collectPhotos() {
        List<FileData> fileDatas = null;
        if (filePaths != null && !filePaths.isEmpty()) {
            for (int index = 0; index < filePaths.size(); ++index) {
                String photoPath = filePaths.get(index);
                if (!TextUtils.isEmpty(photoPath)) {
                    if (uploadedFiles != null && uploadedFiles.containsKey(photoPath)) {
                        FileData fileData = uploadedFiles.get(photoPath);
                        if (fileData != null) {
                            if (fileDatas == null) {
                                fileDatas = new ArrayList<>();
                            }
                            fileDatas.add(fileData);
                        }
                    }
                }
            }
        }
        return fileDatas;
    }

    /**
     * True only if every bar's value is above 0, and also true with no bars. Values 3, 0, 5 return
     * false at the second bar.
     */
    private boolean allScoresFilled() {

        boolean ret = false;
        if (scoreContainer != null) {
            for (int index = 0; index < scoreContainer.getChildCount(); ++index) {
                EventReportRadioBar bar = (EventReportRadioBar) scoreContainer.getChildAt(index);
                if (bar != null) {
                    int score = bar.getRadio();
                    if (score <= 0) {
                        return ret;
                    }
                }
            }
        }
        ret = true;
        return ret;
    }

    /**
     * True as soon as any bar's value is above 0; false with no bars.
     */
    private boolean hasAnyScore() {
        boolean ret = false;
        if (scoreContainer != null) {
            for (int index = 0; index < scoreContainer.getChildCount(); ++index) {
                EventReportRadioBar bar = (EventReportRadioBar) scoreContainer.getChildAt(index);
                if (bar != null) {
                    int score = bar.getRadio();
                    if (score > 0) {
                        return true;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Any score, either text, or any held photo counts as content that back will ask about before
     * discarding.
     */
    private boolean hasContent() {
        return hasAnyScore()
                || !TextUtils.isEmpty(experienceEdit.getText().toString())
                || !TextUtils.isEmpty(advantageEdit.getText().toString())
                || (filePaths != null && !filePaths.isEmpty());
    }

    public void onHideKeyBoard(View view) {
        // The keyboard is hidden through experienceEdit's window, whichever view is passed.
        hideKeyboard(experienceEdit);
    }

    @Override
    public void onThumbClick(int position) {
        // Opens the large view only when photos are held, passing the list and the tapped
        // position. Request code 40 is the one onActivityResult matches.
        if(filePaths != null && filePaths.size() > 0) {
            Intent intent = new Intent(this, LargeViewActivity.class);
            intent.putExtra("view_local_file", true);
            intent.putExtra("from_event_report", true);
            intent.putExtra("position", position);
            intent.putStringArrayListExtra("filename", filePaths);
            startActivityForResult(intent, 40);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On OK with data, a non-empty returned list replaces filePaths, so with 3 photos and 1
        // removed, 2 paths remain and only their FileData is sent. An empty or missing list clears
        // the thumbs, filePaths and uploadedFiles; null data changes nothing.
        if (resultCode == RESULT_OK) {
            if(requestCode == 40) {
                if(data != null) {
                    ArrayList<String> files = data.getStringArrayListExtra("filename");
                    if(files != null && files.size() > 0) {
                        filePaths = files;
                        if (thumbView != null) {
                            thumbView.setFiles(filePaths);
                        }
                    } else {
                        if (thumbView != null) {
                            thumbView.setFiles(null);
                        }
                        filePaths = null;
                        if (uploadedFiles != null) {
                            uploadedFiles.clear();
                        }
                    }
                }
            }
        }
    }

    public static void hideKeyboard(EventCreateReportActivity activity, EditText editText) {
        activity.hideKeyboard(editText);
    }

    /**
     * HIDE_NOT_ALWAYS is passed with the edit's window token; a null edit does nothing.
     */
    private void hideKeyboard(EditText editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onAdd() {
        showAddPhotoDialog();
    }

    @Override
    public boolean onAddTouch() {
        return false;
    }
}
