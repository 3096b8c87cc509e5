/*
 * Developer screen that builds the server base URL from a scheme choice, a host, a port and a
 * path, and shows a live preview. One shared text watcher and the radio group listener both call
 * updateUrl with the current values of all four inputs. initHistory restores the last saved inputs
 * from SpUtils, and doing so fires those listeners and fills the preview. doConfirm saves the
 * inputs, writes the preview text into BaseApi.BASE_API, returns RESULT_OK and closes the screen.
 */
package com.privirel.zhengfeishop.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.api.BaseApi;
import com.privirel.zhengfeishop.utils.SpUtils;

public class DevelopActivity extends AppCompatActivity {
    RadioGroup group;
    RadioButton radioHttp, radioHttps;

    EditText editIp;
    EditText editPort;
    EditText editProject;
    TextView txtHttpUrl;

    /**
     * Shared by all three edit fields. Any edit rebuilds the URL from every field, not just the
     * one that changed.
     */
    TextWatcher watcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateUrl(radioHttp.isChecked(), editIp.getText().toString(), editPort.getText().toString(), editProject.getText().toString());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.develop);

        group=findViewById(R.id.radiogroup);
        // The listener reads radioHttp and the edit fields, which are assigned below it. It does
        // not run until initHistory checks a radio, and by then all the fields are set.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateUrl(radioHttp.isChecked(), editIp.getText().toString(), editPort.getText().toString(), editProject.getText().toString());
            }
        });
        radioHttp=findViewById(R.id.radio_http);
        radioHttps=findViewById(R.id.radio_https);

        editIp=findViewById(R.id.edit_ip);
        editPort=findViewById(R.id.edit_port);
        editProject=findViewById(R.id.edit_project);
        txtHttpUrl=findViewById(R.id.txt_http_url);

        // The watchers are attached before initHistory, so restoring the saved text also builds
        // the preview.
        editPort.addTextChangedListener(watcher);
        editIp.addTextChangedListener(watcher);
        editProject.addTextChangedListener(watcher);
        initHistory();
    }

    private void initHistory() {
        boolean http = SpUtils.getMinstance().getboolen("dev_http");
        String ip=SpUtils.getMinstance().getSp("dev_ip");
        String port=SpUtils.getMinstance().getSp("dev_port");
        String project=SpUtils.getMinstance().getSp("dev_project");
        // Checking a radio fires the group listener. Both radios are set from one flag, so exactly
        // one is checked.
        radioHttp.setChecked(http);
        radioHttps.setChecked(!http);

        // Each setText fires the watcher. Earlier calls see only some fields filled, and the last
        // call builds the full URL.
        editIp.setText(ip);
        editProject.setText(project);
        editPort.setText(port);
    }

    private void updateUrl(boolean http, String ip, String port, String project) {
        StringBuilder url=new StringBuilder(http? "http":"https");
        url.append("://").append(ip);
        // An empty port leaves out the colon entirely, and an empty project leaves out the slash.
        if(!port.equals(""))
            url.append(":").append(port);
        if (!project.equals(""))
            url.append("/").append(project);
        txtHttpUrl.setText(url.toString());
    }

    /**
     * Takes a View so that it can serve as a click handler.
     */
    public void doConfirm(View view) {
        SpUtils.getMinstance().setboolen("dev_http",radioHttp.isChecked());
        SpUtils.getMinstance().putSp("dev_ip",editIp.getText().toString());
        SpUtils.getMinstance().putSp("dev_port",editPort.getText().toString());
        SpUtils.getMinstance().putSp("dev_project",editProject.getText().toString());
        // Uses the preview text, so the API base is exactly the URL that updateUrl last built.
        BaseApi.BASE_API=txtHttpUrl.getText().toString();
        setResult(RESULT_OK);
        finish();
    }
}
