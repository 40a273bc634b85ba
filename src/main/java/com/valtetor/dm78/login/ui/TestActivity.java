/*
 * Hosts FragmentTest in a content container. On Lollipop and later it uses DetailTransition for
 * the shared element entering and returning, and a fade as the enter transition.
 */
package com.valtetor.dm78.login.ui;

import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.view.View;
import android.view.Window;

import com.valtetor.dm78.R;
import com.valtetor.dm78.reuse.TitleShareActivity;
import com.valtetor.dm78.widgets.DetailTransition;

public class TestActivity
    extends TitleShareActivity
{

    @Override
    public View onCreateRootView(Bundle savedInstanceState)
    {
        // Window features must be requested before content is added to the window, so this happens
        // while the root view is being created.
        getWindow().requestFeature( Window.FEATURE_CONTENT_TRANSITIONS );
        return getLayoutInflater().inflate( R.layout.activity_fragment, null );
    }

    @Override
    public void initView()
    {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
        {
            getWindow().setSharedElementEnterTransition( new DetailTransition() );
            getWindow().setEnterTransition( new Fade() );
            getWindow().setSharedElementReturnTransition( new DetailTransition() );
        }
        getSupportFragmentManager().beginTransaction().add( R.id.fr_content, new FragmentTest() ).commit();
    }

    public void onIvClick(View view)
    {
        // Closes the activity and runs the return transition.
        finishAfterTransition();
    }
}
