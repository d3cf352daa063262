/*
 * Builds a title bar in code: a black horizontal LinearLayout holding a Back button and a white
 * 20sp title. Layouts inflate it through the two-argument constructor. A screen must call
 * setActivityAndTitle after setContentView to set the text and make Back finish that activity.
 */
package com.fenvarix.dynfly.header;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title bar that layouts place as @+id/header: a back button and the screen's title.
 */
public class Header extends LinearLayout {

    Button back;
    TextView title;

    /**
     * XML inflation calls this (Context, AttributeSet) constructor.
     */
    public Header(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        back = new Button(context);
        back.setText("Back");
        addView(back);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        title.setPadding(24, 24, 24, 24);
        addView(title);
    }

    /**
     * Shows the title; the back button finishes the activity.
     */
    public void setActivityAndTitle(final Activity activity, String text) {
        title.setText(text);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
