package com.fenvabex.widget.camera;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import wj.utils.WJUtils;
import wj.utils.base.R;

/**
 * Shows the picked picture, or the camera to take one, fitted to the screen in a file;
 * "done" hands that file's path to the callback.
 */
public class CustomCameraDialog extends Dialog {

    public interface CameraCallBack {
        void onSuccess(String file);

        void onFailed(Exception error);
    }

    /**
     * The raw camera shot goes to SHOT_FILE. The fitted picture always goes to OUT_FILE, and that
     * path is what onSuccess receives.
     */
    private static final String SHOT_FILE = "camera_shot.jpg";
    private static final String OUT_FILE = "screenshot2cpp.jpg";

    private Uri imageUri;
    private CameraCallBack cameraCallBack;
    private Camera camera;
    private String outFile;
    private ImageView pictureView;
    private View doneButton;

    public CustomCameraDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * @param imageUri the picked picture, or null to take one with the camera
     */
    public void setParams(Uri imageUri, String params) {
        this.imageUri = imageUri;
    }

    public void setCameraCallBack(CameraCallBack cameraCallBack) {
        this.cameraCallBack = cameraCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wjcamera_layout);
        // outFile is only set here, so it is null until the dialog has been created.
        outFile = new File(getContext().getFilesDir(), OUT_FILE).getAbsolutePath();
        pictureView = (ImageView) findViewById(R.id.im_showPicture);
        doneButton = findViewById(R.id.btnCameraDone);
        SurfaceView previewView = (SurfaceView) findViewById(R.id.suface_camera);
        View takeButton = findViewById(R.id.btnCameraTake);
        findViewById(R.id.btnCameraBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first runs onStop, so the camera is released before the callback gets
                // the file.
                dismiss();
                if (cameraCallBack != null) {
                    cameraCallBack.onSuccess(outFile);
                }
            }
        });
        // A picked picture is fitted at once and the camera is never opened. Without one, done
        // stays disabled until a shot has been fitted.
        if (imageUri != null) {
            previewView.setVisibility(View.GONE);
            takeButton.setVisibility(View.GONE);
            showPicture(WJUtils.fixImageToSize(getContext(), imageUri, WJUtils.getScreenSize(), outFile));
        } else {
            doneButton.setEnabled(false);
            startCamera(previewView, takeButton);
        }
    }

    /** Shows the picture that was fitted to the screen into the out file. */
    private void showPicture(boolean fitted) {
        // Done is disabled whenever fitting fails, so it cannot report a picture that was not
        // written.
        doneButton.setEnabled(fitted);
        if (fitted) {
            pictureView.setImageBitmap(BitmapFactory.decodeFile(outFile));
        } else {
            fail(new IOException("cannot write the picture to " + outFile));
        }
    }

    private void startCamera(SurfaceView previewView, View takeButton) {
        try {
            // Only camera 0 is used. Having no camera and a failing open both leave camera null.
            camera = Camera.getNumberOfCameras() > 0 ? Camera.open(0) : null;
        } catch (Exception e) {
            camera = null;
        }
        // Without a camera the dialog stays open with take disabled, and no failure is reported.
        if (camera == null) {
            takeButton.setEnabled(false);
            Toast.makeText(getContext(), R.string.no_camera, Toast.LENGTH_LONG).show();
            return;
        }
        // The preview can only start once the surface exists, so it waits for surfaceCreated.
        previewView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                } catch (Exception e) {
                    fail(e);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        takeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Take is never enabled again, so takePicture runs at most once per dialog.
                v.setEnabled(false);
                camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera c) {
                        // The shot is saved first because this fitting call takes a path. A failed
                        // write reports the error and skips fitting.
                        File file = new File(getContext().getFilesDir(), SHOT_FILE);
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            out.write(data);
                        } catch (IOException e) {
                            fail(e);
                            return;
                        }
                        showPicture(WJUtils.fixImageToSize(file.getAbsolutePath(), WJUtils.getScreenSize(), outFile));
                    }
                });
            }
        });
    }

    /**
     * Failures are only reported. The dialog stays open.
     */
    private void fail(Exception error) {
        if (cameraCallBack != null) {
            cameraCallBack.onFailed(error);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Nulling the field keeps a later onStop from releasing the camera twice.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
