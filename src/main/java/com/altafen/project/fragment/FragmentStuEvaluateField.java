/*
 * Shows a paged, pull-to-refresh list of evaluation entries for the member whose id is kept in
 * shared preferences. onCreateView sets up the list and sends the first request. Pulling down
 * resets to page 1 and pulling up moves to the next page; both go through initData, which posts
 * memberId, page and pageSize and passes the JSON reply to parseJson. pageInt and isLoadMore are
 * shared by the pull handlers, the HTTP callbacks and parseJson: a load-more bumps pageInt first,
 * and a failure or empty reply steps it back so the next pull asks for the same page again.
 * parseJson attaches the adapter on the first successful page, and after that appends to or
 * replaces stuEvaFieldList, which the adapter reads directly.
 */
package com.altafen.project.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
import com.altafen.project.bean.StudentEvaluateFieldBean;
import com.altafen.project.util.SharedPreferencesUtil;
import com.altafen.project.util.ToastUtils;

import java.util.List;
import com.altafen.project.constant.Url;

/**
 * 学员评价Fragment
 */
public class FragmentStuEvaluateField extends Fragment{
    
    /**
     * Set to the hosting Activity in onCreateView; the toasts and runOnUiThread calls cast it back
     * to Activity.
     */
    private Context context;
    private BitmapUtils bitmapUtils;
    
    @ViewInject(R.id.evaluate_lv)
    private PullToRefreshListView evaluate_lv;
    /**
     * Created only by parseJson on a first-page reply whose resultFlg is "1"; later replies call
     * notifyDataSetChanged on it.
     */
    private StudentEvaluateAdapter evaluateAdapter;
    
    /**
     * The adapter reads this list by position; it stays null until the first successful reply.
     */
    private List<StudentEvaluateFieldBean.ResultData> stuEvaFieldList;
    
