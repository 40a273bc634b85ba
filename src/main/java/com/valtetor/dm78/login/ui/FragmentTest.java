/*
 * Builds, in code, a centred launcher icon that serves as the shared element of a transition, and
 * closes the host activity with its return transition when the icon is tapped.
 */
package com.valtetor.dm78.login.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valtetor.dm78.R;

/**
 * Content of the transition test screen: the app icon as the shared element. Tapping it closes the
 * screen with the return transition, as the host's onIvClick does.
 */
public class FragmentTest extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        ImageView icon = new ImageView(inflater.getContext());
        icon.setImageResource(R.mipmap.ic_launcher);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Transition names exist only from Lollipop on. This name must equal the one given to
            // the shared element on the other screen, or the transition has nothing to pair.
            icon.setTransitionName("detail_icon");
        }
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is null once the fragment is detached. From API 21 on,
                // ActivityCompat plays the return transition; on older versions it simply
                // finishes.
                if (getActivity() != null) {
                    ActivityCompat.finishAfterTransition(getActivity());
                }
            }
        });
        root.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }
}
