/*
 * Shows a team screen with three tabbed fragment pages in a ViewPager, plus a search box that
 * swaps the pager for a RecyclerView of search results. Taps on the three header layouts move the
 * pager to a page, and the pager's page-selected callback toggles which of three indicator views
 * is visible, so the indicator follows both taps and swipes. A search posts the typed name through
 * a BasePresenter that calls back into this activity, and onSuccess fills the result adapter. The
 * cancel icon, visible only while the field has text, clears the field and brings back the header
 * and pager.
 */
package com.privirel.zhengfeishop.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.TeamAllAdapter;
import com.privirel.zhengfeishop.bean.IstributionTeamBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.fragment.TeamAllFragment;
import com.privirel.zhengfeishop.fragment.TeamOneFragment;
import com.privirel.zhengfeishop.fragment.TeamTwoFragment;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyTeamActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, BaseContract.IBaseView{

    private LinearLayout returnTeam;
    private LinearLayout allTameLayout;
    private LinearLayout oneTeamLayout;
    private LinearLayout twoTeamLayout;
    private EditText editTeam;
    private TextView searchTeam;

    /**
     * Indicator views under the three tabs; exactly one is made visible by showAll, showOne or
     * showTwo.
     */
    private View viewAllTeam;
    private View viewOneteam;
    private View viewTwoTeam;

    private VpAdapter vpAdapter;

    private TeamAllFragment teamAllFragment;
    private TeamOneFragment teamOneFragment;
    private TeamTwoFragment teamTwoFragment;

    /**
     * Order matters: index 0, 1 and 2 must match the page numbers used in onClick and the cases in
     * onPageSelected.
     */
    private List<Fragment> fragmentList;
    private ViewPager pageTeam;

    private RecyclerView rvTeam;
    private TeamAllAdapter teamAllAdapter;

    private ImageView imgCancelTeam;
    private LinearLayout headerTeamLayout;

    /**
     * Receives this activity as its view, so request results come back through onSuccess and
     * onFailUre below.
     */
    private BasePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);
        returnTeam = findViewById(R.id.return_team);
        allTameLayout = findViewById(R.id.all_tame_layout);
        oneTeamLayout = findViewById(R.id.one_team_layout);
        twoTeamLayout = findViewById(R.id.two_team_layout);
        editTeam = findViewById(R.id.edit_team);
        searchTeam = findViewById(R.id.search_team);

        viewAllTeam = findViewById(R.id.view_allteam);
        viewOneteam = findViewById(R.id.view_oneteam);
        viewTwoTeam = findViewById(R.id.view_twoteam);

        rvTeam = findViewById(R.id.rv_team);
        pageTeam = findViewById(R.id.page_team);

        imgCancelTeam = findViewById(R.id.img_cancel_team);

        headerTeamLayout = findViewById(R.id.header_team_layout);

        // Created before init so that it exists by the time any search click can run.
        mPresenter = new BasePresenter(this);

        init();
    }

    private void init(){
        // With this listener, onPageSelected runs for swipes and for setCurrentItem calls from the
        // tab clicks, keeping the indicator in step either way.
        pageTeam.addOnPageChangeListener(this);
        allTameLayout.setOnClickListener(this);
        oneTeamLayout.setOnClickListener(this);
        twoTeamLayout.setOnClickListener(this);

        teamAllFragment = new TeamAllFragment();
        teamOneFragment = new TeamOneFragment();
        teamTwoFragment = new TeamTwoFragment();

        fragmentList = new ArrayList<>();
        fragmentList.add(teamAllFragment);
        fragmentList.add(teamOneFragment);
        fragmentList.add(teamTwoFragment);

        // The adapter reads the prebuilt fragmentList, so it must be filled before this line and
        // not reordered later.
        vpAdapter = new VpAdapter(getSupportFragmentManager());
        pageTeam.setAdapter(vpAdapter);

        rvTeam.setLayoutManager(new LinearLayoutManager(this));
        // Created here but attached to rvTeam only on the first non-empty search, so the list
        // shows nothing until then.
        teamAllAdapter = new TeamAllAdapter(this);

        //EditText文本改变监听器
        editTeam.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s; an empty field hides the cancel icon, and
                // any text shows it.
                if (editTeam.getText().length() == 0){
                    imgCancelTeam.setVisibility(View.GONE);
                }
                else{
                    imgCancelTeam.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //搜索
        searchTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String member_name = editTeam.getText().toString();
                // Only a truly empty field is refused with a toast; text made only of spaces is
                // not empty and is sent as the search term.
                if(member_name.equals("")){
                    Toast.makeText(MyTeamActivity.this,"请输入您要搜索的内容",Toast.LENGTH_SHORT).show();
                }else{
                    rvTeam.setAdapter(teamAllAdapter);
                    HashMap<String,Object> hashMap = new HashMap<>();
                    hashMap.put("member_name",member_name);
                    // Posts the name under the key member_name and asks for the reply as
                    // IstributionTeamBean; the result arrives later in onSuccess.
                    mPresenter.showPost("fenxiao/App/distribution/getdistribution",hashMap, IstributionTeamBean.class,MyTeamActivity.this);
                    // Hides the tab header and pager and shows the result list in their place
                    // until cancel is pressed.
                    headerTeamLayout.setVisibility(View.GONE);
                    pageTeam.setVisibility(View.GONE);
                    rvTeam.setVisibility(View.VISIBLE);
                }
               // Runs in both branches, so the keyboard closes even when the empty-field toast is
               // shown.
               hideInput();
            }
        });

        //取消
        imgCancelTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with length 0, which hides the cancel icon
                // itself.
                editTeam.setText("");
                // Reverses the search layout: the header and pager come back and the result list
                // is hidden.
                headerTeamLayout.setVisibility(View.VISIBLE);
                pageTeam.setVisibility(View.VISIBLE);
                rvTeam.setVisibility(View.GONE);
                hideInput();
            }
        });

        returnTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public int getStatusColor() {
        return getResources().getColor(R.color.yellowPart);

    }

    @Override
    public boolean isDarkStatusBar() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // Each header layout maps to a fixed pager index; other clicked views fall through with no
        // effect.
        switch (view.getId()){
            case R.id.all_tame_layout:
                pageTeam.setCurrentItem(0);
                break;
            case R.id.one_team_layout:
                pageTeam.setCurrentItem(1);
                break;
            case R.id.two_team_layout:
                pageTeam.setCurrentItem(2);
                break;

        }
    }

    /**
     * Serves the prebuilt fragments from fragmentList instead of creating new ones, so getCount is
     * always three here.
     */
    class VpAdapter extends FragmentPagerAdapter{

        public VpAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside 0 to 2 match no case and leave the indicators as they are.
        switch (position){
            case 0:
                showAll();
                break;
            case 1:
                showOne();
                break;
            case 2:
                showTwo();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Shows only the first indicator; showOne and showTwo do the same for the second and third.
     */
    private void showAll(){
        viewAllTeam.setVisibility(View.VISIBLE);
        viewOneteam.setVisibility(View.GONE);
        viewTwoTeam.setVisibility(View.GONE);

    }
    private void showOne() {
        viewAllTeam.setVisibility(View.GONE);
        viewOneteam.setVisibility(View.VISIBLE);
        viewTwoTeam.setVisibility(View.GONE);

    }
    private void showTwo(){
        viewAllTeam.setVisibility(View.GONE);
        viewOneteam.setVisibility(View.GONE);
        viewTwoTeam.setVisibility(View.VISIBLE);

    }

    /**
     * Only replies for the search path are handled; the response is cast to IstributionTeamBean.
     */
    @Override
    public void onSuccess(String url, Object response) {
        if(url == "fenxiao/App/distribution/getdistribution"){
            IstributionTeamBean istributionTeamBean = (IstributionTeamBean)response;
            // Only a code of 200 updates the list; any other code leaves the previous results in
            // place.
            if(istributionTeamBean.getCode()==200){
                teamAllAdapter.setList(istributionTeamBean.getRows());
            }
        }
    }

    //判断隐藏键盘
    public void hideInput(){
        // Closes the soft keyboard using the decor view's window token.
        InputMethodManager init = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

        View v = getWindow().peekDecorView();

        // peekDecorView returns null if the window has no decor view yet, and then nothing is
        // hidden.
        if(v != null){
            init.hideSoftInputFromWindow(v.getWindowToken(),0);
        }
    }

    @Override
    public void onFailUre(String url, String error) {

    }
}
