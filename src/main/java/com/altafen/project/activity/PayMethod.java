/*
 * Shows the payment method screen from the pay_method layout. Its only wired behaviour is the back
 * button, which finishes the activity and returns to the previous screen.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.altafen.project.R;

public class PayMethod extends Activity {

    private ImageButton ib_pay_method_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_method);

        // The lookup must come after setContentView, because findViewById searches only the layout
        // set there.
        ib_pay_method_back = (ImageButton) findViewById(R.id.ib_pay_method_back);

        ib_pay_method_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
