/*
 * Hosts a tabbed pager of code and gift pages, set up from the stored global config. initData
 * builds the fragment list, binds it to the pager and styles the tabs. Tab clicks move the pager,
 * and the page listener keeps current and the tab styles in step. GiftFragment instances receive
 * this activity as a RefreshListener, and refresh rebuilds the whole pager through initData.
 */
package com.rallaro.rallaro.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.LoginAdapter;
import com.rallaro.rallaro.frg.GiftFragment;
import com.rallaro.rallaro.frg.MyCodeFragment;
import com.rallaro.rallaro.inter.RefreshListener;
import com.valraren.rallaro.netlibrary.okhttp.bean.GlobaleConfigBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.ArrayList;

public class GiftActivity extends BaseActivity implements View.OnClickListener ,RefreshListener{

    private LinearLayout ll_titlebar;
    private ViewPager viewPager;
    private ImageView iv_back;
    private TextView tab_code;
    private TextView tab_gift;
    private TextView tab_get;
    private View view_code;
    private View view_gift;
    private View view_get;
    /**
     * tabs and bottoms are parallel arrays: index 0 is the code tab, 1 the gift tab and 2 the get
     * tab, matching the pager positions.
     */
    private TextView[] tabs;
    private View[] bottoms;
    private LoginAdapter adapter;
    /**
     * Index of the selected page, seeded from the index extra with 0 as the default and updated
     * when the user changes page.
     */
    private int current;
    private LinearLayout ll_gift;
    private LinearLayout ll_my_gift;
    private GlobaleConfigBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gift);
        StatuesBarUtil.setStatuesBar(this);
        bean= SharedDataUtil.getGlobaleConfigBean(context);
        current=getIntent().getIntExtra("index",0);
        ll_titlebar=(LinearLayout)findViewById(R.id.ll_titlebar);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tab_code = (TextView) findViewById(R.id.tab_code);
        tab_gift = (TextView)findViewById(R.id.tab_gift);
        tab_get = (TextView) findViewById(R.id.tab_get);
        view_code=findViewById(R.id.view_code);
        view_gift = findViewById(R.id.view_gift);
        view_get = findViewById(R.id.view_get);
        ll_gift=(LinearLayout)findViewById(R.id.ll_gift);
        ll_my_gift=(LinearLayout)findViewById(R.id.ll_my_gift);
        iv_back.setOnClickListener(this);
        tab_code.setOnClickListener(this);
        tab_gift.setOnClickListener(this);
        tab_get.setOnClickListener(this);
        tabs=new TextView[]{tab_code,tab_gift,tab_get};
        bottoms=new View[]{view_code,view_gift,view_get};
        initData();
    }

    private void initData() {
        ArrayList<Fragment> list=new ArrayList<>();
        // The tests run left to right and stop at the first that holds, so bean.data is read only
        // when bean is non-null, and the entry at index 31 only when the list is non-empty.
        if(bean==null||bean.data==null||bean.data.size()==0||TextUtils.isEmpty(bean.data.get(31).config_value)){

            // Without that config only the code page is built, and the gift tab containers and the
            // code tab's underline are hidden.
            MyCodeFragment fragment1=new MyCodeFragment(bean,0);
            list.add(fragment1);
            ll_gift.setVisibility(View.GONE);
            ll_my_gift.setVisibility(View.GONE);
            view_code.setVisibility(View.GONE);
        }else {
            MyCodeFragment fragment1=new MyCodeFragment(bean,0);
            list.add(fragment1);
            // The second argument matches the page position, and this activity is passed so the
            // fragments can ask for a rebuild through refresh.
            GiftFragment fragment2=new GiftFragment(bean,1,this);
            list.add(fragment2);
            GiftFragment fragment3=new GiftFragment(bean,2,this);
            list.add(fragment3);
        }

        // Each call creates a new adapter over new fragments and sets the page listener again,
        // replacing the previous ones.
        adapter=new LoginAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(current);
        setStyle(current);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The guard skips restyling when the selected page is already current, such as the
                // page chosen in initData.
                if(current!=position) {
                    current = position;
                    setStyle(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Highlights one tab: for position 1, for example, the gift tab gets dark text and a grey
     * underline, while tabs 0 and 2 get light text and white underlines.
     */
    private void setStyle(int position) {
        for(int i=0;i<tabs.length;i++){
            if(position==i){
                tabs[position].setTextColor(getResources().getColor(R.color.color_333333));
                bottoms[position].setBackgroundColor(getResources().getColor(R.color.color_a9a9a9));
            }else {
                tabs[i].setTextColor(getResources().getColor(R.color.color_999999));
                bottoms[i].setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // Tab clicks only move the pager; the page listener then updates current and the tab
        // styles.
        switch (id){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tab_code:
                viewPager.setCurrentItem(0);;
                break;
            case R.id.tab_gift:
                viewPager.setCurrentItem(1);;
                break;
            case R.id.tab_get:
                viewPager.setCurrentItem(2);;
                break;
        }
    }

    @Override
    public void refresh() {
        initData();
    }
}
