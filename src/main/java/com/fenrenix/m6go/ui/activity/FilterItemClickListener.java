/*
 * Handles taps inside the filter drawer's sub-lists, choosing by activity.filterStep. Age (3000),
 * origin (3001) and packaging (3003) store the tapped entry, show its title and return to menu
 * state 2000. Brand (3002) toggles a row in brandItems and stays on the brand list. Choosing an
 * origin rebuilds brandItems as maps holding a selected flag and a Brand.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.fenrenix.m6go.entity.Brand;
import com.fenrenix.m6go.entity.Madein;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选子页的选择：年龄、国别、包装单选后回到主页面；国别换了品牌列表（非“全部”时首项为“全部”）；
 * 品牌可多选，“全部”和其他品牌互斥
 */
class FilterItemClickListener implements AdapterView.OnItemClickListener {
	private final GoodsListNewActivity activity;

	FilterItemClickListener(GoodsListNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (activity.filterStep) {
		case 3000:
			activity.grade = activity.category.grade.get(position);
			activity.ageText.setText(activity.grade.ageParamTitle);
			backToMenu();
			break;
		case 3001:
			activity.madein = activity.category.madein.get(position);
			activity.madeinText.setText(activity.madein.brandAreaTitle);
			// The brand list is rebuilt from scratch, which drops earlier brand picks, and the
			// brand label resets to 全部.
			activity.brandItems.clear();
			// The 全部 origin lists the brands of every origin. A single origin gets a leading 全部
			// row with brandId 0, followed by its own brands.
			if ("全部".equals(activity.madein.brandAreaTitle)) {
				for (Madein area : activity.category.madein) {
					addBrands(area.brand);
				}
			} else {
				addBrand(new Brand("全部", 0));
				addBrands(activity.madein.brand);
			}
			activity.brandText.setText("全部");
			backToMenu();
			break;
		case 3002:
			Map<String, Object> item = activity.brandItems.get(position);
			// Deselecting only clears that row's flag; selecting also clears every row on the
			// other side of the all/specific split.
			boolean selected = !(Boolean) item.get("selected");
			item.put("selected", selected);
			if (selected) {
				// brandId 0 marks the 全部 row. Picking it deselects every specific brand. Picking a
				// specific brand deselects 全部 while other specific picks stay.
				boolean all = ((Brand) item.get("brand")).brandId == 0;
				for (Map<String, Object> other : activity.brandItems) {
					if (other != item && (((Brand) other.get("brand")).brandId == 0) != all) {
						other.put("selected", false);
					}
				}
			}
			// The brand list is redrawn in place and stays open for further picks.
			activity.filterAdapter.setMaps(activity.brandItems, 3002);
			break;
		case 3003:
			activity.packaging = activity.category.packaging.get(position);
			activity.packagingText.setText(activity.packaging.packagingTitle);
			backToMenu();
			break;
		default:
			break;
		}
	}

	private void addBrands(List<Brand> brands) {
		for (Brand b : brands) {
			addBrand(b);
		}
	}

	private void addBrand(Brand b) {
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("selected", false);
		item.put("brand", b);
		activity.brandItems.add(item);
	}

	private void backToMenu() {
		activity.filterState = 2000;
		activity.updateFilterHeader();
	}
}
