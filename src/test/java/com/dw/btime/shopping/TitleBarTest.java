/*
 * Inflates the title bar layout in a bare activity and checks how its tools behave. Each tool view
 * returned by setLeftTool and setRightTool must forward its click to the matching listener, and a
 * tool clicked before any listener is set must do nothing. Each side must hold one tool at a time,
 * and enableTool and showTool must find a tool by its kind.
 */
package com.dw.btime.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class TitleBarTest {

    @Test
    public void toolClicksReachTheirListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated with no parent, so the bar is never attached to the window; every click is
        // driven through performClick.
        TitleBar bar = (TitleBar) LayoutInflater.from(activity).inflate(R.layout.bt_title_bar, null);
        final List<String> calls = new ArrayList<String>();

        // a tool clicked before its listener is set does nothing
        bar.setLeftTool(TitleBar.TOOL_BACK).performClick();
        assertTrue(calls.isEmpty());

        bar.setOnBackListener(new TitleBar.OnBackListener() {
            public void onBack(View v) { calls.add("back"); }
        });
        bar.setOnOkListener(new TitleBar.OnOkListener() {
            public void onOk(View v) { calls.add("ok"); }
        });
        bar.setOnNextListener(new TitleBar.OnNextListener() {
            public void onNext(View v) { calls.add("next"); }
        });
        bar.setOnCancelListener(new TitleBar.OnCancelListener() {
            public void onCancel(View v) { calls.add("cancel"); }
        });
        bar.setOnClickTitleListener(new TitleBar.OnClickTitleListener() {
            public void onClickTitle(View v) { calls.add("title"); }
        });

        // Each set call returns the tool's view, so the click reaches the tool just placed; the
        // click order here fixes the order of entries in calls.
        bar.setLeftTool(TitleBar.TOOL_BACK).performClick();
        bar.setRightTool(TitleBar.TOOL_OK).performClick();
        View next = bar.setRightTool(TitleBar.TOOL_NEXT, "Go");
        assertEquals("Go", ((TextView) next).getText().toString());
        next.performClick();
        bar.setTitle("Home");
        ((View) bar.findViewById(R.id.tv_title)).performClick();
        assertEquals("Home", bar.getTitle());

        // a slot holds one tool: the cancel tool replaces the back tool
        View cancel = bar.setLeftTool(TitleBar.TOOL_CANCEL);
        ViewGroup left = (ViewGroup) bar.findViewById(R.id.tool_left);
        assertEquals(1, left.getChildCount());
        cancel.performClick();
        // Only the five clicks made after the listeners were set appear, in click order; the
        // earlier back click added nothing.
        assertEquals("[back, ok, next, title, cancel]", calls.toString());

        // tools are found by their kind for enabling and hiding
        bar.enableTool(TitleBar.TOOL_NEXT, false);
        bar.showTool(TitleBar.TOOL_CANCEL, false);
        assertFalse(next.isEnabled());
        // Hiding leaves the cancel tool INVISIBLE rather than GONE, so it keeps its space in the
        // bar.
        assertEquals(View.INVISIBLE, cancel.getVisibility());
    }
}
