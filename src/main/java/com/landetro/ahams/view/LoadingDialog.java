/*
 * Shows a centered loading dialog using the dialog_loading layout. Text given at construction
 * replaces the load_text label in onCreate, so it applies when the dialog is first created.
 */
package com.landetro.ahams.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.landetro.ahams.R;

public class LoadingDialog extends Dialog {

    private TextView loadView; //显示属性
    private String loadtext; //显示属性

    public LoadingDialog(Context context) {
        super(context, R.style.DialogStyleCenter);
    }

    public LoadingDialog(Context context , String loadtext) {
        super(context, R.style.DialogStyleCenter);
        this.loadtext = loadtext;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        loadView=(TextView) findViewById(R.id.load_text);
        // A null or empty text leaves whatever the layout itself puts in load_text.
        if(loadtext != null && loadtext.length()>0){
            loadView.setText(loadtext);
        }
    }
}
