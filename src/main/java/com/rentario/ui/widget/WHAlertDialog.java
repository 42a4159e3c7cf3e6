/*
 * Shows a two-button alert from the layout named wh_dialog_alert, whose views initView finds by
 * name through BaseDialog. The setters write to those views, so they rely on initView having run;
 * ExitTest calls setTitle after show() and reads the text back.
 */
package com.rentario.ui.widget;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rentario.base.BaseDialog;

/**
 * A title, a message and two buttons whose words and actions the caller sets after show().
 */
public class WHAlertDialog extends BaseDialog {
    private TextView title, content;
    private Button okButton, cancelButton;

    public WHAlertDialog(Activity activity) {
        super(activity);
    }

    @Override
    public String getLayoutId() {
        return "wh_dialog_alert";
    }

    @Override
    public void initView() {
        // Each name must match an id in the layout, since it is resolved by name at run time.
        title = findView("wh_dialog_alert_title");
        content = findView("wh_dialog_alert_content");
        okButton = findView("wh_dialog_alert_ok");
        cancelButton = findView("wh_dialog_alert_cancel");
    }

    public void show() {
        showDialog();
    }

    public void dismiss() {
        dismissDialog();
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    /**
     * setOnClickListener replaces any earlier listener, so a tap runs the action from the last
     * call.
     */
    public void setOkButton(String text, View.OnClickListener listener) {
        okButton.setText(text);
        okButton.setOnClickListener(listener);
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        cancelButton.setText(text);
        cancelButton.setOnClickListener(listener);
    }
}
