/*
 * Lets the user start adding a baby. The f and m buttons open BabyCreateActivity with that gender,
 * and the n button opens PgntBabyCreate, each for a result. An invite entry opens AcceptInvite,
 * and it is active only when the intent carries fromMore. Any RESULT_OK from these screens is
 * passed up to the caller with its data, and this screen closes. A cancellable wait dialog with id
 * 1 is shown and hidden through showWaitDialog and hideWaitDialog.
 */
package com.dw.btime.shopping;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dw.btime.shopping.bpgnt.PgntBabyCreate;

import unnamed.AddBabyBackListener;
import unnamed.AddBabyCancelListener;

public class AddBabyMult extends BaseActivity implements View.OnClickListener {
    private TextView genderFemaleView;
    private TextView genderMaleView;
    private TextView genderNewView;
    private View inviteView;
    /**
     * Read once from the fromMore intent extra in onCreate and used only to decide whether the
     * invite entry works.
     */
    private boolean fromMore = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromMore = getIntent().getBooleanExtra("fromMore", false);
        
        setContentView(R.layout.addbabymult_new);
        
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setTitle(R.string.str_edit_add_baby);
        titleBar.setOnBackListener(new AddBabyBackListener(this));
        
        genderFemaleView = (TextView)findViewById(R.id.btn_gender_f);
        genderFemaleView.setOnClickListener(this);
        
        genderMaleView = (TextView)findViewById(R.id.btn_gender_m);
        genderMaleView.setOnClickListener(this);
        
        genderNewView = (TextView)findViewById(R.id.btn_gender_n);
        genderNewView.setOnClickListener(this);
        
        inviteView = findViewById(R.id.invite);
        setupInviteEntry();
    }
    
    private void setupInviteEntry(){
    	if(fromMore){
    		inviteView.setVisibility(View.VISIBLE);
    		inviteView.setOnClickListener(this);
    	}else{
    		// INVISIBLE keeps the entry's place in the layout, and removing the click handler
    		// makes it inert.
    		inviteView.setVisibility(View.INVISIBLE);
    		inviteView.setOnClickListener(null);
    	}
    }

    /**
     * Exits the activity.
     */
    public static void exitActivity(AddBabyMult act) {
    	act.exitActivity();
    }

    private void exitActivity() {
    	finish();
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.btn_gender_f:
            startBabyCreate("f");
            break;
        case R.id.btn_gender_m:
            startBabyCreate("m");
            break;
        case R.id.btn_gender_n:
            startBabyCreate("n");
            break;
        case R.id.invite:
        {
        	Intent intent = new Intent(this, AcceptInvite.class);
        	intent.putExtra("from_login", false);
        	intent.putExtra("fromMore", true);
        	// Uses request code 25, the same as BabyCreateActivity, so an accepted invite is
        	// passed up in the same way as a created baby.
        	startActivityForResult(intent, 25);
        	break;
        }
        }
    }

    private void startBabyCreate(String gender) {
        // The value "n" leads to PgntBabyCreate with request 129; every other value is passed to
        // BabyCreateActivity as baby_gender.
        if (gender.equals("n")) {
            Intent intent = new Intent(this, PgntBabyCreate.class);
            intent.putExtra("from_edit", false);
            startActivityForResult(intent, 129);
        } else {
            Intent intent = new Intent(this, BabyCreateActivity.class);
            intent.putExtra("baby_gender", gender);
            startActivityForResult(intent, 25);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request 129 or 25 passes the child's data up and closes this screen;
        // a cancelled child leaves it open.
        if (resultCode == RESULT_OK && (requestCode == 129
                || requestCode == 25)) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch(id) {
        case 1:
            ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage(getString(R.string.str_waiting_for_post));
            pd.setIndeterminate(true);
            pd.setCancelable(true);
            // Cancelling the dialog is handled by AddBabyCancelListener, which receives this
            // activity.
            pd.setOnCancelListener(new AddBabyCancelListener(this));
            dialog = pd;
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }
    
    public void hideWaitDialog() {
        // dismissDialog throws IllegalArgumentException if dialog 1 was never shown, so calling
        // hideWaitDialog then has no effect.
        try {
            dismissDialog(1);
        } catch (IllegalArgumentException e) {}
    }
    
    protected void showWaitDialog() {
        try {
            // Any failure to show the dialog is ignored.
            showDialog(1);
        } catch (Exception e) {}
    }
}
