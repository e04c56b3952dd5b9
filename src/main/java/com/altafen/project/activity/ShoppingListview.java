/*
 * Quantity stepper. The add and reduce buttons share one listener class, which tells them apart by
 * the view tag "+" or "-". Each click re-reads the EditText, so typed values are honoured. The
 * result is written back only if it stays at zero or above, and an empty field is reset to 0.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.altafen.project.R;

public class ShoppingListview extends Activity {
	private Button bt_reduce;
	private Button bt_add;
	private EditText et_number;
	int num = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_listview);
		bt_reduce = (Button) findViewById(R.id.bt_reduce);
		bt_add = (Button) findViewById(R.id.bt_add);
		et_number = (EditText) findViewById(R.id.et_number);

		// The tags, not the view ids, are what OnButtonClickListener tests to choose between add
		// and subtract.
		bt_add.setTag("+");
		bt_reduce.setTag("-");
		et_number.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_number.setText(String.valueOf(num));// 设置当前数字
		setViewListener();

	}

	private void setViewListener() {
		bt_add.setOnClickListener(new OnButtonClickListener());
		bt_reduce.setOnClickListener(new OnButtonClickListener());
	}

	class OnButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String numString = et_number.getText().toString();
			// An empty field is reset to 0 without applying the click, so pressing + on an empty
			// field gives 0, not 1.
			if (numString == null || numString.equals("")) {
				num = 0;
				et_number.setText("0");
			} else {
				num = Integer.parseInt(numString);
				if (v.getTag().equals("-")) {
					   num--; 
					   // At 0, minus gives -1, which is undone back to 0 and the text is left
					   // unchanged.
					   if (num < 0) {
					    // num < 0 时恢复原值，不更新文本
					    num++; 
					    Toast.makeText(ShoppingListview.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
					   } else { 
					    et_number.setText(String.valueOf(num)); 
					   } 
				} else if (v.getTag().equals("+")) {
					   num++;
					   // Only integer overflow reaches this case: Integer.MAX_VALUE + 1 wraps to a
					   // negative value, which is then undone.
					   if (num < 0) {
					    num--; 
					    Toast.makeText(ShoppingListview.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
					   } else { 
					    et_number.setText(String.valueOf(num)); 
					   }
				}
			}

		}

	}
}
