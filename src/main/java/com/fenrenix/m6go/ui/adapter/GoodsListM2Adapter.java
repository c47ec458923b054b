/*
 * Backs an option list that shows one of four kinds of entries at a time: age grades, places of
 * origin, brands or packaging types. Each setter records a type code, empties all four lists and
 * fills only the matching one, so at most one list is non-empty. getCount, getItem and getView
 * each switch on that code to pick the list. For brands, each entry also carries a selected flag
 * that sets the row's text color.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Brand;
import com.fenrenix.m6go.entity.Grade;
import com.fenrenix.m6go.entity.Madein;
import com.fenrenix.m6go.entity.Packaging;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsListM2Adapter extends BaseAdapter {

    private int layoutRes;
    private Context context;
    private List<Grade> gradeList;
    private List<Madein> madeinList;
    private List<Map<String,Object>> mapList;
    private List<Packaging> packagingList;
    /**
     * Type code that picks the active list: 3000 grades, 3001 origins, 3002 brands, 3003
     * packaging. It stays 0 until a setter runs, so getCount returns 0 before then.
     */
    private int type;

    public GoodsListM2Adapter(Context context)
    {
        this.layoutRes      = R.layout.item_content;
        this.gradeList      = new ArrayList<Grade>();
        this.madeinList      = new ArrayList<Madein>();
        this.mapList      = new ArrayList<>();
        this.packagingList      = new ArrayList<>();
        this.context        = context;
    }

    /**
     * 设置宝宝年龄数据
     * @param gradeList
     * @param type
     */
    public void setGrades(List<Grade> gradeList,int type)
    {
        this.type=type;
        // clearAll runs before the new items are added, so switching from brands to grades leaves
        // no stale brand entries in the other lists.
        clearAll();
        this.gradeList.addAll(gradeList);
        this.notifyDataSetChanged();
    }
    /**
     * 设置品牌地数据
     * @param madeinList
     * @param type
     */
    public void setMadeins(List<Madein> madeinList,int type)
    {
        this.type=type;
        clearAll();
        this.madeinList.addAll(madeinList);
        this.notifyDataSetChanged();
    }

    /**
     * 设置品牌数据
     * @param maps
     * @param type
     */
    public void setMaps(List<Map<String,Object>> maps, int type){
        // Each map must hold a Brand under "brand" and a Boolean under "selected", because getView
        // casts both values.
        this.type=type;
        clearAll();
        this.mapList.addAll(maps);
        this.notifyDataSetChanged();
    }

    /**
     * 设置包装方式
     * @param packagingList
     * @param type
     */
    public void setPackagings(List<Packaging> packagingList, int type){
        this.type=type;
        clearAll();
        this.packagingList.addAll(packagingList);
        this.notifyDataSetChanged();
    }

    public void clearAll(){
        gradeList.clear();
        madeinList.clear();
        mapList.clear();
        packagingList.clear();
    }
    @Override
    public int getCount() {
        // Any code other than the four cases leaves count at 0, so the list shows nothing.
        int count=0;
        switch (type){
            case 3000://宝宝年龄
                count=gradeList.size();
                break;

            case 3001://产品产地
                count=madeinList.size();
                break;

            case 3002://产品品牌
                count=mapList.size();
                break;
            case 3003://包装方式
                count=packagingList.size();
                break;
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        // For an unrecognised type code this returns null.
        Object obj=null;
        switch (type){
            case 3000://宝宝年龄
                obj=gradeList.get(position);
                break;

            case 3001://产品产地
                obj=madeinList.get(position);
                break;

            case 3002://产品品牌
                obj=mapList.get(position);
                break;
            case 3003://包装方式
                obj=packagingList.get(position);
                break;
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(this.context, this.layoutRes, null);
            ViewScaler.scale(convertView, M6go.screenWidthScale);
        }
        // The text view is found again on every bind because no holder is kept. Each branch sets
        // both text and color, since a recycled row may still carry the previous color.
        TextView contentTv=(TextView)convertView.findViewById(R.id.txt_content_ic);
        switch (type){
            case 3000://宝宝年龄
                Grade grade=gradeList.get(position);
                contentTv.setText(grade.ageParamTitle);
                contentTv.setTextColor(context.getResources().getColor(R.color.item_content_no_select));
                break;

            case 3001://产品产地
                Madein madein=madeinList.get(position);
                contentTv.setText(madein.brandAreaTitle);
                contentTv.setTextColor(context.getResources().getColor(R.color.item_content_no_select));
                break;

            case 3002://产品品牌
                Map<String,Object> map=mapList.get(position);
                Brand brand=(Brand) map.get("brand");
                contentTv.setText(brand.brandTitle);
                // The Boolean is unboxed here, so the value under "selected" must be present and
                // non-null. Selected brands get the select color and all others the unselected
                // one.
                if((Boolean)map.get("selected")){
                    contentTv.setTextColor(context.getResources().getColor(R.color.item_content_select));
                }else{
                    contentTv.setTextColor(context.getResources().getColor(R.color.item_content_no_select));
                }
                break;
            case 3003://包装方式
                Packaging packaging=packagingList.get(position);
                contentTv.setText(packaging.packagingTitle);
                contentTv.setTextColor(context.getResources().getColor(R.color.item_content_no_select));
                break;
        }

        return convertView;
    }
}
