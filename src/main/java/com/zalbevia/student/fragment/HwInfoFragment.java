/*
 * Shows the student's home summary, such as profile, check-in, school, class, pending homework and
 * evaluation, all inside a header view of a pull-to-refresh list whose own adapter stays empty.
 * loadData asks apiManager for student info. bindHeader reads the info stored in
 * UserSessionManager and runs when a StudentInfoResponseHolder event arrives. Reload and
 * homework-changed events also set needsRefresh before refetching. bindHeader posts the school
 * name and a school flag on the event bus for other subscribers.
 */
package com.zalbevia.student.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.adapter3.HomeworkListAdapter;
import com.zalbevia.student.event.holder.HomeworkChangedHolder;
import com.zalbevia.student.event.holder.HomeworkInfoHolder;
import com.zalbevia.student.event.holder.ReloadHolder;
import com.zalbevia.student.event.holder.SchoolFlagHolder;
import com.zalbevia.student.event.holder.SchoolNameHolder;
import com.zalbevia.student.event.ResponseHolders.StudentInfoResponseHolder;
import com.zalbevia.student.manager.EventBus;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.manager.UserSessionManager;
import com.zalbevia.student.response.StudentInfoResponse;
import com.zalbevia.view.pulllistview.PullListView;
import com.zalbevia.view.pulllistview.PullListViewHelper;

import org.greenrobot.eventbus.Subscribe;

public class HwInfoFragment extends BaseFragment {
    private boolean needsRefresh;
    /**
     * Holds all visible content; it stays invisible until bindHeader finds stored student info.
     */
    private View headerView;
    protected Activity activity;
    View hintView;
   @Subscribe
    public void onEventMainThread(StudentInfoResponseHolder event) {
        bindHeader();
    }

    /**
     * Shows the loading view and fetches student info again; the header itself is rebound only
     * when the info event arrives.
     */
    @Subscribe
    public void onEventMainThread(ReloadHolder event) {
        needsRefresh = true;
        showLoading(loadingView);
        loadData();
    }

    @Subscribe
    public void onEventMainThread(HomeworkInfoHolder event) {
        showLoading(loadingView);
        loadData();
    }

    @Subscribe
    public void onEventMainThread(HomeworkChangedHolder event) {
        needsRefresh = true;
        showLoading(loadingView);
        loadData();
    }

    StudentInfoResponse studentInfo;

