package com.fenrenix.m6go.ui.camera;

import android.content.Context;

import com.fenrenix.m6go.R;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class FilterFactory {
	/**
	 * Each call builds a new filter, and num must be 0 to 14. The Context is used only to open the
	 * raw curve resources.
	 */
	public static GPUImageFilter createFilter(Context context, int num){
		GPUImageFilter filter;
		switch (num){
			case 0:
				// The plain base filter, which draws the image unchanged.
				filter = new GPUImageFilter();
				break;
			case 1:
				// Cases 1 to 14 all follow this pattern: a tone-curve filter whose curves are read
				// from its own raw resource stream during the set call. Only the resource differs
				// between cases, so adding a filter means adding a case with a new number and
				// resource.
				filter = new GPUImageToneCurveFilter();
				((GPUImageToneCurveFilter)filter).setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.aimei));
				break;
			case 2:
				filter = new GPUImageToneCurveFilter();
				((GPUImageToneCurveFilter)filter).setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.danlan));
				break;
			case 3:
				filter = new GPUImageToneCurveFilter();
				((GPUImageToneCurveFilter)filter).setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.danhuang));
				break;
			case 4:
				filter = new GPUImageToneCurveFilter();
				((GPUImageToneCurveFilter)filter).setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.fugu));
				break;
			case 5:
				filter = new GPUImageToneCurveFilter();
				((GPUImageToneCurveFilter)filter).setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.gaoleng));
				break;
			case 6:
				filter = new GPUImageToneCurveFilter();
				((GPUImageToneCurveFilter)filter).setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.huaijiu));
				break;
			case 7:
				filter = new GPUImageToneCurveFilter();
				((GPUImageToneCurveFilter)filter).setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.jiaopian));
				break;
			case 8:
				filter = new GPUImageToneCurveFilter();
				((GPUImageToneCurveFilter)filter).setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.keai));
				break;
			case 9:
				filter = new GPUImageToneCurveFilter();
				((GPUImageToneCurveFilter)filter).setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.lomo));
				break;
			case 10:
				filter = new GPUImageToneCurveFilter();
				((GPUImageToneCurveFilter)filter).setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.morenjiaqiang));
				break;
			case 11:
				filter = new GPUImageToneCurveFilter();
				((GPUImageToneCurveFilter)filter).setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.nuanxin));
				break;
			case 12:
				filter = new GPUImageToneCurveFilter();
				((GPUImageToneCurveFilter)filter).setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.qingxin));
				break;
			case 13:
				filter = new GPUImageToneCurveFilter();
				((GPUImageToneCurveFilter)filter).setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.rixi));
				break;
			case 14:
				filter = new GPUImageToneCurveFilter();
				((GPUImageToneCurveFilter)filter).setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.wennuan));
				break;
			default:
				// Any number outside 0 to 14 lands here, so 15 or -1 throws instead of returning a
				// filter.
				throw new IllegalStateException("No filter of that type!");
		}
		// Always non-null here, because every case assigns filter and the default throws.
		return filter;
	}
}
