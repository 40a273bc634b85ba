/*
 * Wires the TakePhoto helper into the fragment's lifecycle. Each hook (onCreate,
 * onSaveInstanceState, onActivityResult) passes its call to the helper before the framework's own
 * handling. The view is built, bound and initialised in a fixed order across onCreateView and
 * onViewCreated.
 */
package com.valtetor.dm78.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.TResult;
import com.valtetor.dm78.utils.TLog;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment of the legacy screens: createView() gives the view, whose ButterKnife fields are bound
 * before init() runs. It can take or pick photos through getTakePhoto(); the results come back to
 * takeSuccess, takeFail or takeCancel.
 */
public abstract class BaseFragment extends Fragment implements TakePhoto.TakeResultListener {

    public String TAG = this.getClass().getSimpleName();
    protected Context ctx;
    private TakePhoto takePhoto;
    private Unbinder unbinder;

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void init();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This call creates the helper on first use and gives it the saved bundle before
        // super.onCreate runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getActivity();
        View view = createView(inflater, container, savedInstanceState);
        // Binding comes after createView, so bound fields are still null inside createView. The
        // Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs once the view is bound, so subclasses may use their ButterKnife fields here.
        init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The Unbinder is cleared after use, so a later call finds null and skips unbinding a view
        // that is already gone.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // This saves the helper's state so that onCreate can restore it when the fragment is
        // recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the helper first. This lets camera and gallery results reach the
        // take callbacks, so overrides must still call super.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public TakePhoto getTakePhoto() {
        // The helper is created lazily, and every lifecycle hook shares this one instance.
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        // The default only logs; subclasses override these to use the picked images.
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
