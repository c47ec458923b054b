// Stand-in for GPUImage: a filter; the stand-in renders without GL and leaves the pixels as they are.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
