/*
 * Lists the stored baby records and lets the user add and delete them. onResume reloads the whole
 * list from a Db query each time the screen comes back, so the list shown always matches the query
 * result. deleteBaby asks for confirmation before removing a row. The static saveBaby maps the
 * edit fields onto the stored fields and assigns ids.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fenrenix.m6go.R;
import com.fenrenix.m6go.dao.Db;
import com.fenrenix.m6go.entity.BabyInfo;
import com.fenrenix.m6go.ui.adapter.BabyInfoAdapter;
import com.fenrenix.m6go.ui.util.ToastUtil;

import java.util.ArrayList;

/**
 * 宝宝信息：本地对象库中的宝宝列表，可添加、删除
 */
public class BabyInfoActivity extends BaseActivity {
    private ListView babyList;
    private BabyInfoAdapter adapter;
    private ArrayList<BabyInfo> babies = new ArrayList<BabyInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_info);
        initHeader();
        // adapter is created in initWidget; onCreate always runs before onResume, so it exists by
        // the time onResume calls setBabies.
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh list replaces babies on every resume, so the positions deleteBaby receives match
        // the rows the adapter shows.
        babies = new ArrayList<BabyInfo>(Db.getQuery(BabyInfo.class).<BabyInfo>execute());
        adapter.setBabies(babies);
    }

    @Override
    public void initHeader() {
        showTitle("宝宝信息");
        showLeftBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showRightChooseButton("添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BabyInfoActivity.this, AddBabyInfoActivity.class));
            }
        });
    }

    @Override
    public void initWidget() {
        babyList = (ListView) findViewById(R.id.baby_info_list);
        adapter = new BabyInfoAdapter(this);
        babyList.setAdapter(adapter);
    }

    public void deleteBaby(final int position) {
        ToastUtil.showDialog(this, "系统提示", "确定删除该宝宝信息？", "确定", "取消", (dialog, which) -> {
            // remove(position) returns the removed record, which is then given to Db.del, and the
            // adapter gets the shortened list.
            Db.del(babies.remove(position));
            adapter.setBabies(babies);
        }, (dialog, which) -> dialog.dismiss());
    }

    /**
     * 保存添加宝宝页面编辑的宝宝（mGender 0男 1女 转为 sex 1男 2女）；编辑的是列表中同 id 宝宝的副本，替换它，新宝宝取下一个 id
     */
    public static void saveBaby(BabyInfo baby) {
        // next ends as one more than the largest id found, and at least 1: ids 1, 2 and 5 give 6,
        // and no records give 1. A record with the same nonzero id as baby is passed to Db.del, so
        // the edited copy takes its place instead of being added beside it.
        int next = 1;
        for (BabyInfo b : Db.getQuery(BabyInfo.class).<BabyInfo>execute()) {
            if (baby.id != 0 && b.id == baby.id) Db.del(b);
            next = Math.max(next, b.id + 1);
        }
        if (baby.id == 0) baby.id = next;
        baby.babyNickName = baby.mName;
        // mGender 0 maps to sex 1 and mGender 1 maps to sex 2; any other value gives 0.
        baby.sex = baby.mGender == 0 ? 1 : baby.mGender == 1 ? 2 : 0;
        // birthDate and babyAgeMsg both get the same mBirthdy string.
        baby.birthDate = baby.babyAgeMsg = baby.mBirthdy;
        Db.save(baby);
    }
}
