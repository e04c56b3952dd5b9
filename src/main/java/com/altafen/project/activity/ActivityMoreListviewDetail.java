/*
 * Shows the details of one activity, whose id arrives as the "active_id" intent extra. onCreate
 * builds a three-tab TabHost, injects the views, and then sends two independent POST requests: one
 * for the activity outline and one for its evaluation counts. Each response is parsed with Gson
 * and written into the injected text views. The outline's first record is kept in activeData, and
 * the buy button reads it to start ActiveBuyActivity. Until that record has arrived, the buy
 * button does nothing.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altafen.project.R;
import com.altafen.project.bean.ActivityDetailBean;
import com.altafen.project.bean.EvaluteNumBean;
import com.altafen.project.bean.GetEvaluateBean;
import com.altafen.project.util.ToastUtils;

import java.util.List;
import com.altafen.project.constant.Url;

public class ActivityMoreListviewDetail extends Activity implements View.OnClickListener {

    @ViewInject(R.id.ib_home_activity_listview_back)
    private ImageButton ib_home_activity_listview_back;

    // 活动细节
    @ViewInject(R.id.home_activity_detail_title)
    private TextView home_activity_detail_title;
    @ViewInject(R.id.active_price_tv)
    private TextView active_price_tv;
    @ViewInject(R.id.home_activity_detail_name_tv)
    private TextView home_activity_detail_name_tv;
    @ViewInject(R.id.home_activity_detail_createAddress_tv)
    private TextView home_activity_detail_createAddress_tv;
    @ViewInject(R.id.home_active_destination_tv)
    private TextView home_active_destination_tv;
    @ViewInject(R.id.home_active_begin_time_tv)
    private TextView home_active_begin_time_tv;
    @ViewInject(R.id.home_active_end_time_tv)
    private TextView home_active_end_time_tv;
    @ViewInject(R.id.home_active_purpose_tv)
    private TextView home_active_purpose_tv;
    @ViewInject(R.id.home_active_suit_child_tv)
    private TextView home_active_suit_child_tv;
    @ViewInject(R.id.home_active_notice_tv)
    private TextView home_active_notice_tv;
    @ViewInject(R.id.home_active_declare_tv)
    private TextView home_active_declare_tv;
    @ViewInject(R.id.home_active_trip_tv)
    private TextView home_active_trip_tv;

    //底部tab下单按钮
    @ViewInject(R.id.home_activity_listview_detail_buy)
    private Button home_activity_listview_detail_buy;

    //活动评价的人数
    @ViewInject(R.id.total_evaluate_num_tv)
    private TextView total_evaluate_num_tv;
    @ViewInject(R.id.good_evaluate_num_tv)
    private TextView good_evaluate_num_tv;
    @ViewInject(R.id.mid_evaluate_num_tv)
    private TextView mid_evaluate_num_tv;
    @ViewInject(R.id.bad_evaluate_num_tv)
    private TextView bad_evaluate_num_tv;

    //活动图片
    @ViewInject(R.id.home_activity_listview_image)
    private ImageView home_activity_listview_image;
    /**
     * Created in onCreate, before either request is sent, so fillData can load the activity
     * picture from its URL into the image view.
     */
    private BitmapUtils bitmapUtils;
    //定位的消息
    @ViewInject(R.id.position_iv)
    private ImageView position_iv;
    private GetEvaluateBean getEvaluateBean;
    /**
     * Read once from the launching intent. It is posted as "activeId" for the outline, as
     * "goodsId" for the evaluations, and forwarded to the buy screen.
     */
    private String activeId;

    /**
     * Holds resultData from the last successful outline response; only its first element is ever
     * displayed.
     */
    private List<ActivityDetailBean.ActiveData> activeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android rejects a feature
        // request once the content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.home_activity_listview_detail);

        activeId = this.getIntent().getStringExtra("active_id");

        bitmapUtils = new BitmapUtils(this);

        TabHost tabHost = (TabHost) findViewById(R.id.tabhost);
        // A TabHost looked up with findViewById must have setup() called before tabs can be added.
        tabHost.setup();

        LayoutInflater l = LayoutInflater.from(this);
        // The three page layouts go into the tab content view first, so the LinearLayout01 to
        // LinearLayout03 ids they contain can be resolved by setContent below.
        l.inflate(R.layout.home_activity_listview_detail_general, tabHost.getTabContentView());
        l.inflate(R.layout.home_activity_listview_detail_route, tabHost.getTabContentView());
        l.inflate(R.layout.home_activity_listview_detail_evaluate, tabHost.getTabContentView());

        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("活动概要").setContent(R.id.LinearLayout01));
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("活动行程").setContent(R.id.LinearLayout02));
        tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("活动评价").setContent(R.id.LinearLayout03));

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if (tabId.equals("tab1")) {
                } else if (tabId.equals("tab2")) {
                } else if (tabId.equals("tab3")) {
                }
            }
        });

        // Injection has to come after the tab pages are inflated, because most of the injected
        // text views live inside those pages. It also has to come before the requests, whose
        // callbacks write into these views.
        initView();
        // The two requests do not depend on each other and may complete in either order.
        getActiveOutline();
        initEvaluteNum();
    }

    /**
     * Posts activeId to the detail URL. A response body goes to parseActiveDetail; a network
     * failure shows a toast and prints the stack trace.
     */
    private void getActiveOutline() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("activeId", activeId);
        httpUtils.send(HttpRequest.HttpMethod.POST, Url.ACTIVE_DETAIL_URL,
                params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                parseActiveDetail(responseInfo.result);
                System.out.println("活动概要" + responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.showToastInThread(ActivityMoreListviewDetail.this, "网络连接失败");
                e.printStackTrace();
            }
        });
    }

    /**
     * A result flag of "1" with a non-empty resultData stores the list and fills the views. A flag
     * of "0" shows a failure toast, and any other flag leaves the screen unchanged. A null bean,
     * which Gson returns for an empty body, shows a format-error toast.
     */
    protected void parseActiveDetail(String result) {
        Gson gson = new Gson();
        ActivityDetailBean activityDetailBean = gson.fromJson(result, ActivityDetailBean.class);
        if (activityDetailBean != null) {
            // Calling equals on the literal avoids a NullPointerException when resultFlg is
            // missing from the JSON.
            if ("1".equals(activityDetailBean.resultFlg)) {
                if (activityDetailBean.resultData != null && activityDetailBean.resultData.size() > 0) {
                    activeList = activityDetailBean.resultData;
                    fillData();
                }
            }
            if ("0".equals(activityDetailBean.resultFlg)) {
                ToastUtils.showToastInThread(this, "获取活动详情失败");
            }


        } else {
            ToastUtils.showToastInThread(this, "返回的json串有误");
        }
    }

    /**
     * Null until the first outline response is displayed; onClick relies on that null to ignore
     * early taps on the buy button.
     */
    private ActivityDetailBean.ActiveData activeData;

    private void fillData() {
        // The outline can hold several records, but only the first one drives the display and the
        // order data.
        activeData = activeList.get(0);
        bitmapUtils.display(home_activity_listview_image, activeData.url);

        home_activity_detail_title.setText(activeData.activeContext);
        active_price_tv.setText(activeData.activeMoney);
        home_activity_detail_name_tv.setText(activeData.createActivePerson);
        home_activity_detail_createAddress_tv.setText(activeData.createAddress);
        home_active_destination_tv.setText(activeData.activeAddress);
        home_active_begin_time_tv.setText(activeData.activeStartDate);
        home_active_end_time_tv.setText(activeData.activeEndDate);
        home_active_purpose_tv.setText(activeData.activemean);
        home_active_suit_child_tv.setText(activeData.activePerson);
        home_active_notice_tv.setText(activeData.activenotice);
        home_active_declare_tv.setText(activeData.activedeclare);
        home_active_trip_tv.setText(activeData.activeContextList);
    }

    private void initView() {
        ViewUtils.inject(this);

        ib_home_activity_listview_back.setOnClickListener(this);
        // Both buttons share this activity's onClick, which tells them apart by view id.
        home_activity_listview_detail_buy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ib_home_activity_listview_back:
                finish();
                break;
            case R.id.home_activity_listview_detail_buy:
                // A tap before the outline has loaded is ignored silently, so the order screen
                // never receives empty extras.
                if (activeData == null) {
                    break;
                }
                Intent intent = new Intent(ActivityMoreListviewDetail.this, ActiveBuyActivity.class);

                intent.putExtra("active_id", activeId);
                intent.putExtra("active_price", activeData.activeMoney);
                intent.putExtra("active_name", activeData.activeContext);
                // The order screen receives the outline fields under its own extra names;
                // activepersonNum is sent as "active_person_cost".
                intent.putExtra("active_person_cost", activeData.activepersonNum);
                intent.putExtra("active_address", activeData.activeAddress);
                intent.putExtra("active_pic_url", activeData.url);
                // The two dates are joined with a literal "--"; for example, a start of "A" and an
                // end of "B" give "A--B".
                intent.putExtra("active_time", activeData.activeStartDate + "--" + activeData.activeEndDate);
                startActivity(intent);
                break;
        }
    }

    /**
     * Requests the evaluation counts with the same activeId, sent as "goodsId", and hands the body
     * to parseEvaluteNum. A network failure only shows a toast.
     */
    private void initEvaluteNum() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        System.out.println(activeId + "activeId");
        params.addBodyParameter("goodsId", activeId);
        httpUtils.send(HttpRequest.HttpMethod.POST, Url.GETGOODSREMARK_URL,
                params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                parseEvaluteNum(responseInfo.result);
                System.out.println("活动的评价：" + responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.showToastInThread(ActivityMoreListviewDetail.this, "网络连接失败，请检查网络");
                e.printStackTrace();
            }
        });
    }

    /**
     * Only a flag of "1" with non-null resultData changes the views; any other outcome, including
     * a null bean, is ignored without a message. When totalSum is "0", only the total is written,
     * and the good, medium and bad views keep their layout text. Otherwise all four counts are
     * shown.
     */
    protected void parseEvaluteNum(String result) {
        Gson gson = new Gson();
        EvaluteNumBean evaluteNumBean = gson.fromJson(result, EvaluteNumBean.class);
        if (evaluteNumBean != null) {
            if ("1".equals(evaluteNumBean.resultFlg)) {
                EvaluteNumBean.ResultData resultData = evaluteNumBean.resultData;
                if (resultData != null) {
                    if ("0".equals(resultData.totalSum)) {
                        total_evaluate_num_tv.setText(resultData.totalSum);
                    } else {
                        total_evaluate_num_tv.setText(resultData.totalSum);
                        good_evaluate_num_tv.setText(resultData.kindMY);
                        mid_evaluate_num_tv.setText(resultData.kindHG);
                        bad_evaluate_num_tv.setText(resultData.kindBMY);
                    }
                }

            }
        }
    }
}
