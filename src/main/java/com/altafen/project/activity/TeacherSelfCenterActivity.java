/*
 * Teacher's personal center screen with a back button and a basic-info row that opens the edit
 * screen. Views are found by id in initViews rather than injected.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.altafen.project.R;

public class TeacherSelfCenterActivity extends Activity implements View.OnClickListener {
    private RelativeLayout ll_selfcenter_jibenxinxi;// 老师自身中心用基本信息
    private ImageButton ib_selfcenterhome_back;//老师自身中心用返回按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_selfcenterhome);
        initViews();
    }

    private void initViews() {
        ll_selfcenter_jibenxinxi = (RelativeLayout) findViewById(R.id.ll_selfcenter_jibenxinxi);
        ib_selfcenterhome_back = (ImageButton) findViewById(R.id.ib_selfcenterhome_back);
        ll_selfcenter_jibenxinxi.setOnClickListener(this);
        ib_selfcenterhome_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ib_selfcenterhome_back:
            finish();
            break;
        case R.id.ll_selfcenter_jibenxinxi:
            // Unlike the back button, this does not finish, so leaving the edit screen returns
            // here.
            Intent intent = new Intent(this, TeacherBaseInfoEditActivity1.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

}
