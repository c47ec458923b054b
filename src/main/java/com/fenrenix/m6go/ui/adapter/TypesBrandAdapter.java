/*
 * Backs an alphabetical brand list with a header on the first row of each section and a header
 * pinned at the top. setData must run before the list asks for rows. It supplies the flat brand
 * list (read here only for the count), a map from section title to its brands, the titles in
 * order, and each section's first position in ascending order. A position maps to its section by
 * binary search over those starts, and to its brand by its offset inside that section's list. As
 * scroll listener it passes the first visible row to PinnedHeaderListView, which then calls
 * getPinnedHeaderState and configurePinnedHeader.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.TypeBrands;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.fenrenix.m6go.ui.widget.PinnedHeaderListView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class TypesBrandAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer, PinnedHeaderListView.PinnedHeaderCallback {
    private LayoutInflater inflater;
    private List<TypeBrands> brands;
    private Map<String, List<TypeBrands>> brandsByInitial;
    private List<String> sectionTitles;
    /**
     * Must be ascending and aligned index for index with sectionTitles, and the section sizes must
     * add up to brands.size() for the offsets below to land inside each section list.
     */
    private List<Integer> sectionPositions;

    public TypesBrandAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<TypeBrands> brands, Map<String, List<TypeBrands>> brandsByInitial,
                        List<String> sectionTitles, List<Integer> sectionPositions) {
        this.brands = brands;
        this.brandsByInitial = brandsByInitial;
        this.sectionTitles = sectionTitles;
        this.sectionPositions = sectionPositions;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    /**
     * With section starts [0, 3, 7], position 5 falls in section 1 at offset 5 - 3 = 2, so the
     * third brand under sectionTitles[1] is returned.
     */
    public TypeBrands getBrand(int position) {
        int section = getSectionForPosition(position);
        List<TypeBrands> tbs = brandsByInitial.get(sectionTitles.get(section));
        return tbs.get(position - getPositionForSection(section));
    }

    @Override
    public Object getItem(int position) {
        return getBrand(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);

        if (convertView == null) {
            // Rows are inflated with no parent and scaled only when new; nothing is cached, so
            // both text views are looked up on each bind.
            convertView = inflater.inflate(R.layout.type_brand_item, null);
            ViewScaler.scaleView(convertView, M6go.screenWidthScale);
        }

        TextView titleText = (TextView) convertView.findViewById(R.id.group_title);
        TextView columnText = (TextView) convertView.findViewById(R.id.column_title);

        // The group title appears only on a section's first row; other rows set it to GONE, which
        // also clears it from recycled views.
        if (getPositionForSection(section) == position) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(sectionTitles.get(section));
        } else {
            titleText.setVisibility(View.GONE);
        }

        // Same lookup as getBrand: the section title selects the list and the offset from the
        // section start selects the brand.
        columnText.setText(brandsByInitial.get(sectionTitles.get(section)).get(position - getPositionForSection(section)).brandName);

        return convertView;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Only a PinnedHeaderListView gets its header updated; any other list is ignored.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
        }
    }

    // 0: no header, 1: header visible, 2: header pushed up by the next section
    @Override
    public int getPinnedHeaderState(int position) {
        if (position < 0 || position >= getCount()) {
            return 0;
        }

        // With starts [0, 3, 7], position 6 is in section 1 and the next section starts at 7, so 6
        // returns 2 and its header is pushed up. In the last section the next start is -1, so the
        // result stays 1.
        int section = getSectionForPosition(position);
        int nextSectionPosition = getPositionForSection(section + 1);
        if (nextSectionPosition != -1
                && position == nextSectionPosition - 1) {
            return 2;
        }

        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        int section = getSectionForPosition(position);
        // getSections builds a fresh array from the titles on each call.
        String title = (String) getSections()[section];
        ((TextView) header.findViewById(R.id.group_title)).setText(title);
    }

    @Override
    public Object[] getSections() {
        return sectionTitles.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        // An out-of-range section gives -1, which getPinnedHeaderState reads as "no next section".
        if (section < 0 || section >= sectionPositions.size()) {
            return -1;
        }

        return sectionPositions.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= getCount()) {
            return -1;
        }

        // An exact hit means the position starts a section. A miss returns -(insertion point) - 1,
        // so -index - 2 is the section just before the insertion point: for starts [0, 3, 7] and
        // position 5, index is -3 and the result is 1.
        int index = Arrays.binarySearch(sectionPositions.toArray(), position);
        return index >= 0 ? index : -index - 2;
    }
}
