/*
 * A TakePhotoActivity subclass that supplies the login layout as its view and leaves both setup
 * hooks empty. It adds no behaviour of its own beyond that layout.
 */
package com.valtetor.dm78.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.jph.takephoto.app.TakePhoto;
import com.valtetor.dm78.R;
import com.valtetor.dm78.base.TakePhotoActivity;

public class TakePhotoTestActivity extends TakePhotoActivity {
    private TakePhoto takePhoto;

    @Override
    protected View createTakeView(Bundle savedInstanceState) {
        return LayoutInflater.from(this).inflate(R.layout.activity_login,null);
    }

    @Override
    protected void takeInit() {

    }

    @Override
    protected void takeOperation() {

    }
}