    /**
     * One-based page number sent with each request; pull-up raises it before requesting and a
     * failure or empty reply lowers it again.
     */
    private int pageInt = 1;
    /**
     * True only while a pull-up request is pending; onFailure and parseJson use it to choose
     * between appending and rolling back pageInt, then reset it to false.
     */
    private boolean isLoadMore = false;
    /**
     * Sent as a string request parameter, asking for ten entries per page.
     */
    private String pageSize = "10";
    private String memberId = "";
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view must be inflated before ViewUtils.inject fills the @ViewInject fields, because
        // registListener uses evaluate_lv right after.
        View view = inflater.inflate(R.layout.student_evaluate_listview,null);
        ViewUtils.inject(this, view);
        context = getActivity();
        // Must be read before initData runs, since initData sends it as the memberId parameter.
        memberId = SharedPreferencesUtil.read(context, "id");
        bitmapUtils = new BitmapUtils(context);
        // An entry whose logo fails to load shows this drawable instead.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.zanwu1);
        registListener();
        initData();
        return view;
    }
    
    private void registListener(){
        // BOTH turns on pull-down and pull-up, and each direction gets its own callback below.
        evaluate_lv.setMode(PullToRefreshBase.Mode.BOTH);
        evaluate_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // A worker thread waits one second and then requests page 1; the refresh indicator
                // is stopped back on the UI thread.
                new Thread(new Runnable() {
                    
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Only the page is reset here; isLoadMore stays false, so with pageInt at
                        // 1 parseJson takes its first-page branch and builds a new adapter.
                        pageInt = 1;
                        initData();
                        ((Activity) context).runOnUiThread(new Runnable() {
                            
                            @Override
                            public void run() {
                                evaluate_lv.onRefreshComplete();
                                System.out.println("下拉刷新");
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                new Thread(new Runnable() {
                    
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                        }
                        // isLoadMore is set before pageInt is raised and the request goes out, so
                        // the callbacks see it. Example: on page 2, a pull-up asks for page 3, and
                        // if that fails or comes back empty, pageInt returns to 2.
                        isLoadMore = true;
                        pageInt++;
                        initData();
                        
                        ((Activity) context).runOnUiThread(new Runnable() {
                            
                            @Override
                            public void run() {
                                evaluate_lv.onRefreshComplete();
                                System.out.println("下拉刷新");
                            }
                        });
                    }
                }).start();
            }

            
        });
        
        // Tapping an item is accepted but does nothing.
        evaluate_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            
            }
        });
    }
    
    /**
     * Each call builds a new HttpUtils and posts the current memberId, pageInt and pageSize; the
     * result comes back later through the callback.
     */
    private void initData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        System.out.println("memberId:"+memberId);
        params.addBodyParameter("memberId", memberId);
        params.addBodyParameter("page", pageInt+"");
        params.addBodyParameter("pageSize",pageSize);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                Url.STUDENT_EVALUATE_FIELD, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseJson(responseInfo.result);
                        System.out.println("json:"+responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failed load-more is undone so pageInt again points at the last page
                        // that loaded.
                        ToastUtils.showToastInThread((Activity) context, "网络连接失败");
                        if(isLoadMore){
                            pageInt--;
                            isLoadMore = false;
                        }
                    }
                });
    }

    /**
     * Parses the reply into StudentEvaluateFieldBean and acts on resultFlg: "1" carries entries,
     * while "0" counts as the end of the data during a load-more and as a failed load otherwise.
     */
    protected void parseJson(String result) {
        Gson gson = new Gson();
        StudentEvaluateFieldBean studentEvaluateFieldBean = gson.fromJson(result, StudentEvaluateFieldBean.class);
        if(studentEvaluateFieldBean != null){
            if("1".equals(studentEvaluateFieldBean.resultFlg)) {
                // A reply only merges into an existing list; with no list yet, it is treated as
                // the first page even when pageInt is above 1.
                if(pageInt > 1 && stuEvaFieldList != null){ 
                    // A "1" reply with no resultData on a later page ends paging: the toast shows
                    // and pageInt steps back by one.
                    if(studentEvaluateFieldBean.resultData == null){
                        ToastUtils.showToastInThread((Activity)context, "对不起，没有更多数据了！！！");
                        pageInt--;
                        isLoadMore = false;
                        return;
                    }
                    System.out.println(studentEvaluateFieldBean.resultData.size()+"我在这"+stuEvaFieldList.size());
                    // A load-more appends in place, while any other reply replaces the list
                    // reference.
                    if(isLoadMore){
                        stuEvaFieldList.addAll(studentEvaluateFieldBean.resultData);
                        evaluateAdapter.notifyDataSetChanged();
                    }else{
                        stuEvaFieldList = studentEvaluateFieldBean.resultData;
                        evaluateAdapter.notifyDataSetChanged();
                    }
                } else {
                    stuEvaFieldList = studentEvaluateFieldBean.resultData;
                    // The adapter is only created and attached here, so the list stays empty until
                    // the first successful reply.
                    evaluateAdapter = new StudentEvaluateAdapter();
                    evaluate_lv.setAdapter(evaluateAdapter);
                }
                isLoadMore = false;
            }if("0".equals(studentEvaluateFieldBean.resultFlg)) {
                if(isLoadMore){
                    ToastUtils.showToastInThread((Activity)context, "没有更多数据了");
                    pageInt--;
                    isLoadMore = false;
                }else{
                    // For a "0" reply that is not a load-more, existing entries are cleared in
                    // place so the adapter shows an empty list.
                    if(stuEvaFieldList != null){
                        stuEvaFieldList.clear();
                        evaluateAdapter.notifyDataSetChanged();
                    }
                    ToastUtils.showToastInThread((Activity)context, "获取数据失败");
                }
            }
        }
    }

    /**
     * Binds rows straight from stuEvaFieldList by position; getItem returns null and getItemId
     * returns 0, so neither can be used to look up an entry.
     */
    class StudentEvaluateAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // the list may be reset to null by a refresh that returns no data
            return stuEvaFieldList == null ? 0 : stuEvaFieldList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: the layout is inflated and its child views stored in a ViewHolder
            // tag only once, and later calls reuse that tag.
            if(convertView == null){
                vh = new ViewHolder();
                convertView = View.inflate(context, R.layout.stu_evaluate_item, null);
                vh.goods_iv = (ImageView)convertView.findViewById(R.id.goods_iv);
                vh.goods_name_tv = (TextView)convertView.findViewById(R.id.goods_name_tv);
                vh.goods_owner_tv = (TextView)convertView.findViewById(R.id.goods_owner_tv);
                vh.goods_price_tv = (TextView)convertView.findViewById(R.id.goods_price_tv);
                vh.evaluate_content_tv = (TextView)convertView.findViewById(R.id.evaluate_content_tv);
                convertView.setTag(vh);
            }else{
                vh = (ViewHolder) convertView.getTag();
            }
            
            bitmapUtils.display(vh.goods_iv, stuEvaFieldList.get(position).logoPath);
            vh.goods_name_tv.setText(stuEvaFieldList.get(position).shopName);
            vh.goods_owner_tv.setText(stuEvaFieldList.get(position).position);
            vh.goods_price_tv.setText(stuEvaFieldList.get(position).marketPrice);
            // The flags are tested in the order kindBMY, kindHG, kindMY, and the first one equal
            // to "1" sets the text; if none is "1", the text view is left unchanged.
            if(TextUtils.equals("1", stuEvaFieldList.get(position).kindBMY)){
                vh.evaluate_content_tv.setText("不满意");
            }else if(TextUtils.equals("1", stuEvaFieldList.get(position).kindHG)){
                vh.evaluate_content_tv.setText("合格");
            }else if(TextUtils.equals("1", stuEvaFieldList.get(position).kindMY)){
                vh.evaluate_content_tv.setText("满意");
            }
            return convertView;
        }

    }

    /**
     * A single holder reference that getView reuses for whichever row it is binding.
     */
    ViewHolder vh = null;
    /**
     * Keeps a row's child views so findViewById runs only when the row is first inflated.
     */
    class ViewHolder{
        ImageView goods_iv;
        TextView goods_name_tv;
        TextView goods_owner_tv;
        TextView goods_price_tv;
        TextView evaluate_content_tv;
    }
}
