/*
 * Runs a square-photo camera screen on the legacy android.hardware.Camera API, with a
 * gallery-pick-and-crop path as an alternative. The preview surface gets a callback object, and
 * openCamera then initCamera configure the device: they choose picture and preview sizes, the
 * focus mode and a 90 degree display orientation before preview starts. saveCroppedJpeg turns
 * captured JPEG bytes into a square file: it crops a square region, and decodeRegion rotates it,
 * mirrors it for the front camera and scales it to the screen width. Fields such as camera,
 * parameters, cameraId, zoomLevel, squareSize and the cached sizes are shared across these
 * helpers. Because of that, releaseCamera must clear the cached sizes before another camera is
 * opened.
 */
package com.fenrenix.m6go.ui.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.library.library_m6go.util.ImageUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.activity.BaseActivity;
import com.fenrenix.m6go.ui.activity.ChangePersonInfoActivity;
import com.fenrenix.m6go.ui.activity.MergePictureActivity;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraActivity extends BaseActivity {
    private ImageView flashIcon;
    /**
     * Holds the preview surface; onCreate sizes it to the full screen width and to the height left
     * after the square area, the bar and the status bar.
     */
    private RelativeLayout previewContainer;
    private SurfaceView previewSurface;
    private ImageView backButton;
    private ImageView shutterButton;
    /**
     * Package-private, like several fields below, so classes in the same package (such as the
     * handler and callbacks built with this activity) can reach them.
     */
    SimpleDraweeView thumbnailView;
    private RelativeLayout topBar;
    private RelativeLayout flashButton;
    private RelativeLayout switchCameraButton;
    View focusView;
    private SurfaceHolder surfaceHolder;

    /**
     * Request codes keep the gallery pick result apart from the crop result in onActivityResult.
     */
    private final int pickRequestCode = 110;//相册选取
    private final int cropRequestCode = 120;//裁剪结果
    private final int focusRequestCode = 20;
    private final int zoomRequestCode = 21;

    int zoomLevel;          //缩放级别
    /**
     * Used as an index into the device's camera list; switchCamera advances it, and
     * saveCroppedJpeg, decodeRegion and calculateFocusArea treat a value of 1 (or any non-zero
     * value) as the front camera.
     */
    int cameraId = 0;   //默认使用后置摄像头
    /**
     * Written by saveCroppedJpeg and then read by decodeRegion, so a region decode is only valid
     * after the bounds pass in saveCroppedJpeg has set it.
     */
    private int squareSize = 0;       // 最小的宽度或高度

    int touchMode;
    float fingerDistance;

    // 拍照尺寸设置
    Camera camera;
    private Camera.Parameters parameters;
    private Camera.Size pictureSize = null;
    /**
     * Cached best sizes; they stay null until initCamera computes them, and releaseCamera resets
     * them so the next camera gets sizes chosen from its own list.
     */
    private Camera.Size previewSize = null;

    boolean previewing;    // 是否正在预览

    private File captureFile;
    float touchX, touchY;   //触屏位置

    /**
     * Chooses which activity receives the cropped gallery image; it defaults to "to_camera" when
     * the launching intent gives no value.
     */
    String pageAction = "to_camera";        //启动页面

    Handler handler = new CameraHandler(this);

    Camera.ShutterCallback shutterCallback = new ShutterCallbackImpl(this);

    //拍照回调
    Camera.PictureCallback pictureCallback = new PictureTakenCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera);

        initStatusBar();

        Intent intent = getIntent();
        // Extras are read before the views are built, so pageAction is settled before any click
        // can reach onActivityResult.
        if (intent != null) readIntentExtras(intent);
        initTitleBar();
        bindViews();
        initViews();
        bindListeners();

    }

    private void readIntentExtras(Intent intent) {
        pageAction = intent.getStringExtra("camera_page_action");
        // A missing extra falls back to the same default the field starts with, so pageAction is
        // never null afterwards.
        if (pageAction == null) pageAction = "to_camera";
    }

    @Override
    public void bindViews() {
        topBar = (RelativeLayout) findViewById(R.id.layout_top_bar);
        flashButton = (RelativeLayout) findViewById(R.id.image_flash);
        switchCameraButton = (RelativeLayout) findViewById(R.id.image_camera_switch);
        flashIcon = (ImageView) findViewById(R.id.switch_flash);
    }

    @Override
    public void initViews() {
        previewSurface = (SurfaceView) findViewById(R.id.surface_camera);
        previewContainer = (RelativeLayout) findViewById(R.id.frame_camera_preview_container);
        backButton = (ImageView) findViewById(R.id.button_camera);
        shutterButton = (ImageView) findViewById(R.id.button_shutter);
        thumbnailView = (SimpleDraweeView) findViewById(R.id.image_thumbnail);
        focusView = findViewById(R.id.touch_focus);

        ViewGroup.LayoutParams previewParam = previewContainer.getLayoutParams();
        previewParam.width = screenWidth;
        // Worked example: with screenHeight 1920, screenWidth 1080, a bar of 288 px and a status
        // bar of 72 px, the container gets 1920 - 1080 - 288 - 72 = 480 px of height.
        previewParam.height = screenHeight - screenWidth - ViewScaleUtil.dpToPx(96F * M6go.screenHeightScale) - getStatusBarHeight(this);
        // If an earlier image path was stored under "filePath", it is shown as the thumbnail; an
        // empty stored value leaves the thumbnail as it is.
        String filePath = PreferencesUtil.getPreferences("filePath", "");
        if (!TextUtils.isEmpty(filePath)) {
            thumbnailView.setImageURI(Uri.parse("file:///" + filePath));
        }
        // The surface callback is registered last, after every view it may touch has been looked
        // up.
        setupSurfaceHolder();
    }

    @Override
    public void bindListeners() {
        flashButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shutterButton.setOnClickListener(this);
        thumbnailView.setOnClickListener(this);
        previewSurface.setOnTouchListener(new PreviewTouchListener(this));
        topBar.setOnClickListener(this);
        previewContainer.setOnClickListener(this);
        previewSurface.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button_shutter:
                // Both the shutter and the flash toggle go through LogUtil.isFastClick, so the
                // action runs only when that call returns false.
                if (!LogUtil.isFastClick()) {
                    takePicture();
                }
                break;
            case R.id.button_camera:
                finish();
                break;
            case R.id.surface_camera:
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(focusView.getLayoutParams());
                // Puts the focus indicator at the last recorded touch point, offset 60 px up and
                // to the left.
                param.setMargins((int) touchX - 60, (int) touchY - 60, 0, 0);
                focusView.setLayoutParams(param);
                focusView.setVisibility(View.VISIBLE);
                // The indicator shrinks from three times its size to its normal size around its
                // own centre; the hide runnable is posted after the same 800 ms so it fires when
                // the animation ends.
                ScaleAnimation sa = new ScaleAnimation(3f, 1f, 3f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                sa.setDuration(800);
                focusView.startAnimation(sa);
                handler.postDelayed(new HideFocusRunnable(this), 800);        //取消聚焦框

                break;

            case R.id.image_flash:
                if (!LogUtil.isFastClick()) {
                    toggleFlash();
                }
                break;
            case R.id.image_camera_switch:
                //切换摄像头
                boolean hasSwitch = false;
                try {
                    // Support is checked on every tap. If the check throws, hasSwitch stays false
                    // and the button is hidden, just as on a device with one camera.
                    hasSwitch = hasMultipleCameras(this) && Camera.getNumberOfCameras() > 1;
                } catch (Exception e) {
                    //不支持切换摄像头
                    LogUtil.logError("CameraActivity-------R.id.image_camera_switch" + e.getMessage());
                }
                if (!hasSwitch) {
                    switchCameraButton.setVisibility(View.GONE);
                } else {
                    switchCameraButton.setVisibility(View.VISIBLE);
                    switchCamera();
                }
                break;
            case R.id.image_thumbnail:
                //选取图库图片，进行裁剪
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, pickRequestCode);
                break;
            default:
                break;
        }
    }

    //SurfaceHolder监听事件
    private void setupSurfaceHolder() {
        surfaceHolder = previewSurface.getHolder();
        // SURFACE_TYPE_PUSH_BUFFERS is the surface type the legacy camera preview needs on old
        // platform versions; newer versions ignore it.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(new SurfaceCallbackImpl(this));
    }

    /**
     * 拍照
     */
    public void takePicture() {
        if (camera != null) {
            // The loading dialog is shown before capture, and the failure path below dismisses it;
            // on success something else has to dismiss it.
            showLoading("图片正在处理中", new Thread(), false);
            try {
                // Only the JPEG callback is supplied; the shutter and raw callbacks are passed as
                // null, so the shutterCallback field is not used here.
                camera.takePicture(null, null, pictureCallback);
            } catch (Throwable e) {
                e.printStackTrace();
                dismissLoading();
                Toast.makeText(CameraActivity.this, "拍照失败，请重试！", Toast.LENGTH_LONG).show();
                try {
                    // A failed capture can leave preview stopped, so preview is restarted and the
                    // user can try again right away.
                    camera.startPreview();
                } catch (Throwable t) {
                    LogUtil.logError("CameraActivity-------doTakePicture()" + t.getMessage());
                }
            }
        }
    }

    /**
     * 裁剪并保存图片
     *
     * @param data 摄像头保存图像字节数组
     * @return 存储图像路径，失败时为null
     * @throws IOException 存储图像IOException
     */
    public String saveCroppedJpeg(byte[] data) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass reads only the width and height and builds no
        // bitmap.
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        // Worked example: a 4000x3000 capture gives squareSize 3000 (the shorter side) and scale
        // 4000 (the longer side).
        squareSize = opts.outHeight > opts.outWidth ? opts.outWidth : opts.outHeight;
        int scale = opts.outHeight > opts.outWidth ? opts.outHeight : opts.outWidth;
        opts.inJustDecodeBounds = false;

        //按顶部栏高度占屏幕高度的比例换算裁剪偏移
        float topHeight = scale * (M6go.screenHeightScale * 96F / screenHeight);
        Rect rect;
        // The rectangle runs along x over the long side, so this code expects the width to be the
        // longer side of the capture. The front-camera square is measured from the far end because
        // that image is later mirrored.
        if (cameraId == 1) {
            //前置摄像头
            rect = new Rect(scale - squareSize - ViewScaleUtil.dpToPx(topHeight), 0, scale - ViewScaleUtil.dpToPx(topHeight), squareSize);
        } else {
            // Back camera: the crop is (o, 0, 3000 + o, 3000), a square of side squareSize that
            // starts o pixels in.
            rect = new Rect(ViewScaleUtil.dpToPx(topHeight), 0, squareSize + ViewScaleUtil.dpToPx(topHeight), squareSize);
        }

        Bitmap bitmap;
        try {
            bitmap = decodeRegion(data, rect);
        } catch (Exception e) {
            LogUtil.logError("CameraActivity-------decodeRegionCrop()" + e.getMessage());
            // A failed region decode makes the whole save return null instead of throwing, so
            // callers must check for null.
            return null;
        }

        //保存
        String path = ImageUtil.getSaveFilePath(CameraActivity.this);
        // The file name is the current time in milliseconds, so two saves in the same millisecond
        // would write to the same name.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(path, fileName);
        FileOutputStream outputStream = new FileOutputStream(file);
        BufferedOutputStream bos = new BufferedOutputStream(outputStream);
        try {
            // JPEG quality 70. The finally block closes the stream and recycles the bitmap on
            // every path, so the bitmap cannot be used after this method.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
        } catch (Exception e) {
            LogUtil.logError("CameraActivity-------compress()" + e.getMessage());
            return null;
        } finally {
            bos.close();
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }

    private Bitmap decodeRegion(byte[] data, Rect rect) {
        Bitmap originalBitmap = null;
        // Asks for a garbage collection before a large decode to free memory from earlier bitmaps.
        System.gc();
        InputStream is = null;
        try {
            is = new ByteArrayInputStream(data);
            // BitmapRegionDecoder decodes only the requested rectangle, which keeps memory use
            // below that of decoding the whole capture.
            BitmapRegionDecoder brd = BitmapRegionDecoder.newInstance(is, false);
            try {
                originalBitmap = brd.decodeRegion(rect, new BitmapFactory.Options());
            } catch (IllegalArgumentException e) {
                LogUtil.logError("CameraActivity-------decodeRegion()" + e.getMessage());
            } finally {
                // The decoder is recycled whether or not the decode succeeded, because it holds
                // native memory.
                brd.recycle();
            }
        } catch (Throwable t) {
            // 解码失败时originalBitmap保持为null
        } finally {
            if (is != null) try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //图片矫正，旋转90度，前置摄像头再翻转
        Matrix matrix = new Matrix();
        // Rotating about the square's centre keeps the rotated image inside the same squareSize by
        // squareSize bounds, which turns the sensor's landscape image upright.
        matrix.setRotate(90, squareSize / 2, squareSize / 2);

        // Applied after the rotation, a vertical flip mirrors the front-camera image.
        if (cameraId == 1) matrix.postScale(1, -1);

        Bitmap rotatedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, squareSize, squareSize, matrix, true);
        //等比缩放
        Bitmap bitmap = Bitmap.createScaledBitmap(rotatedBitmap, screenWidth, screenWidth, true);
        // createBitmap and createScaledBitmap may return their input unchanged, so an intermediate
        // is recycled only when it is not the bitmap being returned.
        if (originalBitmap != null && originalBitmap != bitmap && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }
        if (rotatedBitmap != null && rotatedBitmap != bitmap && !rotatedBitmap.isRecycled()) {
            rotatedBitmap.recycle();
        }
        return bitmap;
    }

    /**
     * 自动聚焦
     */
    final void scheduleAutoFocus() {
        // Each call makes a new single-thread executor; shutdown() lets the one submitted task
        // finish and then ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new AutoFocusTask(this));
        executor.shutdown();
    }

    /**
     * 设置摄像头参数并开始预览
     */
    final void initCamera() {
        // 获取摄像头参数
        parameters = camera.getParameters();
        parameters.setPictureFormat(PixelFormat.JPEG);
        // The two ensure calls compute a size only while the cache is null, so repeated calls
        // reuse the first choice until releaseCamera clears it.
        ensurePictureSize(parameters);
        ensurePreviewSize(parameters);
        if (pictureSize != null) {
            // 拍照尺寸
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
        }
        if (previewSize != null) {
            // 设置预览尺寸
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        // 设置聚焦方式

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Continuous-picture focus exists from API 14 on; older versions fall back to single
            // auto focus.
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        setCameraOrientation(parameters, camera);

        try {
            // If the driver rejects the parameters, the failure is only logged, and the finally
            // block still tries to start preview with its current settings.
            camera.setParameters(parameters);
        } catch (Exception e) {
            LogUtil.logError(e.getMessage());
        } finally {
            try {
                camera.startPreview();
                camera.cancelAutoFocus();
                // previewing becomes true only when both startPreview and cancelAutoFocus succeed.
                previewing = true;
            } catch (Exception e2) {
                LogUtil.logError("CameraActivity ------ initCamera() " + e2.getMessage());
            }
        }
    }

    private void ensurePictureSize(Camera.Parameters parameters) {
        if (pictureSize == null) {
            this.pictureSize = findOptimalPictureSize();
        }
    }

    private void ensurePreviewSize(Camera.Parameters parameters) {
        if (previewSize == null) {
            this.previewSize = findOptimalPreviewSize();
        }
    }

    /**
     * Returns the first supported preview size that has at least 153600 pixels and an aspect ratio
     * within 0.15 of the screen's, in comparator order. A size that matches the screen exactly is
     * returned at once. Otherwise the camera's current preview size is returned.
     */
    private Camera.Size findOptimalPreviewSize() {
        Camera.Parameters p = camera.getParameters();
        Camera.Size retSize = p.getPreviewSize();//如果查找失败，则返回系统指定的
        List<Camera.Size> previewSizes = p.getSupportedPreviewSizes();
        if (previewSizes != null) {
            List<Camera.Size> filteredPreviewSizes = new ArrayList<Camera.Size>(previewSizes);
            Collections.sort(filteredPreviewSizes, new PreviewSizeComparator(this));

            StringBuilder previewResolutions = new StringBuilder();
            for (Camera.Size size : filteredPreviewSizes) {
                previewResolutions.append(size.width).append('x').append(size.height).append(' ');
            }

            LogUtil.logDebug("CameraActivity---Supported preview resolutions: " + previewResolutions);

            double screenAspectRatio = screenWidth / (double) screenHeight;
            Iterator<Camera.Size> it = filteredPreviewSizes.iterator();
            while (it.hasNext()) {
                Camera.Size supportedPreviewResolution = it.next();
                int width = supportedPreviewResolution.width;
                int height = supportedPreviewResolution.height;
                // Remove resolutions that are too small
                if (width * height < 153600) {
                    it.remove();
                    continue;
                }
                // 确定比例
                boolean isCandidatePortrait = width > height;
                int maybeFlippedWidth = isCandidatePortrait ? height : width;
                int maybeFlippedHeight = isCandidatePortrait ? width : height;
                // Remove unsupported preview resolutions
                double aspectRatio = maybeFlippedWidth / (double) maybeFlippedHeight;
                double distortion = Math.abs(aspectRatio - screenAspectRatio);
                // Example with a 1080x1920 screen (ratio 0.5625): 1920x1080 gives 0.5625 and is
                // kept, while 640x480 gives 0.75, a gap of 0.1875, and is removed.
                if (distortion > 0.15) {
                    it.remove();
                    continue;
                }
                // Found a preview size that matches exactly the size of the
                // screen
                if (maybeFlippedWidth == screenWidth && maybeFlippedHeight == screenHeight) {
                    return supportedPreviewResolution;
                }
            }

            //选择剩余的第一个
            if (!filteredPreviewSizes.isEmpty()) {
                retSize = filteredPreviewSizes.get(0);
            }
        }
        return retSize;
    }

    /**
     * Filters by aspect ratio only, with no minimum area, and returns the first survivor in
     * comparator order. If none is left, it returns the camera's current picture size.
     */
    private Camera.Size findOptimalPictureSize() {
        Camera.Parameters p = camera.getParameters();
        List<Camera.Size> pictureSizes = p.getSupportedPictureSizes();
        StringBuilder pictureResolutions = new StringBuilder();
        for (Camera.Size size : pictureSizes) {
            pictureResolutions.append(size.width).append('x').append(size.height).append(" ");
        }
        LogUtil.logInfo("Supported picture resolutions: " + pictureResolutions);
        Camera.Size size = p.getPictureSize();
        LogUtil.logInfo("default picture resolution " + size.width + "x" + size.height);
        List<Camera.Size> filteredPictureSizes = new ArrayList<Camera.Size>(pictureSizes);
        Collections.sort(filteredPictureSizes, new PictureSizeComparator(this));

        double screenAspectRatio = screenWidth / (double) screenHeight;
        Iterator<Camera.Size> it = filteredPictureSizes.iterator();
        while (it.hasNext()) {
            Camera.Size candidate = it.next();

            int width = candidate.width;
            int height = candidate.height;

            boolean isCandidatePortrait = width > height;
            int maybeFlippedWidth = isCandidatePortrait ? height : width;
            int maybeFlippedHeight = isCandidatePortrait ? width : height;
            // Remove unsupported picture resolutions
            double aspectRatio = maybeFlippedWidth / (double) maybeFlippedHeight;
            double distortion = Math.abs(aspectRatio - screenAspectRatio);
            if (distortion > 0.15) {
                it.remove();
                continue;
            }
        }

        //选择剩余的第一个
        if (!filteredPictureSizes.isEmpty()) {
            return filteredPictureSizes.get(0);
        }
        return size;
    }

    private void setCameraOrientation(Camera.Parameters p, Camera camera) {
        // From API 8 the preview is turned through setDisplayOrientation; before that, only the
        // JPEG rotation parameter is set, and the preview itself is not turned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            setDisplayOrientation(camera, 90);
        } else {
            p.setRotation(90);
        }
    }

    /**
     * 通过反射设置预览方向
     *
     * @param camera      摄像机
     * @param orientation orientation
     */
    private void setDisplayOrientation(Camera camera, int orientation) {
        try {
            // Looking the method up by reflection means a missing method or a failed call is
            // logged instead of stopping camera setup.
            Method downPolymorphic = camera.getClass().getMethod("setDisplayOrientation", new Class[]{Integer.TYPE});
            if (downPolymorphic != null) downPolymorphic.invoke(camera, new Object[]{orientation});
        } catch (Exception e) {
            LogUtil.logError("CameraActivity ------ setDisplayOrientation() " + e.getMessage());
        }
    }

    /**
     * 切换闪光灯模式：关 → 开 → 自动 → 关
     */
    private void toggleFlash() {
        // Does nothing without a camera or a supported-modes list. Each getParameters call returns
        // a fresh copy, so only the parameters object held below is changed and applied.
        if (camera == null || camera.getParameters() == null || camera.getParameters().getSupportedFlashModes() == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        String flashMode = camera.getParameters().getFlashMode();
        List<String> supportedModes = camera.getParameters().getSupportedFlashModes();
        // The cycle runs off, on, auto, off. If on is not supported, off stays as it is; from on
        // it skips to off when auto is missing. Any other current mode is left unchanged.
        if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode) && supportedModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            camera.setParameters(parameters);
            flashIcon.setImageResource(R.drawable.camera_open);
        } else if (Camera.Parameters.FLASH_MODE_ON.equals(flashMode)) {
            if (supportedModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                flashIcon.setImageResource(R.drawable.camera_auto);
                camera.setParameters(parameters);
            } else if (supportedModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                flashIcon.setImageResource(R.drawable.camera_close);
                camera.setParameters(parameters);
            }
        } else if (Camera.Parameters.FLASH_MODE_AUTO.equals(flashMode)) {
            if (supportedModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                flashIcon.setImageResource(R.drawable.camera_close);
            }
        }
    }

    /****************************设置缩放级别***********************************/
    /**
     * 计算两指间距
     *
     * @param event 触摸事件
     * @return 两指之间的距离
     */
    float fingerSpacing(MotionEvent event) {
        // Needs an event with at least two pointers; a null event gives a spacing of 0.
        float x, y;
        if (event == null) return 0.0F;
        x = event.getX(0) - event.getX(1);
        y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    //支持平滑缩放时调用startSmoothZoom(int)，否则直接设置缩放级别
    void adjustZoom(int scaleRate) {
        // An exception from the camera, including one caused by a null camera, is caught and
        // logged, so a zoom gesture never crashes the screen.
        try {
            Camera.Parameters parameters = camera.getParameters();

            LogUtil.logInfo("CameraActivity---Is support Zoom " + parameters.isZoomSupported());
            if (parameters.isZoomSupported()) {
                //注意zoomLevel的取值范围
                zoomLevel += scaleRate;
                if (zoomLevel < 0) {
                    zoomLevel = 0;
                } else if (zoomLevel > parameters.getMaxZoom()) {
                    zoomLevel = parameters.getMaxZoom();
                }

                if (!parameters.isSmoothZoomSupported()) {
                    parameters.setZoom(zoomLevel);
                    camera.setParameters(parameters);
                } else {
                    // Smooth zoom moves to the clamped level over time; without it, the level is
                    // applied at once through setParameters.
                    camera.startSmoothZoom(zoomLevel);
                }
            }
        } catch (Exception e) {
            LogUtil.logError("CameraActivity ------ addZoomIn() " + e.getMessage());
        }
    }

    /* Start:点击聚焦 */
    public void focusOnTouch(MotionEvent event) {
        // Cancels any focus in progress and switches to single auto focus, replacing the
        // continuous mode that initCamera set, before the asynchronous focus task runs.
        camera.cancelAutoFocus();
        parameters = camera.getParameters();
        Rect focusRect = calculateFocusArea(event.getX(), event.getY(), 1);
        // The metering area is 1.5 times as large as the focus area: 450 units on a side against
        // 300.
        Rect meteringRect = calculateFocusArea(event.getX(), event.getY(), 1.5f);
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (parameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                // A weight of 1000 is the top of the range that Camera.Area accepts; with a single
                // area, the weight has no effect on the outcome.
                focusAreas.add(new Camera.Area(focusRect, 1000));
                parameters.setFocusAreas(focusAreas);
            }
            // Focus and metering areas are set only on API 14 and up, and only when the driver
            // reports that it supports at least one of each.
            if (parameters.getMaxNumMeteringAreas() > 0) {
                List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
                meteringAreas.add(new Camera.Area(meteringRect, 1000));
                parameters.setMeteringAreas(meteringAreas);
            }
        }
        camera.setParameters(parameters);
        scheduleAutoFocus();
    }

    // 将触摸点换算为摄像头的 -1000~1000 坐标区域
    private Rect calculateFocusArea(float x, float y, float coefficient) {
        int focusAreaSize = Float.valueOf(300 * coefficient).intValue();
        // This maps the touch point within the preview view onto the driver's -1000..1000 range,
        // undoing the 90 degree display rotation and, for the front camera, the mirroring.
        int viewX = (int) (x / previewSurface.getWidth() * 2000 - 1000);
        int viewY = (int) (y / previewSurface.getHeight() * 2000 - 1000);
        int centerX = cameraId != 0 ? -viewY : viewY;
        int centerY = -viewX;
        int left = clamp(centerX - focusAreaSize / 2, -1000, 1000);
        // Right and bottom are built from the already clamped left and top, so the area keeps its
        // full size except where it meets the +1000 edge.
        int right = clamp(left + focusAreaSize, -1000, 1000);
        int top = clamp(centerY - focusAreaSize / 2, -1000, 1000);
        int bottom = clamp(focusAreaSize + top, -1000, 1000);
        Rect rect = new Rect(left, top, right, bottom);
        return rect;
    }

    private int clamp(int x, int min, int max) {
        if (x > max) return max;
        else if (x < min) return min;
        else return x;
    }


    /**
     * 切换摄像头：释放当前摄像头后打开下一个
     */
    private void switchCamera() {
        // Wraps around the camera count; with two cameras the index goes 0, 1, 0. The old camera
        // is released before the new one is opened, because one camera can't be opened twice.
        cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
        releaseCamera();
        LogUtil.logInfo("CameraActivity----mCurrentCameraId" + cameraId);
        openCamera(cameraId);
    }

    final void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            // The preview callback is cleared before release so no frames arrive after release.
            // Clearing the cached sizes below makes the next initCamera choose sizes for the new
            // camera.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        pictureSize = null;
        previewSize = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void openCamera(int cameraId) {
        if (cameraId == 0) {
            // Camera.open takes a camera index; the facing constants used here have the values 0
            // (back) and 1 (front).
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
        } else {
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
        if (null != camera) {
            try {
                // The preview display must be set before initCamera starts preview. An IOException
                // at this step skips initCamera and is only logged.
                camera.setPreviewDisplay(previewSurface.getHolder());
                initCamera();
            } catch (IOException e) {
                LogUtil.logError("CameraActivity ------ setUpCamera() " + e.getMessage());
            }
        } else {
            showToast("切换失败，请重试！", Toast.LENGTH_LONG);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a pick, only RESULT_OK with a non-null URI goes on to cropping; a cancelled pick
        // does nothing.
        if (requestCode == pickRequestCode) {
            if (RESULT_OK == resultCode) {
                if (data == null) {
                    ToastUtil.show(this, "图片发生错误!");
                    return;
                }
                Uri uri = data.getData();
                if (uri != null) {
                    try {
                        cropImage(uri);
                    } catch (Exception e) {
                        ToastUtil.show(this, "图片裁剪发生错误!");
                    }
                } else {
                    ToastUtil.show(this, "图片发生错误!");
                }
            }
        } else if (requestCode == cropRequestCode) {
            if (TextUtils.equals("to_person_update_activity", pageAction)) {
                if (captureFile != null && captureFile.exists()) {
                    String path = captureFile.getAbsolutePath();
                    Intent intent = new Intent(this, ChangePersonInfoActivity.class);
                    intent.putExtra("filePath", path);
                    startActivity(intent);
                }
            } else if (TextUtils.equals("to_camera", pageAction)) {
                if (captureFile != null && captureFile.exists()) {
                    String path = captureFile.getAbsolutePath();
                    Intent intent = new Intent(this, MergePictureActivity.class);
                    intent.putExtra("filePath", path);
                    startActivity(intent);
                }
            }
        }
    }

    private void cropImage(Uri uri) {
        // The output file is chosen before the crop starts, so onActivityResult can find the
        // result at the same path later.
        captureFile = new File(ImageUtil.getSaveFilePath(this), System.currentTimeMillis() + ".jpg");
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("crop", "true");
        // aspectX and aspectY of 1 ask the crop activity for a square. With return-data false, the
        // image is written to EXTRA_OUTPUT and is not returned in the result intent.
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("noFaceDetection", true); // no face detection
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(cropIntent, cropRequestCode);
    }
}
