package com.valtetor.dm78.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.TResult;
import com.valtetor.dm78.bean.TypeInfo;
import com.valtetor.dm78.utils.TLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Legacy BaseActivity that can take or pick photos: createTakeView, takeInit and takeOperation stand
 * for BaseActivity's createView, baseInit and baseOperation, and takePhoto (also getTakePhoto())
 * starts the gallery or the camera. Results pass through onActivityResult and reach takeSuccess,
 * takeFail or takeCancel; a composer keeps the images picked so far in urls.
 */
public abstract class TakePhotoActivity extends BaseActivity implements TakePhoto.TakeResultListener {

    protected TakePhoto takePhoto;

    /** The picked images of the screen (TypeInfo: path in infor, type 1), in the order picked. */
    protected List<TypeInfo> urls = new ArrayList<>();

    protected abstract View createTakeView(Bundle savedInstanceState);

    protected abstract void takeInit();

    protected abstract void takeOperation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createView(Bundle savedInstanceState) {
        return createTakeView(savedInstanceState);
    }

    @Override
    public void baseInit() {
        takeInit();
    }

    @Override
    public void baseOperation() {
        takeOperation();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        TLog.d(TAG, "takeSuccess : " + result);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        TLog.d(TAG, "takeFail : " + msg);
    }

    @Override
    public void takeCancel() {
        TLog.d(TAG, "takeCancel");
    }
}
