/*
 * Logs member 306 in, fills in and saves the information form, then reads the member row back from
 * the server store to check that all four fields were stored.
 */
package com.altafen.project.activity;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.widget.EditText;
import android.widget.RadioGroup;

import com.altafen.project.Backend;
import com.altafen.project.R;
import com.altafen.project.constant.Constant;

import educmbs.EducmbsServer;

@RunWith(RobolectricTestRunner.class)
public class InformationTest {

	@Test
	public void theFormIsSentAndStoredOnTheLoggedInMember() {
		EducmbsServer server = Backend.fresh();
		Backend.login(RuntimeEnvironment.getApplication(), "306", "13900000001", "1");
		Information information = Robolectric.buildActivity(Information.class).setup().get();
		((EditText) information.findViewById(R.id.et_information_name)).setText("张明");
		RadioGroup sex = (RadioGroup) information.findViewById(R.id.rg_information_sex);
		// The first radio option is expected to be stored as Constant.WOMEN.
		sex.check(sex.getChildAt(0).getId());
		((EditText) information.findViewById(R.id.et_information_birthday)).setText("2012-05-01");
		((EditText) information.findViewById(R.id.et_information_idcard)).setText("410105201205010011");
		information.findViewById(R.id.bt_information_save).performClick();
		// The save is asynchronous, so the store is read only after the success toast.
		Backend.waitForToast("保存成功");
		// The four stored fields are joined with slashes, so one assert checks all of them and
		// shows every value if it fails.
		Map<String, String> member = server.store.byId("members", "306");
		assertEquals("张明/" + Constant.WOMEN + "/2012-05-01/410105201205010011", member.get("realName") + "/"
				+ member.get("sex") + "/" + member.get("birDate") + "/" + member.get("idCard"));
	}
}
