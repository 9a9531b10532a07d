package com.syvavo.bjbus.ui.exam.camera;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera (Camera1) behind a SurfaceView: the preview, its frames, photos and the faces the
 * camera finds. It opens the front camera when the surface is ready (or on startPreview) and
 * releases it with releaseCamera.
 */
public class CameraHelper {

    /** What the helper reports: photos, preview frames (NV21) and the faces found, in view coordinates. */
    public interface CallBack {
        void onTakePic(byte[] data, int orientation);

        void onPreviewFrame(byte[] data);

        void onFaceDetect(ArrayList<RectF> faces);
    }

    private static final int PREVIEW_WIDTH = 640;
    private static final int PREVIEW_HEIGHT = 480;

    private final Activity activity;
    private final SurfaceView surfaceView;
    private CallBack callBack;
    private Camera camera;

    /** The camera in use: Camera.CameraInfo.CAMERA_FACING_FRONT (1) or _BACK (0). */
    public int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;

    /** How far the preview is turned for the screen, in degrees. */
    public int mDisplayOrientation;

    public CameraHelper(Activity activity, SurfaceView surfaceView) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (camera == null) {
                    startPreview(0);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                releaseCamera();
            }
        });
    }

    public void addCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public Camera getCamera() {
        return camera;
    }

    public int getMCameraFacing() {
        return mCameraFacing;
    }

    /**
     * Opens the camera of the current facing and shows its preview; landscape is 1 when the
     * screen is turned sideways (the preview is then not turned), 0 otherwise.
     */
    public void startPreview(int landscape) {
        if (camera == null) {
            camera = openCamera(mCameraFacing);
            if (camera == null) {
                return;
            }
        }
        mDisplayOrientation = landscape == 1 ? 0 : displayOrientation();
        camera.setDisplayOrientation(mDisplayOrientation);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = bestPreviewSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
            camera.setParameters(parameters);
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.setPreviewCallback((data, cam) -> {
            if (callBack != null) {
                callBack.onPreviewFrame(data);
            }
        });
        camera.startPreview();
        startFaceDetect(parameters);
    }

    /** Switches between the front and the back camera. */
    public void exchangeCamera() {
        mCameraFacing = mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        exchangeCamera(0);
    }

    /** Opens the camera again, for the screen as it is now (landscape 1 or 0). */
    public void exchangeCamera(int landscape) {
        releaseCamera();
        startPreview(landscape);
    }

    /** Takes a photo; the preview stops until it is started again. */
    public void takePic() {
        if (camera == null) {
            return;
        }
        camera.takePicture(null, null, (data, cam) -> {
            if (callBack != null) {
                callBack.onTakePic(data, pictureRotation());
            }
        });
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private Camera openCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return Camera.open(id);
            }
        }
        return null;
    }

    private Camera.CameraInfo cameraInfo() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == mCameraFacing) {
                break;
            }
        }
        return info;
    }

    /** The turn that shows the camera's image upright on the screen as it is. */
    private int displayOrientation() {
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        Camera.CameraInfo info = cameraInfo();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /** The turn that makes a photo of the current camera upright. */
    private int pictureRotation() {
        return cameraInfo().orientation;
    }

    private Camera.Size bestPreviewSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            int distance = Math.abs(size.width - PREVIEW_WIDTH) + Math.abs(size.height - PREVIEW_HEIGHT);
            if (best == null || distance < Math.abs(best.width - PREVIEW_WIDTH) + Math.abs(best.height - PREVIEW_HEIGHT)) {
                best = size;
            }
        }
        return best;
    }

    /** Faces come in the camera's -1000..1000 space; they are reported in the view's pixels. */
    private void startFaceDetect(Camera.Parameters parameters) {
        if (parameters.getMaxNumDetectedFaces() <= 0) {
            return;
        }
        camera.setFaceDetectionListener((faces, cam) -> {
            if (callBack == null || faces == null || faces.length == 0) {
                return;
            }
            Matrix matrix = new Matrix();
            matrix.setScale(mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? -1 : 1, 1);
            matrix.postRotate(mDisplayOrientation);
            matrix.postScale(surfaceView.getWidth() / 2000f, surfaceView.getHeight() / 2000f);
            matrix.postTranslate(surfaceView.getWidth() / 2f, surfaceView.getHeight() / 2f);
            ArrayList<RectF> rects = new ArrayList<>();
            for (Camera.Face face : faces) {
                RectF rect = new RectF(face.rect);
                matrix.mapRect(rect);
                rects.add(rect);
            }
            callBack.onFaceDetect(rects);
        });
        camera.startFaceDetection();
    }
}
