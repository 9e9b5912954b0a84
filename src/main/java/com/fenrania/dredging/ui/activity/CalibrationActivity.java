/*
 * Shows a list of calibration setting pages beside a frame container and swaps the visible page
 * when a row is tapped. fragmentList fixes the page order, so row i, titles[i] and
 * fragmentList.get(i) all refer to the same page, and lastIndex records which page is currently
 * shown. Pages are added to the container on their first selection and afterwards only hidden and
 * shown, so each keeps its view state. The back row ends the activity through the same
 * ActivityManager stack it was pushed onto in onCreate.
 */
package com.fenrania.dredging.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenrania.dredging.R;
import com.fenrania.dredging.app.ActivityManager;
import com.fenrania.dredging.ui.fragment.Ant3Fragment;
import com.fenrania.dredging.ui.fragment.ControlFragment;
import com.fenrania.dredging.ui.fragment.DropModelFragment;
import com.fenrania.dredging.ui.fragment.ProjectFragment;
import com.fenrania.dredging.ui.fragment.StandardFragment;
import com.fenrania.dredging.ui.fragment.SwFragment;
import com.fenrania.dredging.ui.fragment.TJSFragment;
import com.fenrania.dredging.ui.fragment.TensionFragment;
import com.fenrania.dredging.ui.fragment.TransducerFragment;
import com.fenrania.dredging.ui.fragment.WorkFragment;
import com.fenrania.dredging.ui.fragment.ZqFragment;
import com.fenrania.dredging.ui.fragment.settingfragment.BaseSettingFragment;
import com.fenrania.dredging.ui.fragment.settingfragment.FragmentItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class CalibrationActivity extends TitledActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = "CalibrationActivity";
    private ListView listView;
    /**
     * Position in this list is the row position in the ListView, so reordering the add calls below
     * reorders the rows.
     */
    private List<android.support.v4.app.Fragment> fragmentList = new ArrayList<android.support.v4.app.Fragment>();
    private FragmentItemAdapter adapter;//设置界面的选项列表适配器
    /**
     * Index into fragmentList of the page being shown; after a configuration change it is taken
     * from the restored page that is not hidden.
     */
    private int lastIndex = 0;//上一次被选择的项，初始被选择的是0号项。
    private String[] titles;
    private LinearLayout mLlBack;
    private DropModelFragment dropModelFragment;
    private TransducerFragment transducerFragment;
    private TensionFragment tensionFragment;
    private Ant3Fragment ant3Fragment;
    private ProjectFragment projectFragment;
    private TJSFragment tjsFragment;
    private ControlFragment controlFragment;
    private WorkFragment workFragment;
    private SwFragment swFragment;
    private ZqFragment zqFragment;
    private StandardFragment standardFragment;

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibration);
        //将当前的Activity压入栈
        ActivityManager.getInstance().pushStack(this);
        // Must run after setContentView, because initView looks up the ListView and the back row
        // in the inflated layout.
        initView();

        setTitle(true, getResources().getString(R.string.strcalibration_cfg), false, false);

    }

    private void initView() {
        /**取得ListView对象，设置他的Adapter和OnItemClickListener监听器**/
        listView = (ListView) findViewById(R.id.lv_calibration_table_cfg);
        listView.setOnItemClickListener(this);
        /**下面列表中设置界面显示的按键**/
        if (dropModelFragment == null) {
            dropModelFragment = new DropModelFragment();
        }
        if (transducerFragment == null) {
            transducerFragment = new TransducerFragment();
        }
        if (tensionFragment == null) {
            tensionFragment = new TensionFragment();
        }

        if (ant3Fragment == null) {
            ant3Fragment = new Ant3Fragment();
        }
        if (projectFragment == null) {
            projectFragment = new ProjectFragment();
        }
        if (tjsFragment == null) {
            tjsFragment = new TJSFragment();
        }
        if (ant3Fragment == null) {
            ant3Fragment = new Ant3Fragment();
        }
        if (controlFragment == null) {
            controlFragment = new ControlFragment();
        }
        if (workFragment == null) {
            workFragment = new WorkFragment();
        }
        if (swFragment == null) {
            swFragment = new SwFragment();
        }

        if (zqFragment == null) {
            zqFragment = new ZqFragment();
        }
        if (standardFragment == null) {
            standardFragment = new StandardFragment();
        }

        // Index 0 is the fragment shown first on a fresh start.
        fragmentList.add(standardFragment);
        fragmentList.add(tjsFragment);
        fragmentList.add(ant3Fragment);//天线
        fragmentList.add(controlFragment);//控制
        fragmentList.add(workFragment);
        fragmentList.add(swFragment);

        fragmentList.add(zqFragment);

        fragmentList.add(transducerFragment);
        fragmentList.add(tensionFragment);
        fragmentList.add(projectFragment);
        fragmentList.add(dropModelFragment);
        // After a configuration change the fragment manager has restored the pages added before:
        // each takes the place of the new one of its class, and the one not hidden stays selected.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            // Pages are matched by exact class, and each class appears once in the list, so a
            // restored fragment fills at most one slot. For example, a restored visible
            // ControlFragment sits at index 3, so lastIndex becomes 3 and that row is selected.
            for (int i = 0; i < fragmentList.size(); i++) {
                if (fragmentList.get(i).getClass() == restored.getClass()) {
                    fragmentList.set(i, restored);
                    if (!restored.isHidden()) {
                        lastIndex = i;
                    }
                }
            }
        }

        //将Fragment显示出来
        int size = fragmentList.size();
        titles = new String[size];
        // The array keeps the list order, so objects[i] matches row i.
        Object[] objects = fragmentList.toArray();

        for (int i = 0; i < size; i++) {
            // Every entry must extend BaseSettingFragment, or this cast throws ClassCastException.
            // titles[i] is the title of row i.
            titles[i] = ((BaseSettingFragment) objects[i]).getSummary();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        BaseSettingFragment selectedFragment;
        // Only the selected fragment is added up front, unless restored. The others are added on
        // their first selection in onItemClick.
        selectedFragment = (BaseSettingFragment) objects[lastIndex];
        // A restored fragment is already in the manager, and adding it a second time would throw
        // IllegalStateException.
        if (!selectedFragment.isAdded()) {
            transaction.add(R.id.frame_calibration_container_cfg, selectedFragment);
        }
        // Show is still needed when every restored page was hidden, because lastIndex then stays 0
        // and that page would otherwise remain invisible.
        transaction.show(selectedFragment);
        transaction.commit();
        adapter = new FragmentItemAdapter(this, titles);
        listView.setAdapter(adapter);
        //默认选中第一个
        adapter.setDefselect(lastIndex);
        mLlBack = (LinearLayout) findViewById(R.id.ll_back);
        mLlBack.setOnClickListener(this);
    }


    /**
     * 当点击Item中的文本时，切换Fragment
     **/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Tapping the row that is already selected does nothing, so the page is not hidden and
            // shown again in one transaction.
            if (position != lastIndex) {
                //将点击的position传递进去
                adapter.setDefselect(position);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment from = fragmentList.get(lastIndex);//fragmentList为进行切换的界面
                Fragment to = fragmentList.get(position);
                // Hiding rather than removing keeps the old page attached with its view state, so
                // selecting it again only needs a show.
                ft.hide(from);
                if (!to.isAdded()) {
                    ft.add(R.id.frame_calibration_container_cfg, to);
                }
                ft.show(to);
                ft.commit();
                adapter.notifyDataSetChanged();
                // This is updated only after the commit, so if an exception is thrown earlier,
                // lastIndex still names the previously shown page.
                lastIndex = position;
            }
        } catch (Exception e) {
            // Any exception from the switch is caught and logged with its message, and it is not
            // rethrown.
            Log.e(TAG, "" + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // Ends the activity through the ActivityManager, which matches the pushStack call
                // made in onCreate.
                ActivityManager.getInstance().endActivity(this);
                break;

        }
    }


}