    PullListView listView;
    View loadingView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.frag_hwinfo, null);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingView = getView().findViewById(R.id.frag_loadingview);
        hintView = getView().findViewById(R.id.frag_hwinfo_hintview);
        listView = (PullListView) getView().findViewById(R.id.pulllistview);
        // The header is added before setAdapter. On older Android versions, adding a header after
        // setting an adapter throws IllegalStateException.
        PullListViewHelper.initPullListView(activity, listView);
        headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.header_hwinfo, null);
        listView.addHeaderView(headerView);
        // Load-more is off; only pull-to-refresh goes through the refresh listener.
        listView.setMoreEnable(false);
        listView.setRefreshListener(new HwInfoRefreshListener(this));

        headerView.setVisibility(View.INVISIBLE);
        // An empty adapter is needed for ListView to display its header. Resource 0 is never
        // inflated because the adapter has no rows.
        listView.setAdapter(new ArrayAdapter<Object>(getActivity(), 0));
        showLoading(loadingView);
        loadData();
    }


    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    final void loadData() {
        apiManager.getStudentInfo(new HwInfoLoadCallback(this));
    }


    /**
     * Reads the session copy rather than any event payload. With no stored info, nothing changes
     * and the header keeps its previous state.
     */
    private void bindHeader() {
        StudentInfoResponse studentInfo = UserSessionManager.getInstance().getStudentInfo();
        if (studentInfo != null) {
            headerView.setVisibility(View.VISIBLE);
            ImageView portriditImage = (ImageView) headerView
                    .findViewById(R.id.header_hwinfo_student_portrait);

            ImageView badgeImage = (ImageView) headerView
                    .findViewById(R.id.header_hwinfo_student_badge);
            TextView nameText = (TextView) headerView
                    .findViewById(R.id.header_hwinfo_student_name);
            TextView starText = (TextView) headerView
                    .findViewById(R.id.header_hwinfo_start_text);

            TextView level_text= (TextView) headerView.findViewById(R.id.header_hwinfo_student_level);


            if (studentInfo.student != null) {
                ImageLoader.getInstance().displayImage(studentInfo.student.portraitUrl,
                        portriditImage);
                if (studentInfo.student.showMedal != null) {
                    ImageLoader.getInstance().displayImage(
                            studentInfo.student.showMedal.imageUnlockedUrl,
                            badgeImage);
                }

                nameText.setText(studentInfo.student.alias);
                // Integer division: a score of 59 shows 1 and a score of 100 shows 5.
                starText.setText(studentInfo.student.score / 20 + "");
                level_text.setText(studentInfo.student.level);
            }

            TextView checkText = (TextView) headerView
                    .findViewById(R.id.header_hwinfo_check_btn);
            if (studentInfo.student != null && studentInfo.student.isCheckin) {
                checkText.setText("已签到");

            } else {
                checkText.setText("签 到");
            }
            checkText.setOnClickListener(new HwInfoCheckInClickListener(this));


            headerView.findViewById(R.id.header_hwinfo_my_badge_container).setOnClickListener(new HwInfoMedalClickListener(this));
            headerView.findViewById(R.id.header_hwinfo_rank_container).setOnClickListener(new HwInfoRankingClickListener(this));
            TextView schoolName = (TextView) headerView.findViewById(R.id.header_school_title);
            ImageView schoolImg= (ImageView) headerView.findViewById(R.id.header_school_home_img);
            TextView classname_text = (TextView) headerView.findViewById(R.id.header_hwinfo_classname_text);
            SchoolNameHolder nameResource = new SchoolNameHolder();
            SchoolFlagHolder schoolFlag = new SchoolFlagHolder();
            int flag;
            // With an organization, the abbreviation is shown and flag 0 is used; without one, the
            // app name is shown and flag 1 is used. The same flag goes to the event bus and to the
            // school image's click listener.
            if(studentInfo.organization != null){
                nameResource.setValue(studentInfo.organization.abbreviation);
                schoolName.setText(studentInfo.organization.abbreviation);
                flag = 0;
            }else{
                nameResource.setValue(getResources().getString(R.string.app_name));
                schoolName.setText(R.string.app_name);
                flag = 1;
            }

            schoolFlag.setValue(flag);
            EventBus.getInstance().post(nameResource);
            EventBus.getInstance().post(schoolFlag);
            schoolImg.setOnClickListener(new HwInfoClassClickListener(this,flag));

            // Grade text comes before class text, and either null counts as empty. Grade "G3" with
            // class "C2" shows "G3C2"; if both are empty, the no-class notice is shown.
            if(studentInfo.clazz == null){
                classname_text.setText("暂无班级");
            }else{
                String className;
                String gradeName;
                if(studentInfo.clazz.info != null){
                    className = studentInfo.clazz.info;
                }else{
                    className = "";
                }
                if (studentInfo.gradeInfo != null) gradeName=studentInfo.gradeInfo;
                else gradeName="";
                if(gradeName.equals("") && className.equals(""))
                    classname_text.setText("暂无班级");
                else
                    classname_text.setText(gradeName+(className));
            }

            TextView todoHw = (TextView) headerView
                    .findViewById(R.id.header_hwinfo_todo_hw);
            if (studentInfo.hwUnfinishedCount > 0) {
                todoHw.setText("待完成：" + studentInfo.hwUnfinishedCount);
                // Shown again when a later load has unfinished work after one that had none.
                todoHw.setVisibility(View.VISIBLE);
            } else {
                todoHw.setVisibility(View.GONE);
            }

            final View homeworkTitle = headerView
                    .findViewById(R.id.header_hwinfo_homeworknum_container);
            homeworkTitle.setOnClickListener(new HwInfoHwListClickListener(this));
            final ListView homeworkList = (ListView) headerView
                    .findViewById(R.id.header_hwinfo_homework_list);
            View headNoTask = headerView
                    .findViewById(R.id.header_hwinfo_no_task_container);

            // A list of 4 or more items is cut to its first 3 with subList, a view backed by the
            // original list. A list of 3 or fewer is shown whole.
            if (studentInfo.homeworkList != null
                    && studentInfo.homeworkList.size() > 0) {
                headNoTask.setVisibility(View.GONE);
                homeworkTitle.setVisibility(View.VISIBLE);
                homeworkList.setVisibility(View.VISIBLE);
                HomeworkListAdapter adapter = null;
                if (studentInfo.homeworkList.size() >= 4) {
                    adapter = new HomeworkListAdapter(
                            getActivity(),
                            R.layout.item_hwinfo_homework,
                            studentInfo.homeworkList.subList(0, 3));
                } else {
                    adapter = new HomeworkListAdapter(getActivity(),
                            R.layout.item_hwinfo_homework,
                            studentInfo.homeworkList);
                }
                homeworkList.setAdapter(adapter);
                homeworkList.setOnItemClickListener(new HwInfoItemClickListener(this, adapter, homeworkList));

            } else {
                headNoTask.setVisibility(View.VISIBLE);
                homeworkTitle.setVisibility(View.GONE);
                homeworkList.setVisibility(View.GONE);
            }

            // 设置评测信息
            View evalContainer = headerView.findViewById(R.id.header_hw_eval_container);

            ImageView evalCoverImage = (ImageView) headerView.findViewById(R.id.header_hw_eval_cover_img);

            TextView evalTitle = (TextView) headerView.findViewById(R.id.header_hw_eval_title);
            TextView evalInfo = (TextView) headerView.findViewById(R.id.header_hw_eval_desc);

            // The click listener is attached even when the container is hidden for a missing
            // evaluation.
            evalContainer.setOnClickListener(new HwInfoEvalClickListener(this, evalContainer));

            if (studentInfo.evaluation != null) {
                evalContainer.setVisibility(View.VISIBLE);
                if (studentInfo.evaluation.imageUrl != null) {
                    ImageLoader.getInstance().displayImage(studentInfo.evaluation.imageUrl, evalCoverImage);
                }
                evalTitle.setText(studentInfo.evaluation.title);
                evalInfo.setText(studentInfo.evaluation.info);
            } else {
                evalContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the no-network hint, with a retry listener bound to this fragment.
     */
    final void showNoNetwork() {
        showHint(hintView, R.drawable.bg_nonenet,
                new HwInfoRetryClickListener(this));
    }

}
